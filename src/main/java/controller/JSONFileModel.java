/*
 * Holds one row of the file table. The check state and serial number are observable properties the
 * table binds to. The name, path, size and count are fixed strings.
 */
package controller;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;

/**
 * One row of the file table. The select column binds to selectedProperty, and the S.No. column
 * reads snProperty, so renumbering shows at once.
 */
public class JSONFileModel {

	private final BooleanProperty selected;

	private final IntegerProperty sn;

	private final String fileName;

	private final String filePath;

	/**
	 * The size is already formatted for display, with two decimals and " KB", as FileTableTest
	 * checks.
	 */
	private final String fileSize;

	private final String fileCount;

	public JSONFileModel(boolean selected, int sn, String fileName, String filePath, String fileSize, String fileCount) {
		this.selected = new SimpleBooleanProperty(selected);
		// The serial number can change after the row is made, through setSnProperty. For example,
		// removing row 2 of 3 renumbers row 3 to 2.
		this.sn = new SimpleIntegerProperty(sn);
		this.fileName = fileName;
		this.filePath = filePath;
		this.fileSize = fileSize;
		this.fileCount = fileCount;
	}

	public boolean getSelected() {
		return selected.get();
	}

	public void setSelected(boolean value) {
		selected.set(value);
	}

	public BooleanProperty selectedProperty() {
		return selected;
	}

	public IntegerProperty snProperty() {
		return sn;
	}

	public void setSnProperty(int value) {
		sn.set(value);
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileSize() {
		return fileSize;
	}
}
