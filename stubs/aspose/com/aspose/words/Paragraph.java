/* Stand-in for the Aspose.Words class Paragraph: runs of text and floating shapes. */
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

public class Paragraph {

	final ParagraphFormat format = new ParagraphFormat();
	final List<Run> runs = new ArrayList<>();
	final List<Shape> shapes = new ArrayList<>();

	public Paragraph(Document doc) {
	}

	public ParagraphFormat getParagraphFormat() {
		return format;
	}

	public List<Run> getRuns() {
		return runs;
	}

	public void appendChild(Shape shape) {
		shapes.add(shape);
	}

	String text() {
		StringBuilder sb = new StringBuilder();
		runs.forEach(r -> sb.append(r.text));
		return sb.toString();
	}

	/** The size of the first run, or the default. */
	double fontSize() {
		return runs.isEmpty() ? Font.DEFAULT_SIZE : runs.get(0).font.size;
	}

	String fontName() {
		return runs.isEmpty() ? null : runs.get(0).font.name;
	}
}
