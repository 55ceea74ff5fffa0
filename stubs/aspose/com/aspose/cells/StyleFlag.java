/*
 * Stand-in for Aspose.Cells' StyleFlag: which parts of a style Cell.setStyle applies.
 */
package com.aspose.cells;

public class StyleFlag {

	boolean all;

	public void setAll(boolean all) {
		this.all = all;
	}
}
