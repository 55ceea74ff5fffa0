/*
 * Stand-in, not part of Aspose: EPUB 3 for the Aspose.Words stand-in, one XHTML page. The first page's
 * header pictures become the page's background, at their width relative to the page, repeated down it, with
 * their opacity laid into the images. The table keeps its cell widths and borders.
 */
package com.aspose.words;

import java.io.IOException;
import java.io.OutputStream;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipOutputStream;

final class Epub {

	static void save(Document d, HtmlSaveOptions options, OutputStream out) throws IOException {
		// Only the first section is written into the page, while Aspose.Words puts every section
		// of the document into the EPUB.
		Section s = d.sections.get(0);
		PageSetup ps = s.pageSetup;
		List<String> backgrounds = new ArrayList<>(), sizes = new ArrayList<>();
		List<byte[]> images = new ArrayList<>();
		HeaderFooter header = Document.header(s, 0);
		for (Paragraph p : header == null ? List.<Paragraph>of() : header.paragraphs) {
			for (Shape sh : p.shapes) {
				byte[] png = sh.imageData.png(sh.fill.opacity);
				if (sh.behindText && images.stream().noneMatch(i -> Arrays.equals(i, png))) {
					images.add(png);
					backgrounds.add("url(images/image" + images.size() + ".png)");
					sizes.add(Pack.num(sh.width / ps.width * 100) + "% auto");
				}
			}
		}
		StringBuilder html = new StringBuilder("<?xml version=\"1.0\" encoding=\"" + options.encoding.name() + "\"?>\n"
				+ "<!DOCTYPE html>\n<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"en\" xml:lang=\"en\"><head>"
				+ "<title>Document</title><style>body{margin:0;padding:1em;");
		if (!images.isEmpty()) {
			html.append("background-image:").append(String.join(",", backgrounds)).append(";background-size:")
					.append(String.join(",", sizes)).append(";background-repeat:repeat-y;");
		}
		html.append("}table{border-collapse:collapse;table-layout:fixed}p{margin:0}</style></head><body>\n");
		for (Object node : s.body) {
			if (node instanceof Paragraph) {
				html.append(paragraph((Paragraph) node)).append('\n');
				continue;
			}
			Table t = (Table) node;
			String border = t.hasBorders() ? Pack.num(t.lineWidth) + "pt solid " + Pack.hex(t.lineColor) : "none";
			html.append("<table style=\"width:").append(Pack.num(t.width())).append("pt\">\n");
			for (Row r : t.rows) {
				html.append("<tr>");
				for (Cell c : r.cells) {
					html.append("<td style=\"width:").append(Pack.num(c.format.width - 2 * CellFormat.SIDE_PADDING))
							.append("pt;border:").append(border).append(";padding:").append(Pack.num(c.format.topPadding))
							.append("pt ").append(Pack.num(CellFormat.SIDE_PADDING)).append("pt ")
							.append(Pack.num(c.format.bottomPadding)).append("pt;vertical-align:")
							.append(c.format.align())
							.append("\">");
					c.paragraphs.forEach(p -> html.append(paragraph(p)));
					html.append("</td>");
				}
				html.append("</tr>\n");
			}
			html.append("</table>\n");
		}
		html.append("</body></html>\n");

		StringBuilder manifest = new StringBuilder("<item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\""
				+ " properties=\"nav\"/><item id=\"page\" href=\"page.xhtml\" media-type=\"application/xhtml+xml\"/>");
		for (int i = 1; i <= images.size(); i++) {
			manifest.append("<item id=\"image").append(i).append("\" href=\"images/image").append(i)
					.append(".png\" media-type=\"image/png\"/>");
		}
		String opf = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<package xmlns=\"http://www.idpf.org/2007/opf\""
				+ " version=\"3.0\" unique-identifier=\"uid\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
				+ "<dc:identifier id=\"uid\">urn:uuid:" + UUID.randomUUID() + "</dc:identifier><dc:title>Document</dc:title>"
				+ "<dc:language>en</dc:language><meta property=\"dcterms:modified\">"
				+ Instant.now().truncatedTo(ChronoUnit.SECONDS) + "</meta></metadata><manifest>" + manifest
				+ "</manifest><spine><itemref idref=\"page\"/></spine></package>\n";
		String nav = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE html>\n<html xmlns=\"http://www.w3.org/1999/xhtml\""
				+ " xmlns:epub=\"http://www.idpf.org/2007/ops\" lang=\"en\" xml:lang=\"en\"><head><title>Contents</title></head>"
				+ "<body><nav epub:type=\"toc\"><ol><li><a href=\"page.xhtml\">Document</a></li></ol></nav></body></html>\n";
		String container = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<container version=\"1.0\""
				+ " xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile"
				+ " full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>\n";
		try (ZipOutputStream zip = Pack.zip(out, "application/epub+zip")) {
			Pack.put(zip, "META-INF/container.xml", container);
			Pack.put(zip, "OEBPS/content.opf", opf);
			Pack.put(zip, "OEBPS/nav.xhtml", nav);
			Pack.put(zip, "OEBPS/page.xhtml", html.toString().getBytes(options.encoding));
			for (int i = 0; i < images.size(); i++) {
				Pack.put(zip, "OEBPS/images/image" + (i + 1) + ".png", images.get(i));
			}
		}
	}

	private static String paragraph(Paragraph p) {
		String font = p.fontName() == null ? "" : "font-family:'" + Pack.esc(p.fontName()).replace("'", "") + "',sans-serif;";
		return "<p style=\"" + font + "font-size:" + Pack.num(p.fontSize()) + "pt;margin-bottom:"
				+ Pack.num(p.format.spaceAfter) + "pt\">" + Pack.esc(p.text()).replace("\n", "<br/>") + "</p>";
	}
}
