/*
 * Holds an unchanging pair: a format label and the classpath path of its icon, as ClientListCell
 * draws them.
 */
package controller;

/**
 * One entry of the format list: the label that convertToFileFormat compares against, and the
 * resource path of its icon.
 */
public class FileFormatModel {

	private final String text;

	private final String imagePath;

	public FileFormatModel(String text, String imagePath) {
		this.text = text;
		this.imagePath = imagePath;
	}

	public String getText() {
		return text;
	}

	public String getImagePath() {
		return imagePath;
	}
}
