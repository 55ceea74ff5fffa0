/*
 * Stand-in for Aspose.Cells' SheetRender: the sheet's pages drawn as PNG (6), JPEG (5) or BMP (7)
 * images at the options' resolution.
 */
package com.aspose.cells;

import com.aspose.words.PageLayout;

import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

public class SheetRender {

	private final List<PageLayout.Page> pages;

	private final ImageOrPrintOptions options;

	public SheetRender(Worksheet sheet, ImageOrPrintOptions options) {
		this.options = options;
		this.pages = SheetWriter.pages(sheet, options.onePagePerSheet);
	}

	public int getPageCount() {
		return pages.size();
	}

	public void toImage(int page, String path) throws Exception {
		String format;
		switch (options.imageType) {
		case 5:
			format = "jpg";
			break;
		case 6:
			format = "png";
			break;
		case 7:
			format = "bmp";
			break;
		// TIFF, GIF and other types throw here; Aspose.Cells writes them.
		default:
			throw new IllegalArgumentException("Stand-in can not write image type " + options.imageType);
		}
		// Only the horizontal resolution is used; Aspose.Cells honours both.
		ImageIO.write(PageLayout.render(pages.get(page), options.horizontalResolution), format, new File(path));
	}
}
