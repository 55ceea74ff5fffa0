/* Stand-in for the Aspose.Words class Cell: a table cell's format and paragraphs. */
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

public class Cell {

	final CellFormat format;
	final List<Paragraph> paragraphs = new ArrayList<>();

	Cell(CellFormat format) {
		this.format = format;
	}

	public List<Paragraph> getParagraphs() {
		return paragraphs;
	}

	/** The paragraphs' text, joined with line breaks. */
	String text() {
		return String.join("\n", paragraphs.stream().map(Paragraph::text).toList());
	}

	double fontSize() {
		return paragraphs.isEmpty() ? Font.DEFAULT_SIZE : paragraphs.get(0).fontSize();
	}
}
