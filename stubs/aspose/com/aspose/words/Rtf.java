/*
 * Stand-in, not part of Aspose: RTF for the Aspose.Words stand-in. Header pictures are shapes behind the
 * text, with their opacity laid into the image. White borders are left out.
 */
package com.aspose.words;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Rtf {

	private final List<String> fonts = new ArrayList<>();
	private final List<Color> colors = new ArrayList<>();

	static void save(Document d, OutputStream out) throws IOException {
		Section s = d.sections.get(0);
		Rtf rtf = new Rtf();
		String body = rtf.body(s);
		boolean even = s.headers.getByHeaderFooterType(HeaderFooter.EVEN) != null;
		StringBuilder headers = new StringBuilder();
		for (HeaderFooter h : s.headers.list) {
			String group = h.type == HeaderFooter.FIRST ? "headerf"
					: h.type == HeaderFooter.EVEN ? "headerl" : even ? "headerr" : "header";
			headers.append("{\\").append(group);
			for (Paragraph p : h.paragraphs) {
				headers.append("\\pard\\plain ");
				for (Shape sh : p.shapes) {
					headers.append(shape(sh));
				}
				headers.append(rtf.text(p)).append("\\par");
			}
			headers.append("}\n");
		}
		PageSetup ps = s.pageSetup;
		StringBuilder sb = new StringBuilder("{\\rtf1\\ansi\\ansicpg1252\\deff0\\uc1{\\fonttbl");
		for (int i = 0; i < rtf.fonts.size(); i++) {
			sb.append("{\\f").append(i).append("\\fswiss ").append(rtf.fonts.get(i)).append(";}");
		}
		sb.append("}{\\colortbl;");
		for (Color c : rtf.colors) {
			sb.append(String.format("\\red%d\\green%d\\blue%d;", c.getRed(), c.getGreen(), c.getBlue()));
		}
		sb.append("}\n");
		sb.append("\\paperw").append(tw(ps.width)).append("\\paperh").append(tw(ps.height)).append("\\margl")
				.append(tw(ps.margin)).append("\\margr").append(tw(ps.margin)).append("\\margt").append(tw(ps.margin))
				.append("\\margb").append(tw(ps.margin)).append("\\headery").append(tw(ps.margin / 2));
		sb.append(even ? "\\facingp" : "").append("\n\\sectd");
		sb.append(s.headers.getByHeaderFooterType(HeaderFooter.FIRST) != null ? "\\titlepg\n" : "\n");
		sb.append(headers).append(body).append("}");
		out.write(sb.toString().getBytes(StandardCharsets.US_ASCII));
	}

	private String body(Section s) {
		StringBuilder sb = new StringBuilder();
		for (Object node : s.body) {
			if (node instanceof Paragraph) {
				sb.append("\\pard").append(text((Paragraph) node)).append("\\par\n");
				continue;
			}
			Table t = (Table) node;
			String border = t.hasBorders() && !Color.WHITE.equals(t.lineColor)
					? "\\brdrs\\brdrw" + Math.max(1, Math.min(75, tw(t.lineWidth))) + "\\brdrcf" + color(t.lineColor) : null;
			for (Row r : t.rows) {
				sb.append("\\trowd\\trgaph").append(tw(CellFormat.SIDE_PADDING)).append("\\trleft0");
				double x = 0;
				for (Cell c : r.cells) {
					sb.append("\\clvertal").append("tcb".charAt(Math.min(2, Math.max(0, c.format.verticalAlignment))));
					// Word reads \clpadl as the top padding (and \clpadt as the left), and LibreOffice follows it
					sb.append("\\clpadl").append(tw(c.format.topPadding)).append("\\clpadfl3\\clpadb")
							.append(tw(c.format.bottomPadding)).append("\\clpadfb3");
					if (border != null) {
						sb.append("\\clbrdrt").append(border).append("\\clbrdrl").append(border).append("\\clbrdrb")
								.append(border).append("\\clbrdrr").append(border);
					}
					x += c.format.width;
					sb.append("\\cellx").append(tw(x));
				}
				sb.append("\n");
				for (Cell c : r.cells) {
					sb.append("\\pard\\intbl");
					for (int i = 0; i < c.paragraphs.size(); i++) {
						sb.append(i > 0 ? "\\par\\pard\\intbl" : "").append(text(c.paragraphs.get(i)));
					}
					sb.append("\\cell\n");
				}
				sb.append("\\row\n");
			}
			sb.append("\\pard\\par\n");
		}
		return sb.toString();
	}

	/** The paragraph's spacing and runs. */
	private String text(Paragraph p) {
		StringBuilder t = new StringBuilder("\\sa").append(tw(p.format.spaceAfter));
		for (Run r : p.runs) {
			String name = r.font.name == null ? "Liberation Sans" : r.font.name;
			if (!fonts.contains(name)) {
				fonts.add(name);
			}
			t.append("{\\f").append(fonts.indexOf(name)).append("\\fs").append(Math.round(r.font.size * 2)).append(' ');
			for (char c : r.text.toCharArray()) {
				if (c == '\\' || c == '{' || c == '}') {
					t.append('\\').append(c);
				} else if (c == '\n') {
					t.append("\\line ");
				} else if (c == '\t') {
					t.append("\\tab ");
				} else if (c > 127) {
					t.append("\\u").append((int) (short) c).append('?');
				} else if (c >= 32) {
					t.append(c);
				}
			}
			t.append('}');
		}
		return t.toString();
	}

	/** A picture shape behind the text, placed against the page or the margins. */
	private static String shape(Shape sh) throws IOException {
		BufferedImage image = sh.imageData.image();
		StringBuilder hex = new StringBuilder();
		for (byte b : sh.imageData.png(sh.fill.opacity)) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		String h = sh.relativeHorizontal == 1 ? "\\shpbxpage" : "\\shpbxmargin";
		String v = sh.relativeVertical == 1 ? "\\shpbypage" : "\\shpbymargin";
		return "{\\shp{\\*\\shpinst\\shpleft" + tw(sh.left) + "\\shptop" + tw(sh.top) + "\\shpright" + tw(sh.left + sh.width)
				+ "\\shpbottom" + tw(sh.top + sh.height) + "\\shpfhdr0" + h + "\\shpbxignore" + v + "\\shpbyignore"
				+ "\\shpwr3\\shpwrk0\\shpfblwtxt" + (sh.behindText ? 1 : 0) + "\\shpz0"
				+ "{\\sp{\\sn shapeType}{\\sv 75}}{\\sp{\\sn fBehindDocument}{\\sv " + (sh.behindText ? 1 : 0) + "}}"
				+ "{\\sp{\\sn pib}{\\sv {\\pict\\pngblip\\picw" + image.getWidth() + "\\pich" + image.getHeight()
				+ "\\picwgoal" + tw(sh.width) + "\\pichgoal" + tw(sh.height) + "\n" + hex + "}}}}}";
	}

	/** The colour's number in the colour table, which starts at 1. */
	private int color(Color c) {
		if (!colors.contains(c)) {
			colors.add(c);
		}
		return colors.indexOf(c) + 1;
	}

	private static long tw(double points) {
		return Math.round(points * 20);
	}
}
