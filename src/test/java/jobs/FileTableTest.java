/*
 * Checks how the file table fills and empties. Add File takes single JSON files and zips, Add
 * Folder scans a folder and everything below it, and Remove and Remove All renumber what is left.
 * Rows appear with a delay, so tests read them through rows() and wait with waitUntil. answer()
 * gives the text of the message each refusal shows.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import controller.JSONFileModel;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 5 to 7: filling the file table and taking rows out of it. */
class FileTableTest extends ProgramTest {

	@BeforeEach
	void open() throws Exception {
		mainWindow();
	}

	static List<String> names(List<JSONFileModel> rows) {
		return rows.stream().map(JSONFileModel::getFileName).collect(Collectors.toList());
	}

	@Test
	void addFileTakesJsonAndZipsOfJsonAndRefusesTheRest() throws Exception {
		// The 3000 repeated characters make the file a few kilobytes, so the size column shows a
		// real KB value.
		Path chat = data("table-chat.json", "[{\"from\":\"Ann\",\"text\":\"" + "x".repeat(3000) + "\"}]");
		Path zip = DATA.resolve("table-export.json");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
			out.putNextEntry(new ZipEntry("chats/a.json"));
			out.write("{\"from\":\"Bo\"}".getBytes());
		}

		addFile(chat);
		waitUntil(() -> rows().size() == 1);
		JSONFileModel row = rows().get(0);
		assertEquals(1, row.snProperty().get());
		assertEquals(chat.toString(), row.getFilePath());
		// Size is the byte count divided by 1024, to two decimals, plus " KB". For example, 3000
		// bytes gives "2.93 KB".
		assertEquals(String.format("%.2f KB", Files.size(chat) / 1024.0), row.getFileSize());

		// Adding the same path again, a blank file, a broken file and the zip each give their own
		// message. Of these, only the zip is still added.
		addFile(chat);
		assertEquals("! JSON file already selected", answer());
		addFile(data("table-blank.json", " \n "));
		assertEquals("JSON file is blank", answer());
		addFile(data("table-broken.json", "{\"from\": "));
		assertEquals("! Not a valid JSON file", answer());
		addFile(zip);
		assertEquals("! This file has JSON content but also some Meta Data", answer());
		// The zip is added despite its message, giving two rows in the order they were added.
		waitUntil(() -> rows().size() == 2);
		assertEquals(List.of("table-chat.json", "table-export.json"), names(rows()));
	}

	@Test
	void addFolderAddsEveryNewJsonFileBelowIt() throws Exception {
		Path folder = Files.createDirectories(DATA.resolve("scan/inner"));
		// The upper-case .JSON file must be found, and the .txt file skipped even though it holds
		// JSON.
		Files.writeString(folder.resolve("deep.JSON"), "{}");
		Files.writeString(folder.getParent().resolve("top.json"), "{}");
		Files.writeString(folder.getParent().resolve("notes.txt"), "{}");
		Path empty = Files.createDirectories(DATA.resolve("scan-empty"));
		TableView<JSONFileModel> table = lookup("#tableAnchorPanel .table-view").query();
		AtomicBoolean addedOffTheFxThread = new AtomicBoolean();
		// Records whether any change to the table's items happens off the JavaFX thread.
		interact(() -> table.getItems().addListener((ListChangeListener<JSONFileModel>) change -> {
			if (!Platform.isFxApplicationThread()) {
				addedOffTheFxThread.set(true);
			}
		}));

		addFolder(folder.getParent());
		waitUntil(() -> rows().size() == 2);
		// The names are sorted because the order of the folder scan is not fixed.
		assertEquals(List.of("deep.JSON", "top.json"), names(rows()).stream().sorted().collect(Collectors.toList()));
		assertFalse(addedOffTheFxThread.get(), "the table's rows are added on the JavaFX thread");

		// A second scan of the same folder finds only files that are already in the table.
		addFolder(folder.getParent());
		assertEquals("! Json File is already added into table", answer());
		addFolder(empty);
		assertEquals("! Selected Directory has no JSON file", answer());
	}

	@Test
	void removeTakesTheCheckedRowsAndNumbersTheRestAgain() throws Exception {
		Path folder = Files.createDirectories(DATA.resolve("remove"));
		for (String name : List.of("a.json", "b.json", "c.json")) {
			Files.writeString(folder.resolve(name), "{}");
		}
		addFolder(folder);
		waitUntil(() -> rows().size() == 3);

		clickOn("#removeButton");
		assertEquals("Select rows to be remove", answer());

		String middle = names(rows()).get(1);
		// Checks row 1, the middle of the three rows, through its check box.
		clickOn(lookup(".table-row-cell").nth(1).lookup(".check-box").queryAs(javafx.scene.Node.class));
		clickOn("#removeButton");
		// Waits for both the removal and the renumbering: the former third row must now be
		// numbered 2.
		waitUntil(() -> rows().size() == 2 && rows().get(1).snProperty().get() == 2);
		assertFalse(names(rows()).contains(middle));

		selectAll();
		assertTrue(rows().stream().allMatch(JSONFileModel::getSelected));
		clickOn("#removeAllButton");
		waitUntil(() -> rows().isEmpty());

		addFile(folder.resolve(middle));
		// After the table has been emptied, numbering starts again at 1.
		waitUntil(() -> rows().size() == 1 && rows().get(0).snProperty().get() == 1);
	}
}
