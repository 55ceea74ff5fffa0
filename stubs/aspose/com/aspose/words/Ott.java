/*
 * Stand-in, not part of Aspose: an ODF text template (OTT) for the Aspose.Words stand-in. The body goes to
 * content.xml; the page layout and the headers, whose pictures are frames behind the text placed against
 * the page, go to styles.xml.
 */
package com.aspose.words;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipOutputStream;

final class Ott {

	private static final String MIME = "application/vnd.oasis.opendocument.text-template";
	private static final String NS = "xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
			+ " xmlns:style=\"urn:oasis:names:tc:opendocument:xmlns:style:1.0\""
			+ " xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\""
			+ " xmlns:table=\"urn:oasis:names:tc:opendocument:xmlns:table:1.0\""
			+ " xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\""
			+ " xmlns:fo=\"urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0\""
			+ " xmlns:svg=\"urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0\""
			+ " xmlns:xlink=\"http://www.w3.org/1999/xlink\" office:version=\"1.2\"";

	/** Automatic styles: family and properties, by the name given to them. */
	private final Map<String, String> styles = new LinkedHashMap<>();
	private final Map<ByteBuffer, String> pictures = new HashMap<>();
	private final Map<String, byte[]> files = new LinkedHashMap<>();
	private int frameCount;

