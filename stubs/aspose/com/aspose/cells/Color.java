/*
 * Stand-in for Aspose.Cells' Color: the two colours the program uses for borders.
 */
package com.aspose.cells;

/**
 * Only black and white exist here, unlike Aspose.Cells' many named colours and fromArgb.
 */
public class Color {

	final java.awt.Color awt;

	private Color(java.awt.Color awt) {
		this.awt = awt;
	}

	public static Color getBlack() {
		return new Color(java.awt.Color.BLACK);
	}

	public static Color getWhite() {
		return new Color(java.awt.Color.WHITE);
	}
}
