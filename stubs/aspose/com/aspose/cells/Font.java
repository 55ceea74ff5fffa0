/*
 * Stand-in for Aspose.Cells' Font.
 */
package com.aspose.cells;

public class Font {

	double size = 11;

	String name = "Calibri";

	public void setSize(double size) {
		this.size = size;
	}

	public void setName(String name) {
		this.name = name;
	}
}
