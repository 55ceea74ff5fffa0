/*
 * Stand-in for Aspose.PDF's Document: a PDF opened and saved with PDFBox.
 */
package com.aspose.pdf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class Document {

	private final PDDocument document;

	public Document(InputStream in) throws IOException {
		document = Loader.loadPDF(in.readAllBytes());
	}

	public List<Page> getPages() {
		List<Page> pages = new ArrayList<>();
		for (PDPage page : document.getPages()) {
			pages.add(new Page(document, page));
		}
		return pages;
	}

	public void save(String path) throws IOException {
		document.save(path);
	}
}
