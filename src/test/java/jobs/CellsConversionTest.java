/*
 * Checks the demo's conversions end to end. Each test adds JSON files, converts through the
 * options window and reads the output with PDFBox, ImageIO or as text. CHAT mixes a nested object,
 * an array of objects and a non-ASCII character. VALUES lists what every output must hold,
 * including the placeholder texts that nested values appear as. Each test starts from the main
 * window that open shows.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 9 through the cells and PDF stand-ins: PDF, SVG, HTML, PNG, JPG and BMP, in the demo. */
class CellsConversionTest extends ProgramTest {

	static final String CHAT = "[{\"sender\":\"Ann\",\"text\":\"Good morning, caf\u00e9?\",\"meta\":{\"read\":true}},"
			+ "{\"sender\":\"Bob\",\"text\":\"Yes\",\"files\":[{\"name\":\"a.txt\"}]}]";

	/**
	 * A nested object must appear as "[Object]" and an array of objects as "[Array of Objects]".
	 * The key "sender" must appear alongside the values.
	 */
	static final List<String> VALUES = List.of("sender", "Ann", "Good morning, caf\u00e9?", "[Object]", "true", "Bob", "Yes",
			"[Array of Objects]", "a.txt");

	@BeforeEach
	void open() throws Exception {
		mainWindow();
	}

	/** Five values long enough for rows of the largest height: more than one page. */
	static String longChat() {
		// Each value repeats "wordN " 120 times, which is 720 characters, e.g. k1 is "word1 word1
		// ...". Five such rows do not fit on one page.
		StringBuilder json = new StringBuilder("{");
		for (int i = 1; i <= 5; i++) {
			json.append(i > 1 ? "," : "").append("\"k").append(i).append("\":\"").append(("word" + i + " ").repeat(120)).append("\"");
		}
		return json.append("}").toString();
	}

	@Test
	void pdfHoldsEveryValueOnPagesWithTheWatermarkBehind() throws Exception {
		addFile(data("cells.json", CHAT));
		convert("PDF", "pdf", options -> { });

		try (PDDocument pdf = Loader.loadPDF(output("pdf").resolve("cells.pdf").toFile())) {
			String text = new PDFTextStripper().getText(pdf);
			for (String value : VALUES) {
				assertTrue(text.contains(value), value);
			}
			for (PDPage page : pdf.getPages()) {
				// Every page must carry at least one XObject, which is the watermark the test name
				// refers to.
				assertTrue(page.getResources().getXObjectNames().iterator().hasNext());
			}
			// Pixel (5,5) of page 0 lies in the margin, so anything but white there must be drawn
			// behind the content. The mask drops the alpha byte.
			assertNotEquals(0xffffff, new PDFRenderer(pdf).renderImage(0).getRGB(5, 5) & 0xffffff);
		}
	}

	@Test
	void tableViewDrawsTheCellBordersAndPlainTextViewHidesThem() throws Exception {
		addFile(data("borders.json", CHAT));
		convert("PDF", "table-view", options -> { });
		// Returns to the main window so the same file can be converted again into a second folder.
		convertMore();
		convert("PDF", "plain-view", options -> {
			// Switches from Content Text View to Plain Text View in the options window before
			// converting.
			clickOn("Content Text View");
			clickOn("Plain Text View");
		});

		// Table view must draw a border line down x=72. Plain view may leave only a few dark
		// pixels there.
		assertTrue(darkPixelsDownTheLeftEdge(output("table-view").resolve("borders.pdf")) > 100);
		assertTrue(darkPixelsDownTheLeftEdge(output("plain-view").resolve("borders.pdf")) < 10);
	}

	void convertMore() {
		clickOn("#convertMoreButton");
	}

	/** The table's left edge is at the one-inch margin. */
	static int darkPixelsDownTheLeftEdge(Path pdfFile) throws Exception {
		try (PDDocument pdf = Loader.loadPDF(pdfFile.toFile())) {
			BufferedImage page = new PDFRenderer(pdf).renderImage(0);
			int dark = 0;
			for (int y = 0; y < page.getHeight(); y++) {
				// renderImage(0) renders at 72 dpi, so x=72 is one inch in. Only the blue channel
				// is tested: a pixel counts as dark when its blue is below 100.
				if ((page.getRGB(72, y) & 0xff) < 100) {
					dark++;
				}
			}
			return dark;
		}
	}

	@Test
	void theDemoConvertsTheFirstNineteenValuesOfAFile() throws Exception {
		StringBuilder json = new StringBuilder("{");
		// The file has 25 pairs, more than the demo converts. value19 must appear and value20 must
		// not.
		for (int i = 1; i <= 25; i++) {
			json.append(i > 1 ? "," : "").append("\"key").append(i).append("\":\"value").append(i).append("\"");
		}
		addFile(data("limit.json", json.append("}").toString()));
		convert("PDF", "limit", options -> { });

		try (PDDocument pdf = Loader.loadPDF(output("limit").resolve("limit.pdf").toFile())) {
			String text = new PDFTextStripper().getText(pdf);
			assertTrue(text.contains("value19"));
			assertFalse(text.contains("value20"));
		}
	}

