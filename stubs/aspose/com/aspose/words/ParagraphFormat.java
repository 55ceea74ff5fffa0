/* Stand-in for the Aspose.Words class ParagraphFormat: the space after a paragraph, in points. */
package com.aspose.words;

public class ParagraphFormat {

	double spaceAfter;

	public void setSpaceAfter(double points) {
		spaceAfter = points;
	}
}
