/*
 * Stand-in for Aspose.Cells' WorksheetCollection.
 */
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;

public class WorksheetCollection {

	final List<Worksheet> sheets = new ArrayList<>();

	public Worksheet get(int index) {
		return sheets.get(index);
	}
}
