/*
 * Stand-in for Aspose.Cells' ImageOrPrintOptions: image type 6 is PNG, 5 JPEG and 7 BMP.
 */
package com.aspose.cells;

public class ImageOrPrintOptions {

	int imageType = 6;

	int horizontalResolution = 96, verticalResolution = 96;

	boolean onePagePerSheet;

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public void setHorizontalResolution(int dpi) {
		horizontalResolution = dpi;
	}

	public void setVerticalResolution(int dpi) {
		verticalResolution = dpi;
	}

	public void setOnePagePerSheet(boolean value) {
		onePagePerSheet = value;
	}
}
