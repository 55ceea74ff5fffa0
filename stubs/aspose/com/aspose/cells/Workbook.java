/*
 * Stand-in for Aspose.Cells' Workbook: one worksheet, saved as PDF (13), HTML (12), SVG (28) or
 * DOCX (62), or by the path's extension, where .csv is CSV.
 */
package com.aspose.cells;

public class Workbook {

	private final WorksheetCollection worksheets = new WorksheetCollection();

	public Workbook() {
		worksheets.sheets.add(new Worksheet(this));
	}

	public WorksheetCollection getWorksheets() {
		return worksheets;
	}

	public Style createStyle() {
		return new Style();
	}

	public void save(String path) throws Exception {
		String name = path.toLowerCase();
		if (name.endsWith(".csv")) {
			SheetWriter.csv(worksheets.get(0), path);
		} else if (name.endsWith(".pdf")) {
			save(path, 13);
		} else if (name.endsWith(".html")) {
			save(path, 12);
		} else if (name.endsWith(".svg")) {
			save(path, 28);
		} else if (name.endsWith(".docx")) {
			save(path, 62);
		} else {
			throw new IllegalArgumentException("Stand-in can not save " + path);
		}
	}

	public void save(String path, int format) throws Exception {
		Worksheet sheet = worksheets.get(0);
		switch (format) {
		case 13:
			SheetWriter.pdf(SheetWriter.pages(sheet, false), path);
			break;
		case 12:
			SheetWriter.html(sheet, path);
			break;
		case 28:
			SheetWriter.svg(SheetWriter.pages(sheet, true).get(0), path);
			break;
		case 62:
			SheetWriter.docx(sheet, path);
			break;
		default:
			throw new IllegalArgumentException("Stand-in can not save format " + format);
		}
	}
}
