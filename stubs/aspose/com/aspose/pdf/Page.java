/*
 * Stand-in for Aspose.PDF's Page: a PDFBox page that stamps are drawn on.
 */
package com.aspose.pdf;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageContentStream.AppendMode;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;

public class Page {

	private final PDDocument document;

	private final PDPage page;

	Page(PDDocument document, PDPage page) {
		this.document = document;
		this.page = page;
	}

	public PageInfo getPageInfo() {
		PDRectangle box = page.getMediaBox();
		return new PageInfo(box.getWidth(), box.getHeight());
	}

	/** A background stamp is drawn before the page's content, so the content covers it. */
	public void addStamp(ImageStamp stamp) throws IOException {
		PDImageXObject image = PDImageXObject.createFromByteArray(document, stamp.image, "stamp");
		PDRectangle box = page.getMediaBox();
		float width = stamp.width > 0 ? (float) stamp.width : image.getWidth();
		float height = stamp.height > 0 ? (float) stamp.height : image.getHeight();
		float x = box.getLowerLeftX() + (stamp.horizontalAlignment == 2 ? (box.getWidth() - width) / 2 : 0);
		float y = box.getLowerLeftY() + (stamp.verticalAlignment == 2 ? (box.getHeight() - height) / 2 : 0);
		try (PDPageContentStream content = new PDPageContentStream(document, page,
				stamp.background ? AppendMode.PREPEND : AppendMode.APPEND, true, true)) {
			content.saveGraphicsState();
			PDExtendedGraphicsState state = new PDExtendedGraphicsState();
			state.setNonStrokingAlphaConstant((float) stamp.opacity);
			content.setGraphicsStateParameters(state);
			content.drawImage(image, x, y, width, height);
			content.restoreGraphicsState();
		}
	}
}
