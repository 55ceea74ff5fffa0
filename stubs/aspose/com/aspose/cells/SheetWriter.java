/*
 * Stand-in internals, not an Aspose class: lays the worksheet out on pages and writes it as PDF
 * (with PDFBox), SVG, HTML, CSV, or DOCX (through the words stand-in).
 */
package com.aspose.cells;

import com.aspose.words.DocumentBuilder;
import com.aspose.words.PageLayout;
import com.aspose.words.Paragraph;
import com.aspose.words.Row;
import com.aspose.words.Run;
import com.aspose.words.Table;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

class SheetWriter {

	/** A column width of one character, in points. */
	private static final double POINTS_PER_CHARACTER = 5.25;

	private static final double PAGE_WIDTH = 612, PAGE_HEIGHT = 792;

	static List<PageLayout.Row> rows(Worksheet sheet) {
		Cells cells = sheet.getCells();
		int columns = cells.columnCount();
		List<PageLayout.Row> rows = new ArrayList<>();
		for (int r = 0; r < cells.rowCount(); r++) {
			PageLayout.Row row = new PageLayout.Row();
			double height = cells.getRowHeight(r);
			row.minHeight = height < 0 ? 15 : height;
			for (int c = 0; c < columns; c++) {
				int span = cells.span(r, c);
				if (span == 0) {
					continue;
				}
				Cell cell = cells.get(r, c);
				Style style = cell.style == null ? new Style() : cell.style;
				PageLayout.Cell box = new PageLayout.Cell();
				box.text = cell.getStringValue();
				for (int k = c; k < c + span; k++) {
					box.width += cells.getColumns().get(k).width * POINTS_PER_CHARACTER;
				}
				box.fontSize = style.font.size;
				box.padding = 3;
				box.left = border(style, 1);
				box.right = border(style, 2);
				box.top = border(style, 4);
				box.bottom = border(style, 8);
				row.cells.add(box);
			}
			rows.add(row);
		}
		return rows;
	}

	private static PageLayout.Border border(Style style, int type) {
		Border border = style.borders.borders.get(type);
		return border == null || border.lineStyle == 0 ? null : new PageLayout.Border(border.color.awt, border.lineStyle == 4);
	}

	/** Letter pages, or one page as tall as the sheet; one margin all round, the left one. */
	static List<PageLayout.Page> pages(Worksheet sheet, boolean onePage) {
		PageSetup setup = sheet.getPageSetup();
		return PageLayout.layout(rows(sheet), PAGE_WIDTH, onePage ? 0 : PAGE_HEIGHT, setup.leftMargin * 72,
				setup.fitToPagesWide > 0, new ArrayList<>());
	}

	static void pdf(List<PageLayout.Page> pages, String path) throws IOException {
		try (PDDocument document = new PDDocument()) {
			PDType0Font font = PDType0Font.load(document, new ByteArrayInputStream(PageLayout.fontBytes()));
			for (PageLayout.Page page : pages) {
				PDPage pdfPage = new PDPage(new PDRectangle((float) page.width, (float) page.height));
				document.addPage(pdfPage);
				float top = (float) page.height;
				try (PDPageContentStream content = new PDPageContentStream(document, pdfPage)) {
					content.setLineWidth(0.75f);
					for (PageLayout.Line line : page.lines) {
						content.setStrokingColor(line.color);
						content.setLineDashPattern(line.dotted ? new float[] { 1.5f, 1.5f } : new float[0], 0);
						content.moveTo((float) line.x1, top - (float) line.y1);
						content.lineTo((float) line.x2, top - (float) line.y2);
						content.stroke();
					}
					for (PageLayout.TextLine text : page.texts) {
						content.beginText();
						content.setFont(font, (float) text.size);
						content.newLineAtOffset((float) text.x, top - (float) text.y);
						content.showText(text.text);
						content.endText();
					}
				}
			}
			document.save(path);
		}
	}

	static void svg(PageLayout.Page page, String path) throws IOException {
		StringBuilder svg = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		svg.append(String.format(Locale.ROOT,
				"<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"%.2fpt\" height=\"%.2fpt\" viewBox=\"0 0 %.2f %.2f\">\n",
				page.width, page.height, page.width, page.height));
		svg.append("<rect width=\"100%\" height=\"100%\" fill=\"white\"/>\n");
		for (PageLayout.Line line : page.lines) {
			svg.append(String.format(Locale.ROOT,
					"<line x1=\"%.2f\" y1=\"%.2f\" x2=\"%.2f\" y2=\"%.2f\" stroke=\"%s\" stroke-width=\"0.75\"%s/>\n",
					line.x1, line.y1, line.x2, line.y2, hex(line.color), line.dotted ? " stroke-dasharray=\"1.5 1.5\"" : ""));
		}
		for (PageLayout.TextLine text : page.texts) {
			svg.append(String.format(Locale.ROOT,
					"<text x=\"%.2f\" y=\"%.2f\" font-family=\"Liberation Sans, Arial, sans-serif\" font-size=\"%.2f\" xml:space=\"preserve\">%s</text>\n",
					text.x, text.y, text.size, escape(text.text)));
		}
		svg.append("</svg>\n");
		Files.writeString(Path.of(path), svg, StandardCharsets.UTF_8);
	}

