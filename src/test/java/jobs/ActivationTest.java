/*
 * Drives the activation window through TestFX. It opens the window from StartingFrame, then checks
 * online refusal, a missing connection, a refused offline key, a stored licence that does not
 * check out, and Back. Each test deletes license.lic first, so no licence carries over between
 * tests. Tests that need the licence server start it as a separate Java process on port 18093, and
 * stopServer destroys it afterwards.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valredex.DuplicateFileFinder.activation.ActivationTabsController;
import com.valredex.DuplicateFileFinder.activation.AllData;
import com.valredex.DuplicateFileFinder.activation.StartingFrame;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;

/** Job 4: the activation window against the licence-server stand-in, which the build points TOOL_URI at. */
class ActivationTest extends ProgramTest {

	/**
	 * This is the folder the controller picks for any OS name without "windows", under the test's
	 * HOME.
	 */
	static final Path LICENCES = HOME.resolve("Library/Application Support/" + AllData.messageboxtitle);

	private Process server;

	@BeforeEach
	void openActivation() throws Exception {
		// The licence is removed before the application starts, so a licence written by an earlier
		// test cannot carry over.
		Files.deleteIfExists(LICENCES.resolve("license.lic"));
		FxToolkit.setupApplication(StartingFrame.class);
		clickOn("Activate");
		shown("Activation");
	}

	@AfterEach
	void stopServer() {
		if (server != null) {
			server.destroy();
		}
	}

	void startServer() throws Exception {
		server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/licence-server/LicenceServer.java", "18093").inheritIO().start();
		// Waits until the port accepts a connection, so the first click cannot run before the
		// server is listening.
		waitUntil(() -> {
			try (Socket socket = new Socket("127.0.0.1", 18093)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	void theServerRefusesAnOrderAndTheButtonsComeBack() throws Exception {
		startServer();
		clickOn("#orderNoField").write("ORD-1001");
		clickOn("#activationKeyField").write("KEY-2002");
		clickOn("#onlineActivate");

		// The answer comes first. The buttons that handleOnlineActivate disabled must be enabled
		// again by then.
		assertEquals("Please Enter valid Order No. and Activation key", answer());
		assertFalse(lookup("#onlineActivate").queryAs(Button.class).isDisabled());
		assertFalse(lookup("#backButtonOnline").queryAs(Button.class).isDisabled());

		// Clearing runs on the FX thread through interact. An empty order number gets its own
		// message.
		interact(() -> lookup("#orderNoField").queryAs(TextField.class).clear());
		clickOn("#onlineActivate");
		assertEquals("Order No. can not be Empty!", answer());
	}

	@Test
	void withoutTheServerTheWindowAsksToCheckTheConnection() throws Exception {
		// No server is started in this test, so the request to the licence server fails.
		clickOn("#orderNoField").write("ORD-1001");
		clickOn("#activationKeyField").write("KEY-2002");
		clickOn("#onlineActivate");

		assertEquals("Not ready. Please check your Connection", answer());
	}

	@Test
	void aMadeUpOfflineKeyIsRefusedAndNoLicenceIsWritten() throws Exception {
		clickOn("Offline Activation");
		// The field must show exactly what getSerialNumber computes on this machine, even when
		// that is "".
		assertEquals(new ActivationTabsController().getSerialNumber(System.getProperty("user.home").substring(0, 1)),
				lookup("#serialNumberField").queryAs(TextField.class).getText());
		// Seventeen characters: the first sixteen cannot equal a 64-character hex digest, so
		// licenceCode returns 0 even though the last character is a digit.
		clickOn("#offlineKeyField").write("0123456789abcdef1");
		// The Activate button is looked up inside the offline key field's own parent, because
		// other controls also carry the text Activate.
		clickOn(from(lookup("#offlineKeyField").query().getParent()).lookup("Activate").queryButton());

		assertEquals("Please Enter valid Activation key", answer());
		assertFalse(Files.exists(LICENCES.resolve("license.lic")));
	}

	@Test
	void aStoredLicenceWhoseKeyDoesNotCheckOutCountsAsNone() throws Exception {
		// The last character 4 is a digit, but the rest is not the digest, so the stored licence
		// reads as 0.
		Files.writeString(LICENCES.resolve("license.lic"), "0123456789abcdef4\n");

		assertEquals(0, ActivationTabsController.getUrlResponseFromExistingFileOffline());
	}

	@Test
	void backClosesTheWindow() throws Exception {
		clickOn("#backButtonOnline");

		// Waits for the activation window to close before checking, then requires the start window
		// to still be showing.
		waitUntil(() -> findWindow("Activation") == null);
		assertNull(fx(() -> findWindow("Activation")));
		assertTrue(fx(() -> findWindow(AllData.messageboxtitle).isShowing()));
	}
}
