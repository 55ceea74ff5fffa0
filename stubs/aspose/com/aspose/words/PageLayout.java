/*
 * Stand-in, not part of Aspose: the page layout that the cells and words stand-ins share. Rows of
 * table cells are wrapped and laid out on pages, and a laid-out page is drawn with Java2D; the PDF,
 * SVG, XPS and PCL writers draw the same pages.
 */
package com.aspose.words;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class PageLayout {

	/** Liberation Sans, which PDFBox ships, so every output measures and shows text the same way. */
	public static final String FONT_RESOURCE = "/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf";

	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
	private static Font baseFont;
	private static byte[] fontBytes;

	public static class Border {
		public final Color color;
		public final boolean dotted;

		public Border(Color color, boolean dotted) {
			this.color = color;
			this.dotted = dotted;
		}
	}

	/** A cell as laid out: its width and padding in points, and null where a side has no border. */
	public static class Cell {
		public String text = "";
		public double width;
		public double fontSize = 11;
		public double padding = 5;
		public Border left, right, top, bottom;
	}

	public static class Row {
		public final List<Cell> cells = new ArrayList<>();
		public double minHeight;
	}

	/** One line of text; y is its baseline. */
	public static class TextLine {
		public final double x, y, size;
		public final String text;

		TextLine(double x, double y, double size, String text) {
			this.x = x;
			this.y = y;
			this.size = size;
			this.text = text;
		}
	}

	public static class Line {
		public final double x1, y1, x2, y2;
		public final Color color;
		public final boolean dotted;

		Line(double x1, double y1, double x2, double y2, Border border) {
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
			this.color = border.color;
			this.dotted = border.dotted;
		}
	}

	/** An image drawn behind the page's content. */
	public static class Picture {
		public final byte[] bytes;
		public final double x, y, width, height;
		public final float opacity;

		public Picture(byte[] bytes, double x, double y, double width, double height, float opacity) {
			this.bytes = bytes;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.opacity = opacity;
		}

		public BufferedImage image() throws IOException {
			return ImageIO.read(new ByteArrayInputStream(bytes));
		}
	}

	public static class Page {
		public final double width;
		public double height;
		public final List<Picture> pictures = new ArrayList<>();
		public final List<Line> lines = new ArrayList<>();
		public final List<TextLine> texts = new ArrayList<>();

		Page(double width, double height, List<Picture> background) {
			this.width = width;
			this.height = height;
			pictures.addAll(background);
		}
	}

	public static synchronized byte[] fontBytes() {
		if (fontBytes == null) {
			try (InputStream in = PageLayout.class.getResourceAsStream(FONT_RESOURCE)) {
				fontBytes = in.readAllBytes();
				baseFont = Font.createFont(Font.TRUETYPE_FONT, new ByteArrayInputStream(fontBytes));
			} catch (Exception ex) {
				throw new IllegalStateException("The layout font can not be read", ex);
			}
		}
		return fontBytes;
	}

	public static Font font(double size) {
		fontBytes();
		return baseFont.deriveFont((float) size);
	}

	/** Tabs become spaces, other control characters go, and what the font can't show becomes '?'. */
	public static String printable(String text) {
		Font font = font(10);
		StringBuilder sb = new StringBuilder();
		text.codePoints().forEach(cp -> {
			if (cp == '\n' || cp == '\t') {
				sb.append(cp == '\n' ? '\n' : ' ');
			} else if (!Character.isISOControl(cp)) {
				sb.append(font.canDisplay(cp) ? Character.toString(cp) : "?");
			}
		});
		return sb.toString();
	}

	public static double textWidth(String text, double size) {
		return font(size).getStringBounds(text, FRC).getWidth();
	}

	/** Wraps printable text at spaces, or inside a word that is wider than the width. */
	public static List<String> wrap(String text, double size, double width) {
		Font font = font(size);
		List<String> lines = new ArrayList<>();
		for (String para : printable(text).split("\n", -1)) {
			double[] advance = new double[para.length()];
			for (int i = 0; i < para.length(); i++) {
				advance[i] = font.getStringBounds(para, i, i + 1, FRC).getWidth();
			}
			int start = 0;
			double used = 0;
			for (int i = 0; i < para.length(); i++) {
				if (used + advance[i] > width && i > start) {
					int space = para.lastIndexOf(' ', i);
					int end = space > start ? space : i;
					lines.add(para.substring(start, end));
					start = space > start ? space + 1 : i;
					used = 0;
					for (int k = start; k < i; k++) {
						used += advance[k];
					}
				}
				if (i >= start) { // a space that ended the line above is not on this one
					used += advance[i];
				}
			}
			lines.add(para.substring(start));
		}
		return lines;
	}

	/**
	 * Lays the rows out from the top of each page. A pageHeight of 0 gives one page as tall as the
	 * rows. With fitWidth, a table wider than the space between the margins is scaled down to it.
	 * A row that doesn't fit goes to the next page; one taller than a page is split between lines.
	 */
	public static List<Page> layout(List<Row> rows, double pageWidth, double pageHeight, double margin,
			boolean fitWidth, List<Picture> background) {
		double tableWidth = 0;
		for (Row row : rows) {
			tableWidth = Math.max(tableWidth, row.cells.stream().mapToDouble(c -> c.width).sum());
		}
		double scale = fitWidth && tableWidth > pageWidth - 2 * margin ? (pageWidth - 2 * margin) / tableWidth : 1;
		boolean endless = pageHeight <= 0;
		double bottom = endless ? Double.MAX_VALUE : pageHeight - margin;

		List<Page> pages = new ArrayList<>();
		Page page = new Page(pageWidth, pageHeight, background);
		pages.add(page);
		double y = margin;

		for (Row row : rows) {
			int n = row.cells.size();
			List<List<String>> text = new ArrayList<>();
			double[] lineHeight = new double[n];
			for (int i = 0; i < n; i++) {
				Cell cell = row.cells.get(i);
				text.add(wrap(cell.text, cell.fontSize, Math.max(1, cell.width - 2 * cell.padding)));
				lineHeight[i] = lineHeight(cell.fontSize) * scale;
			}
			int[] next = new int[n];
			boolean first = true;
			while (true) {
				double needed = 0;
				for (int i = 0; i < n; i++) {
					double pad = 2 * row.cells.get(i).padding * scale;
					needed = Math.max(needed, (text.get(i).size() - next[i]) * lineHeight[i] + pad);
				}
				double height = first ? Math.max(row.minHeight * scale, needed) : needed;
				if (y + height <= bottom) {
					place(page, row, text, next, null, margin, y, height, scale);
					y += height;
					break;
				}
				if (y > margin) {
					page = new Page(pageWidth, pageHeight, background);
					pages.add(page);
					y = margin;
					if (height <= bottom - margin) {
						continue;
					}
				}
				int[] take = new int[n];
				for (int i = 0; i < n; i++) {
					double pad = 2 * row.cells.get(i).padding * scale;
					take[i] = Math.max(1, (int) ((bottom - y - pad) / lineHeight[i]));
				}
				place(page, row, text, next, take, margin, y, bottom - y, scale);
				page = new Page(pageWidth, pageHeight, background);
				pages.add(page);
				y = margin;
				first = false;
			}
		}
		if (endless) {
			page.height = y + margin;
		}
		return pages;
	}

	private static double lineHeight(double size) {
		LineMetrics m = font(size).getLineMetrics("Xg", FRC);
		return m.getAscent() + m.getDescent() + m.getLeading();
	}

	/** Places the lines from next (all of them, or take of them) of each cell, and moves next on. */
	private static void place(Page page, Row row, List<List<String>> text, int[] next, int[] take, double margin,
			double y, double height, double scale) {
		double x = margin;
		for (int i = 0; i < row.cells.size(); i++) {
			Cell cell = row.cells.get(i);
			double w = cell.width * scale;
			double pad = cell.padding * scale;
			double size = cell.fontSize * scale;
			double ascent = font(size).getLineMetrics("Xg", FRC).getAscent();
			double lh = lineHeight(cell.fontSize) * scale;
			List<String> lines = text.get(i);
			int end = take == null ? lines.size() : Math.min(lines.size(), next[i] + take[i]);
			for (int k = next[i]; k < end; k++) {
				if (!lines.get(k).isEmpty()) {
					page.texts.add(new TextLine(x + pad, y + pad + (k - next[i]) * lh + ascent, size, lines.get(k)));
				}
			}
			next[i] = end;
			addLine(page, x, y, x, y + height, cell.left);
			addLine(page, x + w, y, x + w, y + height, cell.right);
			addLine(page, x, y, x + w, y, cell.top);
			addLine(page, x, y + height, x + w, y + height, cell.bottom);
			x += w;
		}
	}

	/** White lines are left out: on a white page they would only cut into the lines beside them. */
	private static void addLine(Page page, double x1, double y1, double x2, double y2, Border border) {
		if (border != null && !Color.WHITE.equals(border.color)) {
			page.lines.add(new Line(x1, y1, x2, y2, border));
		}
	}

	/** Draws the page at the given resolution on a white RGB image. */
	public static BufferedImage render(Page page, double dpi) throws IOException {
		double scale = dpi / 72;
		BufferedImage image = new BufferedImage((int) Math.ceil(page.width * scale),
				(int) Math.ceil(page.height * scale), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g.scale(scale, scale);
		for (Picture picture : page.pictures) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, picture.opacity));
			g.drawImage(picture.image(), (int) picture.x, (int) picture.y, (int) picture.width, (int) picture.height,
					null);
		}
		g.setComposite(AlphaComposite.SrcOver);
		for (Line line : page.lines) {
			g.setColor(line.color);
			g.setStroke(line.dotted ? new BasicStroke(0.75f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
					new float[] { 1.5f, 1.5f }, 0) : new BasicStroke(0.75f));
			g.draw(new Line2D.Double(line.x1, line.y1, line.x2, line.y2));
		}
		g.setColor(Color.BLACK);
		for (TextLine text : page.texts) {
			g.setFont(font(text.size));
			g.drawString(text.text, (float) text.x, (float) text.y);
		}
		g.dispose();
		return image;
	}
}
