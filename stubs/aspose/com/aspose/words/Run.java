/* Stand-in for the Aspose.Words class Run: a piece of text in one font. */
package com.aspose.words;

public class Run {

	final String text;
	final Font font = new Font();

	Run(String text) {
		this.text = text;
	}

	public Font getFont() {
		return font;
	}
}
