/*
 * Stand-in for the Aspose.Words class ImageSaveOptions: only TIFF (100), one page. Compression 2 is LZW and
 * 0 none. Pages are drawn anti-aliased at the horizontal resolution, which is also written as the
 * vertical one; the vertical resolution and the high-quality flag are only kept.
 */
package com.aspose.words;

public class ImageSaveOptions extends SaveOptions {

	int tiffCompression = 2;
	float horizontalResolution = 96, verticalResolution = 96;
	boolean highQuality;
	PageSet pageSet = new PageSet(0);

	public ImageSaveOptions(int saveFormat) {
		this.saveFormat = saveFormat;
	}

	public void setTiffCompression(int compression) {
		tiffCompression = compression;
	}

	public void setHorizontalResolution(float dpi) {
		horizontalResolution = dpi;
	}

	public void setVerticalResolution(float dpi) {
		verticalResolution = dpi;
	}

	public void setUseHighQualityRendering(boolean value) {
		highQuality = value;
	}

	public void setPageSet(PageSet pageSet) {
		this.pageSet = pageSet;
	}
}
