package jobs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;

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

	static final Path HOME = Path.of(System.getProperty("user.home"));

	static final Path DATA = HOME.resolveSibling("test-data");

	/** What the desktop was handed: the build points XDG_DATA_HOME at a handler that writes it here. */
	static final Path OPENED = HOME.resolveSibling("xdg").resolve("opened.log");

	@BeforeAll
	static void prepare() throws Exception {
		Files.createDirectories(HOME.resolve("Desktop"));
		Files.createDirectories(HOME.resolve("Documents"));
		Files.createDirectories(DATA);
		Path xdg = OPENED.getParent();
		Path handler = xdg.resolve("handler.sh");
		Files.createDirectories(xdg.resolve("data/applications"));
		Files.createDirectories(xdg.resolve("config"));
		Files.writeString(handler, "#!/bin/sh\necho \"$*\" >> '" + OPENED + "'\n");
		handler.toFile().setExecutable(true);
		String types = "x-scheme-handler/http;x-scheme-handler/https;x-scheme-handler/mailto;inode/directory;text/csv;";
		Files.writeString(xdg.resolve("data/applications/handler.desktop"), "[Desktop Entry]\nType=Application\nName=Handler\nExec="
				+ handler + " %u\nMimeType=" + types + "\nNoDisplay=true\n");
		StringBuilder defaults = new StringBuilder("[Default Applications]\n");
		for (String type : types.split(";")) {
			defaults.append(type).append("=handler.desktop\n");
		}
		Files.writeString(xdg.resolve("config/mimeapps.list"), defaults);
		FxToolkit.registerPrimaryStage();
	}

	/** Waits until the desktop has been handed the URL or path. */
	static void waitOpened(String what) throws Exception {
		waitUntil(() -> Files.exists(OPENED) && Files.readString(OPENED).contains(what));
	}

	@AfterEach
	void closeWindows() throws Exception {
		FxToolkit.cleanupStages();
	}

	static <T> T fx(Callable<T> callable) throws Exception {
		return WaitForAsyncUtils.asyncFx(callable).get(20, TimeUnit.SECONDS);
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception {
		WaitForAsyncUtils.waitFor(60, TimeUnit.SECONDS, () -> fx(condition));
	}

	/** The showing window whose title starts with the text. */
	static Stage window(String title) throws Exception {
		waitUntil(() -> findWindow(title) != null);
		return fx(() -> findWindow(title));
	}

	private static Stage findWindow(String title) {
		for (Window window : Window.getWindows()) {
			if (window instanceof Stage && window.isShowing() && ((Stage) window).getTitle() != null
					&& ((Stage) window).getTitle().startsWith(title)) {
				return (Stage) window;
			}
		}
		return null;
	}

	static DialogPane dialog() {
		for (Window window : Window.getWindows()) {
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
		String text = fx(pane::getContentText);
		interact(() -> ((Button) pane.lookupButton(button)).fire());
		waitUntil(() -> !pane.getScene().getWindow().isShowing());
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
		String window = xdotool("search", "--sync", "--onlyvisible", "--name", title).split("\n")[0].trim();
		xdotool("mousemove", "--window", window, "60", "60");
		xdotool("windowfocus", "--sync", window);
		xdotool("key", "--window", window, "ctrl+l");
		Thread.sleep(300);
		xdotool("type", "--delay", "15", path.toString());
		Thread.sleep(300);
		xdotool("key", "Return");
	}

	private static String xdotool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = "xdotool";
		System.arraycopy(args, 0, command, 1, args.length);
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		if (!process.waitFor(30, TimeUnit.SECONDS)) {
			process.destroy();
			throw new IllegalStateException("xdotool " + String.join(" ", args) + " did not end");
		}
		return new String(process.getInputStream().readAllBytes());
	}
}
