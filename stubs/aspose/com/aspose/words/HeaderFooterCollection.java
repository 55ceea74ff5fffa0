/* Stand-in for the Aspose.Words class HeaderFooterCollection: the headers of a section. */
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterCollection {

	final List<HeaderFooter> list = new ArrayList<>();

	/** The first header of the type, or null. */
	public HeaderFooter getByHeaderFooterType(int type) {
		return list.stream().filter(h -> h.type == type).findFirst().orElse(null);
	}

	public void add(HeaderFooter header) {
		list.add(header);
	}
}