	static void save(Document d, OutputStream out) throws IOException {
		// Only the first section goes into the template, while Aspose.Words writes every section
		// of the document.
		Section s = d.sections.get(0);
		PageSetup ps = s.pageSetup;
		Ott ott = new Ott();
		StringBuilder body = new StringBuilder();
		int tables = 0;
		for (Object node : s.body) {
			if (node instanceof Paragraph) {
				body.append(ott.paragraph((Paragraph) node, ""));
				continue;
			}
			Table t = (Table) node;
			double[] cols = t.columns();
			String border = t.hasBorders() ? Pack.num(t.lineWidth) + "pt solid " + Pack.hex(t.lineColor) : "none";
			body.append("<table:table table:name=\"Table").append(++tables).append("\" table:style-name=\"")
					.append(ott.style("T", "table", "<style:table-properties style:width=\""
							+ Pack.num(t.width()) + "pt\" table:align=\"left\" table:border-model=\"collapsing\"/>"))
					.append("\">");
			for (double w : cols) {
				body.append("<table:table-column table:style-name=\"").append(ott.style("C", "table-column",
						"<style:table-column-properties style:column-width=\"" + Pack.num(w) + "pt\"/>")).append("\"/>");
			}
			for (Row r : t.rows) {
				body.append("<table:table-row>");
				for (Cell c : r.cells) {
					String props = "<style:table-cell-properties fo:border=\"" + border + "\" fo:padding-top=\""
							+ Pack.num(c.format.topPadding) + "pt\" fo:padding-bottom=\"" + Pack.num(c.format.bottomPadding)
							+ "pt\" fo:padding-left=\"" + Pack.num(CellFormat.SIDE_PADDING) + "pt\" fo:padding-right=\""
							+ Pack.num(CellFormat.SIDE_PADDING) + "pt\" style:vertical-align=\""
							+ c.format.align() + "\"/>";
					body.append("<table:table-cell table:style-name=\"").append(ott.style("B", "table-cell", props))
							.append("\" office:value-type=\"string\">");
					c.paragraphs.forEach(p -> body.append(ott.paragraph(p, "")));
					body.append("</table:table-cell>");
				}
				body.append("</table:table-row>");
			}
			body.append("</table:table>");
		}
		String content = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-content " + NS + ">"
				+ ott.automaticStyles() + "<office:body><office:text>" + body
				+ "</office:text></office:body></office:document-content>";
		ott.styles.clear();
		StringBuilder headers = new StringBuilder();
		String[] elements = { "style:header", "style:header-left", "style:header-first" };
		int[] types = { HeaderFooter.PRIMARY, HeaderFooter.EVEN, HeaderFooter.FIRST };
		for (int i = 0; i < 3; i++) {
			HeaderFooter h = s.headers.getByHeaderFooterType(types[i]);
			if (h != null) {
				headers.append('<').append(elements[i]).append('>');
				for (Paragraph p : h.paragraphs) {
					headers.append(ott.paragraph(p, ott.frames(p)));
				}
				headers.append("</").append(elements[i]).append('>');
			}
		}
		String layout = "<style:page-layout style:name=\"pm1\"><style:page-layout-properties fo:page-width=\""
				+ Pack.num(ps.width) + "pt\" fo:page-height=\"" + Pack.num(ps.height) + "pt\" fo:margin-top=\""
				+ Pack.num(s.headers.list.isEmpty() ? ps.margin : ps.margin / 2) + "pt\" fo:margin-bottom=\""
				+ Pack.num(ps.margin) + "pt\" fo:margin-left=\""
				+ Pack.num(ps.margin) + "pt\" fo:margin-right=\"" + Pack.num(ps.margin) + "pt\" style:print-orientation=\""
				+ (ps.width > ps.height ? "landscape" : "portrait") + "\"/><style:header-style>"
				+ "<style:header-footer-properties fo:min-height=\"" + Pack.num(ps.margin / 2)
				+ "pt\" fo:margin-bottom=\"0pt\"/></style:header-style>"
				+ "</style:page-layout>";
		String stylesXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-styles " + NS + ">"
				+ "<office:styles><style:style style:name=\"Standard\" style:family=\"paragraph\"/></office:styles>"
				+ ott.automaticStyles().replace("<office:automatic-styles>", "<office:automatic-styles>" + layout)
				+ "<office:master-styles><style:master-page style:name=\"Standard\" style:page-layout-name=\"pm1\">"
				+ headers + "</style:master-page></office:master-styles></office:document-styles>";
		StringBuilder manifest = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<manifest:manifest xmlns:manifest=\"urn:oasis:names:tc:opendocument:xmlns:manifest:1.0\" manifest:version=\"1.2\">"
				+ "<manifest:file-entry manifest:full-path=\"/\" manifest:version=\"1.2\" manifest:media-type=\"" + MIME + "\"/>"
				+ "<manifest:file-entry manifest:full-path=\"content.xml\" manifest:media-type=\"text/xml\"/>"
				+ "<manifest:file-entry manifest:full-path=\"styles.xml\" manifest:media-type=\"text/xml\"/>");
		for (String name : ott.files.keySet()) {
			manifest.append("<manifest:file-entry manifest:full-path=\"").append(name)
					.append("\" manifest:media-type=\"image/png\"/>");
		}
		manifest.append("</manifest:manifest>");
		try (ZipOutputStream zip = Pack.zip(out, MIME)) {
			Pack.put(zip, "META-INF/manifest.xml", manifest.toString());
			Pack.put(zip, "content.xml", content);
			Pack.put(zip, "styles.xml", stylesXml);
			for (Map.Entry<String, byte[]> e : ott.files.entrySet()) {
				Pack.put(zip, e.getKey(), e.getValue());
			}
		}
	}

	/** The name of an automatic style with these properties, made when it is new. */
	private String style(String prefix, String family, String props) {
		String key = family + " " + props;
		for (Map.Entry<String, String> e : styles.entrySet()) {
			if (e.getValue().equals(key)) {
				return e.getKey();
			}
		}
		String name = prefix + (styles.size() + 1);
		styles.put(name, key);
		return name;
	}

	private String automaticStyles() {
		StringBuilder sb = new StringBuilder("<office:automatic-styles>");
		styles.forEach((name, key) -> {
			int space = key.indexOf(' ');
			sb.append("<style:style style:name=\"").append(name).append("\" style:family=\"").append(key, 0, space)
					.append("\">").append(key.substring(space + 1)).append("</style:style>");
		});
		return sb.append("</office:automatic-styles>").toString();
	}

	/** The paragraph, with frames (or other content) put before its text. */
	private String paragraph(Paragraph p, String frames) {
		String font = p.fontName() == null ? "" : " fo:font-family=\"" + Pack.esc(p.fontName()) + "\"";
		String name = style("P", "paragraph", "<style:paragraph-properties fo:margin-top=\"0pt\" fo:margin-bottom=\""
				+ Pack.num(p.format.spaceAfter) + "pt\"/><style:text-properties fo:font-size=\"" + Pack.num(p.fontSize())
				+ "pt\"" + font + "/>");
		return "<text:p text:style-name=\"" + name + "\">" + frames
				+ Pack.esc(p.text()).replace("\n", "<text:line-break/>").replace("\t", "<text:tab/>") + "</text:p>";
	}

	/** The paragraph's pictures as frames behind the text, stored under Pictures/. */
	private String frames(Paragraph p) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Shape sh : p.shapes) {
			String file = pictures.get(ByteBuffer.wrap(sh.imageData.bytes));
			if (file == null) {
				file = "Pictures/image" + (pictures.size() + 1) + ".png";
				pictures.put(ByteBuffer.wrap(sh.imageData.bytes), file);
				files.put(file, sh.imageData.png());
			}
			String style = style("fr", "graphic", "<style:graphic-properties style:wrap=\"run-through\" style:run-through=\""
					+ (sh.behindText ? "background" : "foreground") + "\" style:vertical-pos=\"from-top\" style:vertical-rel=\""
					+ (sh.relativeVertical == 1 ? "page" : "page-content") + "\" style:horizontal-pos=\"from-left\""
					+ " style:horizontal-rel=\"" + (sh.relativeHorizontal == 1 ? "page" : "page-content")
					+ "\" draw:image-opacity=\"" + Math.round(sh.fill.opacity * 100) + "%\"/>");
			sb.append("<draw:frame draw:style-name=\"").append(style).append("\" draw:name=\"Picture").append(++frameCount)
					.append("\" text:anchor-type=\"char\" svg:x=\"").append(Pack.num(sh.left)).append("pt\" svg:y=\"")
					.append(Pack.num(sh.top)).append("pt\" svg:width=\"").append(Pack.num(sh.width)).append("pt\" svg:height=\"")
					.append(Pack.num(sh.height)).append("pt\" draw:z-index=\"0\"><draw:image xlink:href=\"").append(file)
					.append("\" xlink:type=\"simple\" xlink:show=\"embed\" xlink:actuate=\"onLoad\"/></draw:frame>");
		}
		return sb.toString();
	}
}
