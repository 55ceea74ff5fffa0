/* Stand-in for the Aspose.Words class Font: a run's font name (null for the default) and size in points. */
package com.aspose.words;

public class Font {

	static final double DEFAULT_SIZE = 11;

	String name;
	double size = DEFAULT_SIZE;

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(double size) {
		this.size = size;
	}
}
