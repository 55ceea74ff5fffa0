/*
 * Stand-in for Aspose.Cells' Style. A cell keeps its own copy of the style it is given.
 */
package com.aspose.cells;

public class Style {

	int horizontalAlignment;

	int verticalAlignment;

	boolean textWrapped;

	Font font = new Font();

	BorderCollection borders = new BorderCollection();

	public void setHorizontalAlignment(int alignment) {
		horizontalAlignment = alignment;
	}

	public void setVerticalAlignment(int alignment) {
		verticalAlignment = alignment;
	}

	public void setTextWrapped(boolean wrapped) {
		textWrapped = wrapped;
	}

	public Font getFont() {
		return font;
	}

	public BorderCollection getBorders() {
		return borders;
	}

	Style copy() {
		Style copy = new Style();
		copy.horizontalAlignment = horizontalAlignment;
		copy.verticalAlignment = verticalAlignment;
		copy.textWrapped = textWrapped;
		copy.font.size = font.size;
		copy.font.name = font.name;
		borders.borders.forEach((type, border) -> {
			copy.borders.getByBorderType(type).lineStyle = border.lineStyle;
			copy.borders.getByBorderType(type).color = border.color;
		});
		return copy;
	}
}
