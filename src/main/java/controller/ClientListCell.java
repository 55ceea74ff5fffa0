/*
 * Shows each FileFormatModel as its text beside a 24-pixel icon loaded from the classpath, and
 * clears both in empty cells.
 */
package controller;

import javafx.scene.control.ListCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * Shows a format's icon and label, in the drop-down list and in the closed box alike.
 */
public class ClientListCell extends ListCell<FileFormatModel> {

	@Override
	protected void updateItem(FileFormatModel item, boolean empty) {
		super.updateItem(item, empty);
		// Cells are reused, so an empty cell must drop the text and icon left from an earlier
		// item.
		if (empty || item == null) {
			setText(null);
			setGraphic(null);
		} else {
			// The image path must exist on the classpath, or getResource gives null and this line
			// throws.
			ImageView icon = new ImageView(new Image(getClass().getResource(item.getImagePath()).toExternalForm()));
			icon.setFitWidth(24);
			icon.setFitHeight(24);
			setText(item.getText());
			setGraphic(icon);
		}
	}
}
