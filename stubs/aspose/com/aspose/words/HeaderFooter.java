/*
 * Stand-in for the Aspose.Words class HeaderFooter: a header of type 1 (primary, every page), 4 (first page)
 * or 0 (even pages), holding paragraphs.
 */
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooter {

	static final int EVEN = 0, PRIMARY = 1, FIRST = 4;

	final int type;
	final List<Paragraph> paragraphs = new ArrayList<>();

	public HeaderFooter(Document doc, int type) {
		// Aspose.Words also accepts the footer types 2, 3 and 5, which this stub refuses with an
		// exception.
		if (type != EVEN && type != PRIMARY && type != FIRST) {
			throw new IllegalArgumentException("stand-in: only headers 0, 1 and 4, not " + type);
		}
		this.type = type;
	}

	public void appendChild(Paragraph paragraph) {
		paragraphs.add(paragraph);
	}
}
