/*
 * Base class for the UI tests: it starts the program's windows under TestFX and drives them with
 * lookups and clicks, and it uses xdotool keystrokes for the desktop's own file choosers. prepare
 * runs once per class before any test. It makes the home folders and removes the licence files. It
 * also installs a desktop entry and a mimeapps.list, so that every URL, mailto, folder or CSV the
 * program hands to the desktop goes to a shell script, and the script appends it to opened.log,
 * which waitOpened polls. fx runs work on the FX thread, and waitUntil polls through it. A test
 * first calls mainWindow, then addFile or addFolder, then convert.
 */
package jobs;

import controller.FileFormatModel;
import controller.JSONFileModel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

import main.AllData;
import main.App;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Drives the program's windows as a user does. The build points user.home at a folder under
 * target, so the licence files, Desktop and Documents of a run stay there.
 */
abstract class ProgramTest extends FxRobot {

	/**
	 * DATA and OPENED are resolved as siblings of this folder, so they sit beside the home folder
	 * and not inside it.
	 */
	static final Path HOME = Path.of(System.getProperty("user.home"));

	/**
	 * Input files written by data(); output() depends on this being an absolute path.
	 */
	static final Path DATA = HOME.resolveSibling("test-data");

	/** What the desktop was handed: the build points XDG_DATA_HOME at a handler that writes it here. */
	static final Path OPENED = HOME.resolveSibling("xdg").resolve("opened.log");

	@BeforeAll
	static void prepare() throws Exception {
		Files.createDirectories(HOME.resolve("Desktop"));
		Files.createDirectories(HOME.resolve("Documents"));
		Files.createDirectories(DATA);
		// A refused online activation leaves an empty license.lic behind; each class starts without one.
		Path licences = HOME.resolve("Library/Application Support/" + AllData.appTitle);
		Files.deleteIfExists(licences.resolve("license.lic"));
		Files.deleteIfExists(licences.resolve("licenseOnline.lic"));
		Path xdg = OPENED.getParent();
		Path handler = xdg.resolve("handler.sh");
		Files.createDirectories(xdg.resolve("data/applications"));
		Files.createDirectories(xdg.resolve("config"));
		// The script appends all its arguments as one line per call, so the log keeps every
		// hand-over in order; the log path sits inside single quotes in the script.
		Files.writeString(handler, "#!/bin/sh\necho \"$*\" >> '" + OPENED + "'\n");
		handler.toFile().setExecutable(true);
		// split(";") drops the trailing empty string, so the five types give five lines in
		// mimeapps.list, each naming handler.desktop.
		String types = "x-scheme-handler/http;x-scheme-handler/https;x-scheme-handler/mailto;inode/directory;text/csv;";
		Files.writeString(xdg.resolve("data/applications/handler.desktop"), "[Desktop Entry]\nType=Application\nName=Handler\nExec="
				+ handler + " %u\nMimeType=" + types + "\nNoDisplay=true\n");
		StringBuilder defaults = new StringBuilder("[Default Applications]\n");
		for (String type : types.split(";")) {
			defaults.append(type).append("=handler.desktop\n");
		}
		Files.writeString(xdg.resolve("config/mimeapps.list"), defaults);
		// Starts the FX toolkit once per class; fx, setupApplication and the lookups all need it
		// running.
		FxToolkit.registerPrimaryStage();
	}

	/** Waits until the desktop has been handed the URL or path. */
	static void waitOpened(String what) throws Exception {
		// contains() searches the whole log, and prepare never clears it, so a hand-over from an
		// earlier test also satisfies this; a test that needs a new entry has to count lines
		// itself.
		waitUntil(() -> Files.exists(OPENED) && Files.readString(OPENED).contains(what));
	}

	@AfterEach
	void closeWindows() throws Exception {
		// Hides every stage after each test, so findWindow, dialog and the lookups never meet a
		// window left over from an earlier test.
		FxToolkit.cleanupStages();
	}

