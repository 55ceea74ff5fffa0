/* Stand-in for the Aspose.Words class Row: the cells of a table row. */
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

public class Row {

	final List<Cell> cells = new ArrayList<>();

	public List<Cell> getCells() {
		return cells;
	}
}
