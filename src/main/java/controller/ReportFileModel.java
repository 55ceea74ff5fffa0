/*
 * Holds one report row: an observable serial number for the S.No. column, plus a fixed name and
 * path.
 */
package controller;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

/**
 * One row of the report table, and of the CSV that Download Report writes.
 */
public class ReportFileModel {

	private final IntegerProperty sn;

	private final String fileName;

	private final String filePath;

	public ReportFileModel(int sn, String fileName, String filePath) {
		this.sn = new SimpleIntegerProperty(sn);
		this.fileName = fileName;
		this.filePath = filePath;
	}

	public IntegerProperty snProperty() {
		return sn;
	}

	/**
	 * Gives the plain int value of the same serial number, for code that needs the number itself
	 * rather than the property.
	 */
	public int getSnProperty() {
		return sn.get();
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}
}
