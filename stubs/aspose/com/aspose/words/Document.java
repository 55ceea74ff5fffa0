/*
 * Stand-in for the Aspose.Words class Document: sections of paragraphs and tables, with headers holding
 * floating pictures. It loads and saves DOCX with Apache POI and writes RTF, OTT, EPUB, XPS, PCL and TIFF
 * itself. XPS, PCL, TIFF and getPageCount draw the pages that PageLayout lays out. Nothing here adds a
 * section, so a document has one, and the writers other than the page layout write only that one.
 */
package com.aspose.words;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

public class Document {

	static final int DOCX = 20, RTF = 30, XPS = 41, PCL = 48, EPUB = 52, OTT = 61, TIFF = 100;

	final List<Section> sections = new ArrayList<>();

	/** One section on a Letter page with 72 pt margins. */
	public Document() {
		sections.add(new Section());
	}

	/** Reads a DOCX. */
	public Document(InputStream in) throws IOException {
		Docx.load(this, in);
	}

	public List<Section> getSections() {
		return sections;
	}

	/** Saves as DOCX, the only format told by the extension. */
	public void save(String path) throws IOException {
		if (!path.toLowerCase().endsWith(".docx")) {
			throw new IllegalArgumentException("stand-in: only .docx is known by its extension: " + path);
		}
		save(path, DOCX);
	}

	public void save(String path, int format) throws IOException {
		if (format != DOCX && format != RTF && format != XPS && format != PCL) {
			throw new IllegalArgumentException("stand-in: unknown save format " + format);
		}
		try (OutputStream out = new FileOutputStream(path)) {
			switch (format) {
			case DOCX -> Docx.save(this, out);
			case RTF -> Rtf.save(this, out);
			case XPS -> Xps.save(pages(), out);
			case PCL -> Pcl.save(pages(), out);
			}
		}
	}

	public void save(String path, SaveOptions options) throws IOException {
		if (options.saveFormat == TIFF && options instanceof ImageSaveOptions) {
			saveTiff(path, (ImageSaveOptions) options);
		} else if (options.saveFormat == EPUB && options instanceof HtmlSaveOptions) {
			try (OutputStream out = new FileOutputStream(path)) {
				Epub.save(this, (HtmlSaveOptions) options, out);
			}
		} else if (options.saveFormat == OTT && options instanceof OdtSaveOptions) {
			try (OutputStream out = new FileOutputStream(path)) {
				Ott.save(this, out);
			}
		} else {
			save(path, options.saveFormat);
		}
	}

	public int getPageCount() throws IOException {
		return pages().size();
	}

	/** Drops runs that hold no text. */
	public void cleanup() {
		for (Section s : sections) {
			for (Object node : s.body) {
				if (node instanceof Table) {
					((Table) node).rows.forEach(r -> r.cells.forEach(c -> c.paragraphs.forEach(Document::dropEmptyRuns)));
				} else {
					dropEmptyRuns((Paragraph) node);
				}
			}
		}
	}

	private static void dropEmptyRuns(Paragraph p) {
		p.runs.removeIf(r -> r.text.isEmpty());
	}

	/** This model has no fields, so there is nothing to update. */
	public void updateFields() {
	}

	/** No layout is kept: every save and getPageCount lay the pages out afresh. */
	public void updatePageLayout() {
	}

	/** The header that shows on a page of a section, by the page's index in the section. */
	static HeaderFooter header(Section s, int page) {
		HeaderFooter first = s.headers.getByHeaderFooterType(HeaderFooter.FIRST);
		HeaderFooter even = s.headers.getByHeaderFooterType(HeaderFooter.EVEN);
		if (page == 0 && first != null) {
			return first;
		}
		return page % 2 == 1 && even != null ? even : s.headers.getByHeaderFooterType(HeaderFooter.PRIMARY);
	}

	/** The shapes behind the text in a header, as pictures placed on the page. */
	static List<PageLayout.Picture> pictures(Section s, HeaderFooter header) {
		List<PageLayout.Picture> pictures = new ArrayList<>();
		if (header != null) {
			for (Paragraph p : header.paragraphs) {
				for (Shape sh : p.shapes) {
					if (sh.behindText) {
						pictures.add(new PageLayout.Picture(sh.imageData.bytes, sh.x(s.pageSetup), sh.y(s.pageSetup),
								sh.width, sh.height, (float) sh.fill.opacity));
					}
				}
			}
		}
		return pictures;
	}

	/** Lays every section out: its tables' rows and, as borderless rows, its other paragraphs. */
	List<PageLayout.Page> pages() {
		List<PageLayout.Page> pages = new ArrayList<>();
		for (Section s : sections) {
			PageSetup ps = s.pageSetup;
			List<PageLayout.Row> rows = new ArrayList<>();
			for (Object node : s.body) {
				if (node instanceof Paragraph) {
					Paragraph p = (Paragraph) node;
					PageLayout.Row row = new PageLayout.Row();
					row.cells.add(cell(p.text(), ps.width - 2 * ps.margin, p.fontSize(), 0, null));
					rows.add(row);
					continue;
				}
				Table t = (Table) node;
				PageLayout.Border border = t.hasBorders() ? new PageLayout.Border(t.lineColor, false) : null;
				for (Row r : t.rows) {
					PageLayout.Row row = new PageLayout.Row();
					for (Cell c : r.cells) {
						double padding = Math.max(CellFormat.SIDE_PADDING, Math.max(c.format.topPadding, c.format.bottomPadding));
						row.cells.add(cell(c.text(), c.format.width, c.fontSize(), padding, border));
					}
					rows.add(row);
				}
			}
			List<PageLayout.Page> laid = PageLayout.layout(rows, ps.width, ps.height, ps.margin, true, List.of());
			for (int i = 0; i < laid.size(); i++) {
				laid.get(i).pictures.addAll(pictures(s, header(s, i)));
			}
			pages.addAll(laid);
		}
		return pages;
	}

	private static PageLayout.Cell cell(String text, double width, double size, double padding, PageLayout.Border border) {
		PageLayout.Cell cell = new PageLayout.Cell();
		cell.text = text;
		cell.width = width;
		cell.fontSize = size;
		cell.padding = padding;
		cell.left = cell.right = cell.top = cell.bottom = border;
		return cell;
	}

	private void saveTiff(String path, ImageSaveOptions options) throws IOException {
		float dpi = options.horizontalResolution;
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		if (options.tiffCompression == 2) {
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionType("LZW");
		} else if (options.tiffCompression != 0) {
			throw new IllegalArgumentException("stand-in: unknown TIFF compression " + options.tiffCompression);
		}
		IIOImage image = new IIOImage(PageLayout.render(pages().get(options.pageSet.page), dpi), null, null);
		IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image.getRenderedImage()), param);
		TIFFDirectory dir = TIFFDirectory.createFromMetadata(meta);
		BaselineTIFFTagSet tags = BaselineTIFFTagSet.getInstance();
		for (int tag : new int[] { BaselineTIFFTagSet.TAG_X_RESOLUTION, BaselineTIFFTagSet.TAG_Y_RESOLUTION }) {
			dir.addTIFFField(new TIFFField(tags.getTag(tag), TIFFTag.TIFF_RATIONAL, 1, new long[][] { { Math.round(dpi), 1 } }));
		}
		dir.addTIFFField(new TIFFField(tags.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT), BaselineTIFFTagSet.RESOLUTION_UNIT_INCH));
		image.setMetadata(dir.getAsMetadata());
		try (OutputStream file = new FileOutputStream(path); ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
			writer.setOutput(out);
			writer.write(null, image, param);
		} finally {
			writer.dispose();
		}
	}
}
