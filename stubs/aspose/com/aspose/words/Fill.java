/* Stand-in for the Aspose.Words class Fill: a shape's opacity, 0 (clear) to 1 (solid). */
package com.aspose.words;

public class Fill {

	double opacity = 1;

	public void setOpacity(double opacity) {
		this.opacity = opacity;
	}
}
