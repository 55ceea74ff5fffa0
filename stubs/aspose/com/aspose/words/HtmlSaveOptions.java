/*
 * Stand-in for the Aspose.Words class HtmlSaveOptions: only EPUB (52) is written, as one XHTML page with
 * its images and no fonts. The encoding is used; the other settings are kept and change nothing.
 */
package com.aspose.words;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HtmlSaveOptions extends SaveOptions {

	Charset encoding = StandardCharsets.UTF_8;
	boolean exportFontResources, exportFontsAsBase64, exportImagesAsBase64, exportRoundtripInformation,
			prettyFormat, exportOriginalUrlForLinkedImages, exportTextInputFormFieldAsText;
	int documentSplitCriteria, cssStyleSheetType, exportHeadersFootersMode;

	public HtmlSaveOptions(int saveFormat) {
		this.saveFormat = saveFormat;
	}

	public void setEncoding(Charset encoding) {
		this.encoding = encoding;
	}

	public void setExportFontResources(boolean value) {
		exportFontResources = value;
	}

	public void setExportFontsAsBase64(boolean value) {
		exportFontsAsBase64 = value;
	}

	public void setExportImagesAsBase64(boolean value) {
		exportImagesAsBase64 = value;
	}

	public void setExportRoundtripInformation(boolean value) {
		exportRoundtripInformation = value;
	}

	public void setPrettyFormat(boolean value) {
		prettyFormat = value;
	}

	public void setExportOriginalUrlForLinkedImages(boolean value) {
		exportOriginalUrlForLinkedImages = value;
	}

	public void setExportTextInputFormFieldAsText(boolean value) {
		exportTextInputFormFieldAsText = value;
	}

	public void setDocumentSplitCriteria(int value) {
		documentSplitCriteria = value;
	}

	public void setCssStyleSheetType(int value) {
		cssStyleSheetType = value;
	}

	public void setExportHeadersFootersMode(int value) {
		exportHeadersFootersMode = value;
	}
}
