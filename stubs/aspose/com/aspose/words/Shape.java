/*
 * Stand-in for the Aspose.Words class Shape: only the image shape (type 75), floating at a position in
 * points relative to the page (1) or, for any other value, to the page margins. The wrap type is kept but
 * every writer floats the picture without wrapping text round it.
 */
package com.aspose.words;

public class Shape {

	final ImageData imageData = new ImageData();
	final Fill fill = new Fill();
	double width, height, left, top;
	int relativeHorizontal, relativeVertical, wrapType;
	boolean behindText;

	public Shape(Document doc, int shapeType) {
		if (shapeType != 75) {
			throw new IllegalArgumentException("stand-in: only image shapes (75), not " + shapeType);
		}
	}

	public ImageData getImageData() {
		return imageData;
	}

	public Fill getFill() {
		return fill;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setLeft(double left) {
		this.left = left;
	}

	public void setTop(double top) {
		this.top = top;
	}

	public void setRelativeHorizontalPosition(int relative) {
		relativeHorizontal = relative;
	}

	public void setRelativeVerticalPosition(int relative) {
		relativeVertical = relative;
	}

	public void setWrapType(int wrapType) {
		this.wrapType = wrapType;
	}

	public void setBehindText(boolean behindText) {
		this.behindText = behindText;
	}

	/** The position on the page, in points. */
	double x(PageSetup ps) {
		return relativeHorizontal == 1 ? left : ps.margin + left;
	}

	double y(PageSetup ps) {
		return relativeVertical == 1 ? top : ps.margin + top;
	}
}
