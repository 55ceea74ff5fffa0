/*
 * Stand-in for Aspose.Cells' Worksheet.
 */
package com.aspose.cells;

public class Worksheet {

	private final Workbook workbook;

	private final Cells cells = new Cells();

	private final PageSetup pageSetup = new PageSetup();

	Worksheet(Workbook workbook) {
		this.workbook = workbook;
	}

	public Cells getCells() {
		return cells;
	}

	public PageSetup getPageSetup() {
		return pageSetup;
	}

	public Workbook getWorkbook() {
		return workbook;
	}

	/** Rows then take the height of their text. */
	public void autoFitRows() {
		cells.clearRowHeights();
	}

	/** Each column holding text becomes as wide as its longest line, in characters. */
	public void autoFitColumns() {
		for (int c = 0; c < cells.columnCount(); c++) {
			int longest = 0;
			for (int r = 0; r < cells.rowCount(); r++) {
				for (String line : cells.get(r, c).getStringValue().split("\n")) {
					longest = Math.max(longest, line.length());
				}
			}
			if (longest > 0) {
				cells.getColumns().get(c).setWidth(longest + 1);
			}
		}
	}
}
