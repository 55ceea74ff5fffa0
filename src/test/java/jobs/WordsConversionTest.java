/*
 * Each test writes the chat from CellsConversionTest to words.json and converts it into
 * Desktop/<folder>. It then opens the output with POI, zip reading, plain text or ImageIO. Every
 * test checks that each string in VALUES is present and that the format's watermark marker
 * appears.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 9 through the words stand-in: DOCX, EPUB, XPS, RTF, OTT, PCL and TIFF, in the demo. */
class WordsConversionTest extends ProgramTest {

	static final List<String> VALUES = CellsConversionTest.VALUES;

	@BeforeEach
	void open() throws Exception {
		mainWindow();
	}

	Path convertChat(String format, String folder, Choices choices) throws Exception {
		addFile(data("words.json", CellsConversionTest.CHAT));
		convert(format, folder, choices);
		// The output is named after the input and the lower-cased format; for example, DOCX into
		// "docx" gives output("docx")/words.docx.
		return output(folder).resolve("words." + format.toLowerCase());
	}

	/** The text of every entry of a zip whose name ends with the suffix. */
	static String entries(Path zip, String suffix) throws Exception {
		StringBuilder text = new StringBuilder();
		try (ZipFile file = new ZipFile(zip.toFile())) {
			for (ZipEntry entry : new ArrayList<>(file.stream().toList())) {
				if (entry.getName().endsWith(suffix)) {
					// Each matching entry is decoded as UTF-8 and appended in zip order, so
					// several matches form one text.
					text.append(new String(file.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
				}
			}
		}
		return text.toString();
	}

	static void assertHoldsEveryValue(String text) {
		for (String value : VALUES) {
			// The value doubles as the failure message, so a failure names the missing string.
			assertTrue(text.contains(value), value);
		}
	}

	@Test
	void docxHoldsEveryValueInATableWithTheWatermarkInItsHeader() throws Exception {
		Path docx = convertChat("DOCX", "docx", options -> { });

		try (XWPFDocument document = new XWPFDocument(new FileInputStream(docx.toFile()))) {
			XWPFTable table = document.getTables().get(0);
			assertHoldsEveryValue(table.getText());
			// A picture in any header is taken as the watermark.
			assertTrue(document.getHeaderList().stream().anyMatch(h -> !h.getAllPictures().isEmpty()));
			// The first table's inside horizontal border is black in the default view.
			assertEquals("000000", color(table));
		}
	}

	static String color(XWPFTable table) {
		// Any border setting absent from the table makes this chain throw NullPointerException.
		return table.getCTTbl().getTblPr().getTblBorders().getInsideH().xgetColor().getStringValue();
	}

	@Test
	void docxInPlainTextViewHasWhiteBorders() throws Exception {
		Path docx = convertChat("DOCX", "docx-plain", options -> {
			// The first click opens the view list and the second picks Plain Text View.
			clickOn("Content Text View");
			clickOn("Plain Text View");
		});

		try (XWPFDocument document = new XWPFDocument(new FileInputStream(docx.toFile()))) {
			assertEquals("FFFFFF", color(document.getTables().get(0)));
		}
	}

	@Test
	void epubHoldsEveryValueAndTheWatermark() throws Exception {
		Path epub = convertChat("EPUB", "epub", options -> { });

		try (ZipFile file = new ZipFile(epub.toFile())) {
			ZipEntry first = file.entries().nextElement();
			// An EPUB must begin with a mimetype entry holding exactly application/epub+zip.
			assertEquals("mimetype", first.getName());
			assertEquals("application/epub+zip", new String(file.getInputStream(first).readAllBytes()));
		}
		String page = entries(epub, ".xhtml");
		assertHoldsEveryValue(page);
		assertTrue(page.contains("images/") && !entries(epub, ".png").isEmpty());
	}

	@Test
	void xpsPagesHoldEveryValueOverTheWatermark() throws Exception {
		String pages = entries(convertChat("XPS", "xps", options -> { }), ".fpage");

		// Quotes in the values appear as &quot; in the page XML, so they are restored first.
		assertHoldsEveryValue(pages.replace("&quot;", "\""));
		int watermark = pages.indexOf("<ImageBrush");
		// The image brush must come before the first Glyphs element, so the watermark is drawn
		// under the text.
		assertTrue(watermark >= 0 && watermark < pages.indexOf("<Glyphs"));
	}

	@Test
	void rtfHoldsEveryValueAndTheWatermark() throws Exception {
		String rtf = Files.readString(convertChat("RTF", "rtf", options -> { }), StandardCharsets.ISO_8859_1);

		for (String value : VALUES) {
			String escaped = value.replace("\u00e9", "\\u233?").replace("[", "").replace("]", "");
			assertTrue(rtf.replace("\\'e9", "\\u233?").contains(escaped), value);
		}
		// \pict starts an embedded picture in RTF.
		assertTrue(rtf.contains("\\pict"));
	}

	@Test
	void ottHoldsEveryValueAndTheWatermark() throws Exception {
		Path ott = convertChat("OTT", "ott", options -> { });

		assertEquals("application/vnd.oasis.opendocument.text-template", entries(ott, "mimetype"));
		assertHoldsEveryValue(entries(ott, "content.xml").replace("&quot;", "\""));
		assertTrue(entries(ott, "styles.xml").contains("<draw:image"));
	}

	@Test
	void pclPagesHoldEveryValueOverTheWatermark() throws Exception {
		String pcl = Files.readString(convertChat("PCL", "pcl", options -> { }), StandardCharsets.ISO_8859_1);

		// ESC E is the PCL printer reset that opens the job.
		assertTrue(pcl.startsWith("\u001bE"));
		assertHoldsEveryValue(pcl);
		int watermark = pcl.indexOf("\u001b*b");
		// ESC *b starts raster data; here it must come before the chat text.
		assertTrue(watermark >= 0 && watermark < pcl.indexOf("Ann"));
	}

	@Test
	void tiffGivesAPageImageForEachPageWithTheWatermark() throws Exception {
		addFile(data("long.json", CellsConversionTest.longChat()));
		convert("TIFF", "tiff", options -> { });

		// The long chat must produce at least two pages, written as long_Page_1.tiff and
		// long_Page_2.tiff.
		for (int page = 1; page <= 2; page++) {
			BufferedImage image = ImageIO.read(output("tiff").resolve("long_Page_" + page + ".tiff").toFile());
			// The mask drops alpha; the pixel at (10,10) must not be pure white.
			assertNotEquals(0xffffff, image.getRGB(10, 10) & 0xffffff);
		}
	}
}
