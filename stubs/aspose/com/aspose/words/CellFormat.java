/*
 * Stand-in for the Aspose.Words class CellFormat: a cell's width, top and bottom padding in points, and
 * vertical alignment (0 top, 1 centre, 2 bottom). Left and right padding are a fixed SIDE_PADDING.
 */
package com.aspose.words;

public class CellFormat {

	static final double SIDE_PADDING = 5;

	double width = 100, topPadding, bottomPadding;
	int verticalAlignment;

	public void setWidth(double width) {
		this.width = width;
	}

	public void setTopPadding(double padding) {
		topPadding = padding;
	}

	public void setBottomPadding(double padding) {
		bottomPadding = padding;
	}

	public void setVerticalAlignment(int alignment) {
		verticalAlignment = alignment;
	}

	/** The vertical alignment as CSS and ODF name it. */
	String align() {
		return new String[] { "top", "middle", "bottom" }[Math.min(2, Math.max(0, verticalAlignment))];
	}

	CellFormat copy() {
		CellFormat f = new CellFormat();
		f.width = width;
		f.topPadding = topPadding;
		f.bottomPadding = bottomPadding;
		f.verticalAlignment = verticalAlignment;
		return f;
	}
}
