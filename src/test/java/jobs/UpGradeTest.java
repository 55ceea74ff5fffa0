/*
 * Launches UpGrade, presses Start Upgrade, and checks the status label and the progress bar.
 * Straight after the click they read "Upgrading..." and 0.5; later they read "Upgrade Completed"
 * and 1.0.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valredex.DuplicateFileFinder.activation.UpGrade;

import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;

import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;

/** Job 13: the UpGrade program. */
class UpGradeTest extends ProgramTest {

	@Test
	void startUpgradeRunsToCompletion() throws Exception {
		FxToolkit.setupApplication(UpGrade.class);
		shown("Upgrade Application");
		// The label is found by its first text; the same node later shows the new texts.
		Label status = lookup("Click to start upgrade").query();
		ProgressBar progress = lookup(".progress-bar").query();

		clickOn("Start Upgrade");
		assertEquals("Upgrading...", status.getText());
		assertEquals(0.5, progress.getProgress());

		waitUntil(() -> status.getText().equals("Upgrade Completed"));
		assertEquals(1.0, progress.getProgress());
	}
}
