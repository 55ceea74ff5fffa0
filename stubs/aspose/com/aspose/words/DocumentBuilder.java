/*
 * Stand-in for the Aspose.Words class DocumentBuilder: builds tables at the end of the document's last
 * section. getCellFormat() is the current cell's format, and a new cell starts with a copy of it.
 */
package com.aspose.words;

public class DocumentBuilder {

	private final Document doc;
	private CellFormat format = new CellFormat();
	private Table table;
	private Row row;
	private Cell cell;

	public DocumentBuilder(Document doc) {
		this.doc = doc;
	}

	private Section section() {
		return doc.sections.get(doc.sections.size() - 1);
	}

	public Table startTable() {
		table = new Table();
		section().body.add(table);
		return table;
	}

	public Cell insertCell() {
		if (table == null) {
			throw new IllegalStateException("stand-in: insertCell outside a table");
		}
		if (row == null) {
			row = new Row();
			table.rows.add(row);
		}
		format = format.copy();
		cell = new Cell(format);
		cell.paragraphs.add(new Paragraph(doc));
		row.cells.add(cell);
		return cell;
	}

	public CellFormat getCellFormat() {
		return format;
	}

	/** Writes into the current cell, or outside a table into the body's last paragraph. */
	public void write(String text) {
		Paragraph p;
		if (cell != null) {
			p = cell.paragraphs.get(cell.paragraphs.size() - 1);
		} else {
			Object last = section().body.isEmpty() ? null : section().body.get(section().body.size() - 1);
			p = last instanceof Paragraph ? (Paragraph) last : new Paragraph(doc);
			if (p != last) {
				section().body.add(p);
			}
		}
		p.runs.add(new Run(text));
	}

	public Row endRow() {
		Row ended = row;
		row = null;
		cell = null;
		return ended;
	}

	public Table endTable() {
		Table ended = table;
		table = null;
		row = null;
		cell = null;
		return ended;
	}
}
