/*
 * Checks Next's refusals and the options window that opens after it. It covers the formats the
 * demo offers, when the view checkbox is enabled, the custom folder name rules, and a conversion
 * run after a cancelled one. options() opens the window for the added file. progressStageStatic is
 * read to find the progress window of a running conversion.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import controller.ApplicationController;
import controller.FileFormatModel;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 8: Next's checks and the options window. */
class OptionsWindowTest extends ProgramTest {

	@BeforeEach
	void open() throws Exception {
		mainWindow();
	}

	@Test
	void nextNeedsRowsAndACheckedRow() throws Exception {
		clickOn("#nextButton");
		// The expected message ends with a space, so the comparison keeps it.
		assertEquals("! Table is Empty. ", answer());

		addFile(data("next.json", "{\"a\":\"1\"}"));
		waitUntil(() -> rows().size() == 1);
		clickOn("#nextButton");
		assertEquals("! Select at least one row to convert", answer());
	}

	@Test
	void theDemoOffersEveryFormatAndTheViewsOnlyForPdfDocxAndRtf() throws Exception {
		addFile(data("formats.json", "{\"a\":\"1\"}"));
		Stage options = options();
		ComboBox<FileFormatModel> formats = from(options.getScene().getRoot()).lookup(".combo-box").query();
		// The order matters: index 5 is RTF and index 6 is PNG, and the selections below rely on
		// that.
		assertEquals(List.of("PDF", "DOCX", "JPG", "EPUB", "SVG", "RTF", "PNG", "HTML", "OTT", "TIFF", "PCL", "BMP", "XPS"),
				formats.getItems().stream().map(FileFormatModel::getText).collect(Collectors.toList()));

		CheckBox contentView = lookup("Content Text View").query();
		// PNG must disable the Content Text View checkbox, and RTF must enable it again.
		interact(() -> formats.getSelectionModel().select(6));
		assertTrue(contentView.isDisabled());
		interact(() -> formats.getSelectionModel().select(5));
		assertFalse(contentView.isDisabled());
		// The convert button's label must follow the format chosen, here "Convert To RTF".
		assertEquals("Convert To RTF", lookup(".button").match(b -> ((javafx.scene.control.Button) b).getText()
				.startsWith("Convert To")).queryButton().getText());
	}

	@Test
	void theCustomFolderRefusesForbiddenCharactersAndTakesAFreeName() throws Exception {
		addFile(data("custom.json", "{\"a\":\"1\"}"));
		Stage options = options();
		// The second text field of the options window holds the custom folder name.
		TextField name = from(options.getScene().getRoot()).lookup(".text-field").nth(1).query();

		clickOn("Custom Folder");
		clickOn("Convert To PDF");
		assertEquals("Enter Custom Folder Name", answer());

		clickOn(name).write("ta");
		// Typing / is refused with a message and leaves the field as "ta", so appending "ken"
		// gives "taken".
		write("/");
		assertEquals("You have entered / which is not allowed.", answer());
		clickOn(name).write("ken");
		assertEquals("taken", name.getText());

		// Because Desktop/taken already exists, the output must go to taken(1) instead.
		Files.createDirectories(HOME.resolve("Desktop/taken"));
		clickOn("Convert To PDF");
		waitUntil(() -> lookup("#reportPanel").query().isVisible());
		assertTrue(Files.exists(output("taken(1)").resolve("custom.pdf")));
	}

	@Test
	void aConversionAfterACancelledOneWritesItsFiles() throws Exception {
		addFile(data("cancel.json", CellsConversionTest.longChat()));
		// The earlier progress stage is kept so the wait below can tell when a new one has
		// appeared.
		Stage earlier = fx(() -> ApplicationController.progressStageStatic);
		convertLater("PNG", "cancelled", options -> { });
		waitUntil(() -> ApplicationController.progressStageStatic != earlier);
		Stage progress = fx(() -> ApplicationController.progressStageStatic);
		// Fires a close request as the window's close button would. It must first ask "Are you
		// sure?".
		Platform.runLater(() -> progress.fireEvent(new WindowEvent(progress, WindowEvent.WINDOW_CLOSE_REQUEST)));
		assertEquals("Are you sure?", answer());
		// The cancelled run must still end at the report panel.
		waitUntil(() -> lookup("#reportPanel").query().isVisible());

		clickOn("#convertMoreButton");
		convert("HTML", "after-cancel", options -> { });
		// The later conversion must write its own file in spite of the cancelled one.
		assertTrue(Files.exists(output("after-cancel").resolve("cancel.html")));
	}
}
