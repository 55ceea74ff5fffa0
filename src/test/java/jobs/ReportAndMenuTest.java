/*
 * Each test starts from an emptied main window. The first test converts files and then checks the
 * report table, its view and download buttons and the CSV it writes. The menu test clicks each
 * link and checks what reached opened.log. The log test picks a log folder in the options window
 * and reads the log written there. The two tests without @Order run after the ordered one.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import controller.ReportFileModel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import main.AllData;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs 10 to 12: the report panel, the menu, and the log file. The report keeps its rows for the
 * whole session, so the report test, which starts with an empty one, runs first.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ReportAndMenuTest extends ProgramTest {

	/**
	 * Kept so that the menu test can wait for the main window to close after Exit.
	 */
	private Stage main;

	@BeforeEach
	void open() throws Exception {
		main = mainWindow();
	}

	@Test
	@Order(1)
	void theReportListsTheConvertedFilesAndOpensAndDownloadsThem() throws Exception {
		Path gone = data("gone.json", "{\"a\":\"1\"}");
		addFile(gone);
		waitUntil(() -> rows().size() == 1);
		// The row stays but its file is gone, so the conversion below yields nothing and the
		// report remains empty.
		Files.delete(gone);
		convert("HTML", "report-none", options -> { });
		clickOn("#downloadReportButton");
		assertEquals("! Report Table is empty", answer());
		clickOn("#convertMoreButton");
		waitUntil(() -> lookup("#firstStackPanel").query().isVisible() && !lookup("#reportPanel").query().isVisible());

		// Removes the row of the deleted file before the real conversion.
		clickOn("#removeAllButton");
		addFile(data("report.json", "{\"from\":\"Ann\"}"));
		convert("HTML", "report", options -> { });
		TableView<ReportFileModel> report = lookup("#reportTableAnchorPanel .table-view").query();
		// Exactly one entry: the deleted file added none to the report.
		assertEquals(List.of("report.html"), report.getItems().stream().map(ReportFileModel::getFileName).collect(Collectors.toList()));
		assertEquals(output("report").toString(), report.getItems().get(0).getFilePath());

		clickOn("#viewButton");
		// View with no row selected only prompts; once a row is selected, its folder is handed to
		// the desktop.
		assertEquals("Select a folder to open", answer());
		clickOn("report.html");
		clickOn("#viewButton");
		waitOpened(output("report").toString());

		clickOn("#downloadReportButton");
		assertTrue(answer().startsWith("Report Downloaded at"));
		waitOpened(".csv");
		// The Desktop also holds the conversion folders, so the first .csv file among its entries
		// is taken.
		try (var desktop = Files.list(HOME.resolve("Desktop"))) {
			Path csv = desktop.filter(p -> p.toString().endsWith(".csv")).findFirst().orElseThrow();
			// The CSV row reads serial number, file name, folder: "1,report.html,<output folder>".
			assertTrue(Files.readString(csv).contains("1,report.html," + output("report")));
		}
	}

	@Test
	void theMenuOpensItsPagesTheActivationAndTheAboutWindow() throws Exception {
		clickOn("#menuButton");
		// Each pair is a menu button and the URL it must hand to the desktop.
		for (String[] link : new String[][] { { "#buyButton", AllData.buyurl },
				{ "#exploreMoreProductsButton", AllData.exploreMoreProducts }, { "#helpButton", AllData.helpuri },
				{ "#softwareGuideButton", AllData.helpurl }, { "#updateSoftwareButton", AllData.updatedExeUrl } }) {
			clickOn(link[0]);
			waitOpened(link[1]);
		}
		// The demo has no activation to undo, so Deactivate stays hidden.
		assertFalse(lookup("#deactivateButton").query().isVisible());

		clickOn("#activateSoftwareButton");
		shown("Activation");
		clickOn("#backButtonOnline");

		clickOn("#menuButton");
		clickOn("#infoButton");
		waitUntil(() -> about() != null);
		Stage about = fx(ReportAndMenuTest::about);
		// The about window shares the main window's demo title, so it is found by its modality
		// instead.
		assertEquals(AllData.appTitle + " (Demo)", about.getTitle());
		for (String[] link : new String[][] { { "Home", AllData.websiteurl }, { "Live Chat", AllData.helpuri },
				{ AllData.salemailid, "mailto:" + AllData.salemailid }, { "View User License", AllData.eulaLink } }) {
			clickOn(from(about.getScene().getRoot()).lookup(link[0]).queryLabeled());
			waitOpened(link[1]);
		}
		// The close request stands in for the window's close box, which asks for confirmation
		// before closing.
		Platform.runLater(() -> about.fireEvent(new WindowEvent(about, WindowEvent.WINDOW_CLOSE_REQUEST)));
		assertEquals("Are you sure?", answer());
		waitUntil(() -> !about.isShowing());

		// Exit hands one more URL over after closing. With, say, 9 lines logged now, line index 9
		// must be buyurl.
		long opened = Files.readAllLines(OPENED).size();
		clickOn("#menuButton");
		clickOn("#exitButton");
		assertEquals("Are you sure that you want to exit?", answer());
		waitUntil(() -> !main.isShowing());
		waitUntil(() -> Files.readAllLines(OPENED).size() > opened);
		assertEquals(AllData.buyurl, Files.readAllLines(OPENED).get((int) opened));
	}

	static Stage about() {
		for (Window window : Window.getWindows()) {
			// Alerts are application-modal as well, so this is only called while no dialog is
			// showing.
			if (window instanceof Stage && window.isShowing() && ((Stage) window).getModality() == Modality.APPLICATION_MODAL) {
				return (Stage) window;
			}
		}
		return null;
	}

	@Test
	void theLogIsWrittenInTheChosenLogPath() throws Exception {
		Path logs = Files.createDirectories(DATA.resolve("logs"));
		addFile(data("logged.json", "{\"a\":\"1\"}"));
		convert("HTML", "logged", options -> {
			List<Button> browse = List.copyOf(from(options.getScene().getRoot()).lookup(".button")
					.match(button -> "Browse".equals(((Button) button).getText())).queryAllAs(Button.class));
			// The second Browse button in lookup order opens the folder chooser for the log path.
			Platform.runLater(browse.get(1)::fire);
			choose("Select Directory", logs);
			// The test waits until the third text field shows the chosen folder, so Convert runs
			// with it.
			waitUntil(() -> from(options.getScene().getRoot()).lookup(".text-field").nth(2)
					.queryTextInputControl().getText().equals(logs.toString()));
		});

		// The log file is named after appTitle and lies directly in the chosen folder.
		Path log = logs.resolve(AllData.appTitle + "_json_chat_converter.log");
		assertTrue(Files.readString(log).contains("Logger initialized at: " + log));
	}
}