	static <T> T fx(Callable<T> callable) throws Exception {
		// The callable runs on the FX thread; after 20 seconds get throws TimeoutException, and an
		// exception from the callable arrives wrapped in ExecutionException.
		return WaitForAsyncUtils.asyncFx(callable).get(20, TimeUnit.SECONDS);
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Evaluates the condition on the FX thread again and again for up to 60 seconds, then
		// throws TimeoutException.
		WaitForAsyncUtils.waitFor(60, TimeUnit.SECONDS, () -> fx(condition));
	}

	/** The showing window with this title. */
	static Stage shown(String title) throws Exception {
		waitUntil(() -> findWindow(title) != null);
		// The window is looked up a second time because waitUntil keeps only the true or false,
		// not the stage.
		return fx(() -> findWindow(title));
	}

	static Stage findWindow(String title) {
		for (Window window : Window.getWindows()) {
			// Window.getWindows must be read on the FX thread, so callers go through fx. Titles
			// must match exactly: the main window's title "<appTitle> (Demo)" never matches a
			// search for the bare appTitle.
			if (window instanceof Stage && window.isShowing() && title.equals(((Stage) window).getTitle())) {
				return (Stage) window;
			}
		}
		return null;
	}

	/** The main window as the program opens it after the demo dialog, with an empty file table. */
	Stage mainWindow() throws Exception {
		fx(() -> {
			// App.start must run on the FX thread; in the demo the window it opens carries the "
			// (Demo)" suffix waited for next.
			new App().start(new Stage());
			return null;
		});
		Stage stage = shown(AllData.appTitle + " (Demo)");
		// Clearing here means that rows() counts only the files this test adds.
		clickOn("#removeAllButton");
		return stage;
	}

	void addFile(Path file) throws Exception {
		// choose() must type while the chooser is open, so the press cannot wait for the FX thread
		// to come back.
		pressLater("#addFileButton");
		choose("Select a JSON File", file);
	}

	void addFolder(Path folder) throws Exception {
		pressLater("#addFolderButton");
		choose("Select Directory", folder);
	}

	@SuppressWarnings("unchecked")
	List<JSONFileModel> rows() throws Exception {
		TableView<JSONFileModel> table = lookup("#tableAnchorPanel .table-view").query();
		// The copy is taken on the FX thread, so the caller gets a fixed snapshot and not the live
		// list.
		return fx(() -> List.copyOf(table.getItems()));
	}

	void selectAll() throws Exception {
		CheckBox header = lookup(".column-header .check-box").query();
		// One click on a header that is already checked would uncheck every row, so it is first
		// cleared. For example: checked, click (cleared), click (all checked).
		if (fx(header::isSelected)) {
			clickOn(header);
		}
		clickOn(header);
	}

	/** Next, with every row checked: the options window. */
	Stage options() throws Exception {
		selectAll();
		clickOn("#nextButton");
		// The options window has the bare appTitle, without " (Demo)", so it is never confused
		// with the main window.
		return shown(AllData.appTitle);
	}

	interface Choices {
		void make(Stage options) throws Exception;
	}

	/** Converts the checked rows into Desktop/folder; extra choices are made before Convert. */
	void convert(String format, String folder, Choices choices) throws Exception {
		convertLater(format, folder, choices);
		// The report panel becoming visible is the sign that the conversion has finished.
		waitUntil(() -> lookup("#reportPanel").query().isVisible());
	}

	/** As convert, but returns once Convert is pressed. */
	void convertLater(String format, String folder, Choices choices) throws Exception {
		Stage options = options();
		// The first combo box of the options window holds the formats; if no item's text equals
		// format, orElseThrow throws NoSuchElementException.
		ComboBox<FileFormatModel> formats = from(options.getScene().getRoot()).lookup(".combo-box").query();
		interact(() -> formats.getSelectionModel().select(
				formats.getItems().stream().filter(f -> f.getText().equals(format)).findFirst().orElseThrow()));
		// The choices run before Custom Folder and Convert are pressed, so they can still change
		// any option.
		choices.make(options);
		clickOn("Custom Folder");
		// nth(1) is the second text field in lookup order, which is taken to be the custom
		// folder's name.
		TextField name = from(options.getScene().getRoot()).lookup(".text-field").nth(1).query();
		interact(() -> name.setText(folder));
		// The convert button's label carries the chosen format, for example "Convert To HTML".
		clickOn("Convert To " + format);
	}

