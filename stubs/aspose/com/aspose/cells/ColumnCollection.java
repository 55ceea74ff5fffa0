/*
 * Stand-in for Aspose.Cells' ColumnCollection.
 */
package com.aspose.cells;

import java.util.HashMap;
import java.util.Map;

public class ColumnCollection {

	private final Map<Integer, Column> columns = new HashMap<>();

	public Column get(int index) {
		return columns.computeIfAbsent(index, i -> new Column());
	}
}
