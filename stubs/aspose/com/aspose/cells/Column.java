/*
 * Stand-in for Aspose.Cells' Column: its width is in characters.
 */
package com.aspose.cells;

public class Column {

	double width = 8.43;

	public void setWidth(double width) {
		this.width = width;
	}
}
