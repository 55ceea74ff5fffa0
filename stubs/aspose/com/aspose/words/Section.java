/* Stand-in for the Aspose.Words class Section: a page setup, headers and a body of paragraphs and tables. */
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

public class Section {

	final PageSetup pageSetup = new PageSetup();
	final HeaderFooterCollection headers = new HeaderFooterCollection();
	/** Paragraphs and tables, in order. */
	final List<Object> body = new ArrayList<>();

	public PageSetup getPageSetup() {
		return pageSetup;
	}

	public HeaderFooterCollection getHeadersFooters() {
		return headers;
	}
}
