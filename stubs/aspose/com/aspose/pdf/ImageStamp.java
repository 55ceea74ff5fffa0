/*
 * Stand-in for Aspose.PDF's ImageStamp: an image, its size in points (the image's own size where
 * none is set), its opacity, and whether it goes behind the page's content. Alignment 2 centres it;
 * other values put it at the page's lower left corner.
 */
package com.aspose.pdf;

import java.io.IOException;
import java.io.InputStream;

public class ImageStamp {

	final byte[] image;

	double width, height, opacity = 1;

	int horizontalAlignment, verticalAlignment;

	boolean background;

	public ImageStamp(InputStream in) throws IOException {
		image = in.readAllBytes();
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setHorizontalAlignment(int alignment) {
		horizontalAlignment = alignment;
	}

	public void setVerticalAlignment(int alignment) {
		verticalAlignment = alignment;
	}

	public void setOpacity(double opacity) {
		this.opacity = opacity;
	}

	public void setBackground(boolean background) {
		this.background = background;
	}
}
