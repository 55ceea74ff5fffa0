/*
 * Each test launches the activation start window through setupApplication and checks it by title.
 * The start window's title comes from the activation package's AllData. The main window's title
 * comes from main.AllData and is written out in full, because both classes are named AllData. Buy
 * Now and Live Chat are checked through opened.log, as the program's menu is.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valredex.DuplicateFileFinder.activation.AllData;
import com.valredex.DuplicateFileFinder.activation.StartingFrame;

import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;

/** Jobs 1 to 3: the start without a licence, its links, and the demo. */
class StartingWindowTest extends ProgramTest {

	/**
	 * The licence file this start window reads, placed under a folder named with messageboxtitle.
	 */
	static final Path LICENCE = HOME.resolve("Library/Application Support/" + AllData.messageboxtitle + "/license.lic");

	@Test
	void withoutALicenceTheStartingWindowOffersTheDemo() throws Exception {
		FxToolkit.setupApplication(StartingFrame.class);

		shown(AllData.messageboxtitle);
		TextFlow text = lookup(node -> node instanceof TextFlow).query();
		assertTrue(((Text) text.getChildren().get(0)).getText().contains("evaluation version"));
		assertNotNull(lookup("Continue Demo").query());
		assertNotNull(lookup("Activate").query());
	}

	@Test
	void aMadeUpLicenceKeyDoesNotOpenTheMainWindow() throws Exception {
		Files.createDirectories(LICENCE.getParent());
		// Deleted in finally, so that the tests after this one start without a licence file.
		Files.writeString(LICENCE, "0123456789abcdef1\n");
		try {
			FxToolkit.setupApplication(StartingFrame.class);

			assertNotNull(shown(AllData.messageboxtitle));
			// No demo main window appears, so the made-up key did not get past the start window.
			assertNull(fx(() -> findWindow(main.AllData.appTitle + " (Demo)")));
		} finally {
			Files.delete(LICENCE);
		}
	}

	@Test
	void buyAndLiveChatHandTheirPagesToTheBrowser() throws Exception {
		FxToolkit.setupApplication(StartingFrame.class);

		clickOn("Buy Now");
		waitOpened(AllData.buyurl);
		clickOn("Live Chat");
		waitOpened(AllData.helpuri);
	}

	@Test
	void continueDemoShowsTheConditionsThenTheMainWindowInDemo() throws Exception {
		FxToolkit.setupApplication(StartingFrame.class);

		clickOn("Continue Demo");
		// The conditions dialog must carry exactly getDemoConditionMessage; OK answers it.
		assertEquals(AllData.getDemoConditionMessage(), answer());

		assertNotNull(shown(main.AllData.appTitle + " (Demo)"));
		// The start window is gone once the main window shows.
		assertNull(fx(() -> findWindow(AllData.messageboxtitle)));
	}
}
