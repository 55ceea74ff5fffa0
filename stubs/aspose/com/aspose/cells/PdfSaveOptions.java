/*
 * Stand-in for Aspose.Cells' PdfSaveOptions. The program sets them but saves with a format number,
 * so they are only kept.
 */
package com.aspose.cells;

public class PdfSaveOptions {

	boolean allColumnsInOnePagePerSheet;

	int textCrossType;

	public void setAllColumnsInOnePagePerSheet(boolean value) {
		allColumnsInOnePagePerSheet = value;
	}

	public void setTextCrossType(int value) {
		textCrossType = value;
	}
}
