/* Stand-in for the Aspose.Words class PageSet: one page, by its index from 0. */
package com.aspose.words;

public class PageSet {

	final int page;

	public PageSet(int page) {
		this.page = page;
	}
}