	static void html(Worksheet sheet, String path) throws IOException {
		List<PageLayout.Row> rows = rows(sheet);
		int columns = sheet.getCells().columnCount();
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>Sheet1</title>\n</head>\n<body>\n<table style=\"border-collapse:collapse\">\n");
		for (PageLayout.Row row : rows) {
			html.append(String.format(Locale.ROOT, "<tr style=\"height:%.0fpt\">", row.minHeight));
			for (int c = 0; c < row.cells.size(); c++) {
				PageLayout.Cell cell = row.cells.get(c);
				int span = c == row.cells.size() - 1 ? columns - c : 1;
				html.append(span > 1 ? "<td colspan=\"" + span + "\"" : "<td");
				html.append(String.format(Locale.ROOT,
						" style=\"width:%.0fpt;font-size:%.0fpt;vertical-align:top;white-space:pre-wrap;border-left:%s;border-right:%s;border-top:%s;border-bottom:%s\">",
						cell.width, cell.fontSize, css(cell.left), css(cell.right), css(cell.top), css(cell.bottom)));
				html.append(escape(cell.text)).append("</td>");
			}
			html.append("</tr>\n");
		}
		html.append("</table>\n</body>\n</html>\n");
		Files.writeString(Path.of(path), html, StandardCharsets.UTF_8);
	}

	static void csv(Worksheet sheet, String path) throws IOException {
		Cells cells = sheet.getCells();
		StringBuilder csv = new StringBuilder();
		for (int r = 0; r <= cells.getMaxDataRow(); r++) {
			for (int c = 0; c < cells.columnCount(); c++) {
				String value = cells.get(r, c).getStringValue();
				if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
					value = "\"" + value.replace("\"", "\"\"") + "\"";
				}
				csv.append(c > 0 ? "," : "").append(value);
			}
			csv.append("\n");
		}
		Files.writeString(Path.of(path), csv, StandardCharsets.UTF_8);
	}

	/**
	 * A table scaled to the width of a Letter page with one-inch margins. Without borders on the
	 * cells that hold values, the table's borders are white, as the program's plain text view does.
	 */
	static void docx(Worksheet sheet, String path) throws Exception {
		List<PageLayout.Row> rows = rows(sheet);
		double tableWidth = 0;
		for (PageLayout.Row row : rows) {
			tableWidth = Math.max(tableWidth, row.cells.stream().mapToDouble(c -> c.width).sum());
		}
		double scale = tableWidth > PAGE_WIDTH - 144 ? (PAGE_WIDTH - 144) / tableWidth : 1;
		com.aspose.words.Document document = new com.aspose.words.Document();
		DocumentBuilder builder = new DocumentBuilder(document);
		Table table = builder.startTable();
		boolean borders = false;
		for (PageLayout.Row row : rows) {
			for (PageLayout.Cell cell : row.cells) {
				builder.insertCell();
				builder.getCellFormat().setWidth(cell.width * scale);
				builder.write(cell.text);
				borders |= !cell.text.isEmpty() && (visible(cell.left) || visible(cell.right) || visible(cell.top) || visible(cell.bottom));
			}
			builder.endRow();
		}
		builder.endTable();
		if (!borders) {
			table.setBorders(22, 0.75, java.awt.Color.white);
		}
		int r = 0;
		for (Row row : table.getRows()) {
			int c = 0;
			for (com.aspose.words.Cell cell : row.getCells()) {
				double size = rows.get(r).cells.get(c++).fontSize * scale;
				for (Paragraph paragraph : cell.getParagraphs()) {
					for (Run run : paragraph.getRuns()) {
						run.getFont().setSize(size);
					}
				}
			}
			r++;
		}
		document.save(path);
	}

	private static boolean visible(PageLayout.Border border) {
		return border != null && !java.awt.Color.WHITE.equals(border.color);
	}

	private static String css(PageLayout.Border border) {
		return border == null ? "none" : "0.75pt " + (border.dotted ? "dotted " : "solid ") + hex(border.color);
	}

	private static String hex(java.awt.Color color) {
		return String.format("#%06x", color.getRGB() & 0xffffff);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
