/* Stand-in for the Aspose.Words class PageSetup: a section's page size and margin, in points. */
package com.aspose.words;

public class PageSetup {

	double width = 612, height = 792, margin = 72;

	public double getPageWidth() {
		return width;
	}

	public double getPageHeight() {
		return height;
	}
}