	@Test
	void svgHoldsEveryValue() throws Exception {
		addFile(data("drawing.json", CHAT));
		convert("SVG", "svg", options -> { });

		String svg = Files.readString(output("svg").resolve("drawing.svg"));
		for (String value : VALUES) {
			// Each value must fill a whole text element. Quotes are expected escaped as &quot;.
			assertTrue(svg.contains(">" + value.replace("\"", "&quot;") + "</text>"), value);
		}
	}

	@Test
	void htmlHoldsEveryValueWithMediaSavedAndLongTextSplit() throws Exception {
		byte[] png = pngBytes();
		// A Base64 PNG and a 33000-character string are inserted next to Bob's "Yes".
		addFile(data("page.json", CHAT.replace("\"Yes\"", "\"Yes\",\"photo\":\"" + Base64.getEncoder().encodeToString(png)
				+ "\",\"big\":\"" + "y".repeat(33000) + "\"")));
		convert("HTML", "html", options -> { });

		String html = Files.readString(output("html").resolve("page.html"));
		for (String value : VALUES) {
			assertTrue(html.contains(">" + value.replace("\"", "&quot;") + "</td>"), value);
		}
		assertTrue(html.contains(">Embedded png file</td>"));
		// split gives one more piece than there are matches, so subtracting 1 counts 22 rows
		// labelled big for the long value.
		assertEquals(22, html.split(">big</td>").length - 1);
		try (var media = Files.list(output("html").resolve("multimedia"))) {
			Path saved = media.findFirst().orElseThrow();
			// The decoded photo is saved under multimedia as photo_, digits and .png. Its bytes
			// must equal the PNG that went in.
			assertTrue(saved.getFileName().toString().matches("photo_\\d+\\.png"));
			assertArrayEquals(png, Files.readAllBytes(saved));
		}
	}

	static byte[] pngBytes() throws Exception {
		// An 8x8 image gives a small but valid PNG whose bytes can be compared exactly.
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	@Test
	void pngPagesCarryTheWatermark() throws Exception {
		imagePages("PNG", "png");
	}

	@Test
	void jpgPagesCarryTheWatermark() throws Exception {
		imagePages("JPG", "jpg");
	}

	@Test
	void bmpPagesCarryTheWatermark() throws Exception {
		imagePages("BMP", "bmp");
	}

	void imagePages(String format, String extension) throws Exception {
		addFile(data("pages.json", longChat()));
		convert(format, extension, options -> { });

		Path pages = output(extension).resolve("pages");
		// The long chat must give at least two page images, named Credential_0 and Credential_1.
		for (int i = 0; i < 2; i++) {
			BufferedImage page = ImageIO.read(pages.resolve("Credential_" + i + "." + extension).toFile());
			// The corner must be tinted rather than white, and its blue must be above 200, so a
			// light colour passes and dark text does not.
			int corner = page.getRGB(10, 10) & 0xffffff;
			assertNotEquals(0xffffff, corner);
			assertTrue((corner & 0xff) > 200);
			int dark = 0;
			for (int x = 0; x < page.getWidth(); x++) {
				// Counts dark pixels along the row a third of the way down the page, where table
				// lines and text are expected.
				dark += (page.getRGB(x, page.getHeight() / 3) & 0xff) < 100 ? 1 : 0;
			}
			assertTrue(dark > 2, "the table's lines and text are drawn");
		}
	}

	@Test
	void eachJsonEntryOfAZipIsConvertedOnItsOwnAndItsPicturesCopied() throws Exception {
		// A zip saved under a .json name, which addFile must accept as an archive of JSON entries.
		Path zip = DATA.resolve("archive.json");
		// These bytes are only compared after copying. They are never read as an image.
		byte[] jpg = { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3 };
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
			out.putNextEntry(new ZipEntry("chats/first.json"));
			out.write("{\"one\":\"1\",\"two\":\"2\",\"three\":\"3\"}".getBytes());
			out.putNextEntry(new ZipEntry("chats/second.json"));
			out.write("{\"four\":\"4\"}".getBytes());
			out.putNextEntry(new ZipEntry("pics/photo.jpg"));
			out.write(jpg);
		}
		addFile(zip);
		// Dismisses the message that adding a zip shows, before the conversion starts.
		answer();
		convert("HTML", "zip", options -> { });

		assertTrue(Files.readString(output("zip").resolve("chats/first.html")).contains(">three</td>"));
		String second = Files.readString(output("zip").resolve("chats/second.html"));
		assertTrue(second.contains(">four</td>"));
		// Each entry is converted on its own, so second.html must not hold first.json's keys.
		assertFalse(second.contains(">three</td>"));
		assertArrayEquals(jpg, Files.readAllBytes(output("zip").resolve("pics/photo.jpg")));
	}
}
