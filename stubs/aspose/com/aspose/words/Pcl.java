/*
 * Stand-in, not part of Aspose: PCL 5 for the Aspose.Words stand-in. Each laid-out page gets its pictures as
 * dithered 75 dpi raster graphics, its lines as black rectangles and its text in Arial (ISO 8859-1) at the
 * layout's baselines. Positions are in 300 dpi dots from the logical page, which starts a quarter inch in.
 */
package com.aspose.words;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class Pcl {

	private static final String ESC = "\u001b";
	private static final double DOT = 300.0 / 72, RASTER = 75.0 / 72;
	private static final int OFFSET = 75;
	private static final int[] BAYER = { 0, 8, 2, 10, 12, 4, 14, 6, 3, 11, 1, 9, 15, 7, 13, 5 };

	static void save(List<PageLayout.Page> pages, OutputStream out) throws IOException {
		ByteArrayOutputStream pcl = new ByteArrayOutputStream();
		PageLayout.Page first = pages.get(0);
		boolean a4 = Math.abs(first.width - 595) < 3 && Math.abs(first.height - 842) < 3;
		boolean landscape = first.width > first.height;
		write(pcl, ESC + "E" + ESC + "&l" + (a4 ? 26 : 2) + "a" + (landscape ? 1 : 0) + "o0e0L" + ESC + "(0N");
		for (int n = 0; n < pages.size(); n++) {
			PageLayout.Page page = pages.get(n);
			if (n > 0) {
				write(pcl, "\f");
			}
			for (PageLayout.Picture p : page.pictures) {
				raster(pcl, p);
			}
			for (PageLayout.Line l : page.lines) {
				double w = Math.max(3, Math.abs(l.x2 - l.x1) * DOT), h = Math.max(3, Math.abs(l.y2 - l.y1) * DOT);
				String rect = ESC + "*c" + Math.round(w) + "a" + Math.round(h) + "b0P";
				write(pcl, at(Math.min(l.x1, l.x2), Math.min(l.y1, l.y2)) + rect);
			}
			double size = 0;
			for (PageLayout.TextLine t : page.texts) {
				if (t.size != size) {
					size = t.size;
					write(pcl, ESC + "(s1p" + Pack.num(size) + "v0s0b16602T");
				}
				write(pcl, at(t.x, t.y));
				pcl.write(t.text.replaceAll("[^\\x20-\\x7e\\xa0-\\xff]", "?").getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		write(pcl, ESC + "E");
		pcl.writeTo(out);
	}

	/** The cursor moved to a point on the page, given in points. */
	private static String at(double x, double y) {
		return ESC + "*p" + Math.max(0, Math.round(x * DOT) - OFFSET) + "x" + Math.round(y * DOT) + "Y";
	}

	/** The picture laid on white at its opacity, dithered to black and white and sent as raster rows. */
	private static void raster(ByteArrayOutputStream pcl, PageLayout.Picture p) throws IOException {
		int w = (int) Math.round(p.width * RASTER), h = (int) Math.round(p.height * RASTER);
		BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, p.opacity));
		g.drawImage(p.image(), 0, 0, img.getWidth(), img.getHeight(), null);
		g.dispose();
		// columns left of the logical page can't be printed, so they are cut off
		int skip = (int) Math.max(0, Math.ceil((OFFSET - p.x * DOT) / 4));
		int cols = img.getWidth() - skip;
		if (cols <= 0) {
			return;
		}
		write(pcl, at(p.x + skip / RASTER, p.y) + ESC + "*t75R" + ESC + "*r" + cols + "s1A");
		for (int y = 0; y < img.getHeight(); y++) {
			byte[] row = new byte[(cols + 7) / 8];
			for (int x = 0; x < cols; x++) {
				int rgb = img.getRGB(x + skip, y);
				int lum = (299 * (rgb >> 16 & 255) + 587 * (rgb >> 8 & 255) + 114 * (rgb & 255)) / 1000;
				if (lum * 16 < (BAYER[(y & 3) * 4 + (x & 3)] + 1) * 255) {
					row[x / 8] |= (byte) (0x80 >> (x & 7));
				}
			}
			write(pcl, ESC + "*b" + row.length + "W");
			pcl.write(row);
		}
		write(pcl, ESC + "*rC");
	}

	private static void write(ByteArrayOutputStream pcl, String command) {
		pcl.writeBytes(command.getBytes(StandardCharsets.ISO_8859_1));
	}
}
