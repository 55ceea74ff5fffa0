/*
 * Stand-in for Aspose.PDF's PageInfo: the page's size in points.
 */
package com.aspose.pdf;

public class PageInfo {

	private final double width, height;

	PageInfo(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}
}