	/** Where a conversion into Desktop/folder puts the outputs of a file in the test data folder. */
	static Path output(String folder) {
		// substring(1) drops the leading "/" of DATA, so the path resolves under the folder
		// instead of replacing it. For example, DATA /w/test-data with folder "report" gives
		// HOME/Desktop/report/w/test-data.
		return HOME.resolve("Desktop").resolve(folder).resolve(DATA.toString().substring(1));
	}

	/** A file in the test data folder. */
	static Path data(String name, String content) throws Exception {
		// An existing file of that name is overwritten; the written path is returned.
		return Files.writeString(DATA.resolve(name), content);
	}

	static DialogPane dialog() {
		for (Window window : Window.getWindows()) {
			// Alerts put a DialogPane at the root of their scene; the first one showing in
			// getWindows order is taken.
			if (window.isShowing() && window.getScene() != null && window.getScene().getRoot() instanceof DialogPane) {
				return (DialogPane) window.getScene().getRoot();
			}
		}
		return null;
	}

	/** Waits for the program's dialog, answers it with the button and returns its text. */
	String answer(ButtonType button) throws Exception {
		waitUntil(() -> dialog() != null);
		DialogPane pane = fx(ProgramTest::dialog);
		// The window and the text are read before the button fires, because afterwards the dialog
		// closes and the wait below needs the window.
		Window window = fx(() -> pane.getScene().getWindow());
		String text = fx(pane::getContentText);
		// The pane must hold that button type; fire runs the button's action as a click would.
		interact(() -> ((Button) pane.lookupButton(button)).fire());
		waitUntil(() -> !window.isShowing());
		return text;
	}

	String answer() throws Exception {
		return answer(ButtonType.OK);
	}

	/** Presses the button without waiting, for one that opens the desktop's own chooser. */
	void pressLater(String id) {
		Node button = lookup(id).query();
		Platform.runLater(((Button) button)::fire);
	}

	/** Types the path into the desktop's file or folder chooser with that title, and takes it. */
	static void choose(String title, Path path) throws Exception {
		// --sync blocks until a visible window with that title exists; the first id on the output
		// is used.
		String window = xdotool("search", "--sync", "--onlyvisible", "--name", title).split("\n")[0].trim();
		xdotool("mousemove", "--window", window, "60", "60");
		xdotool("windowfocus", "--sync", window);
		// Ctrl+L opens the chooser's location field, so the path can be typed instead of browsed.
		xdotool("key", "--window", window, "ctrl+l");
		// The pauses give the chooser time to open the field and to react to the typed text before
		// the next key.
		Thread.sleep(300);
		xdotool("type", "--delay", "15", path.toString());
		Thread.sleep(500);
		// The chooser may complete the path with a folder inside it: Delete takes that back.
		xdotool("key", "Delete");
		Thread.sleep(200);
		// Return accepts the typed path and closes the chooser.
		xdotool("key", "Return");
	}

	private static String xdotool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = "xdotool";
		System.arraycopy(args, 0, command, 1, args.length);
		// Error output is merged in, so the returned text holds both streams.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// A run that outlasts 30 seconds is destroyed and reported; the exit code is not checked.
		if (!process.waitFor(30, TimeUnit.SECONDS)) {
			process.destroy();
			throw new IllegalStateException("xdotool " + String.join(" ", args) + " did not end");
		}
		// The output is decoded with the platform's default charset once the process has ended.
		return new String(process.getInputStream().readAllBytes());
	}
}
