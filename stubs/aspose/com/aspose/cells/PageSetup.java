/*
 * Stand-in for Aspose.Cells' PageSetup. Margins are in inches; fitting to one page wide scales a
 * wider sheet down, and any number of pages tall may follow.
 */
package com.aspose.cells;

public class PageSetup {

	double topMargin = 0.75, bottomMargin = 0.75, leftMargin = 0.7, rightMargin = 0.7;

	int fitToPagesWide, fitToPagesTall;

	/**
	 * Margins are read as inches here; Aspose.Cells' margin setters take centimetres.
	 */
	public void setTopMargin(double inches) {
		topMargin = inches;
	}

	public void setBottomMargin(double inches) {
		bottomMargin = inches;
	}

	public void setLeftMargin(double inches) {
		leftMargin = inches;
	}

	public void setRightMargin(double inches) {
		rightMargin = inches;
	}

	public void setFitToPagesWide(int pages) {
		fitToPagesWide = pages;
	}

	public void setFitToPagesTall(int pages) {
		fitToPagesTall = pages;
	}
}
