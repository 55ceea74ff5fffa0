/*
 * Builds the main window: loads /Application.fxml, hands the stage to ApplicationController, adds
 * the icon and shows it.
 */
package main;

import controller.ApplicationController;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

/**
 * The main window: its FXML names ApplicationController, which is handed the stage so that it can
 * set the title.
 */
public class App extends Application {

	@Override
	public void start(Stage stage) throws Exception {
		FXMLLoader loader = new FXMLLoader(getClass().getResource("/Application.fxml"));
		// load must run before getController, which returns null until the FXML has been loaded.
		Parent root = loader.load();
		ApplicationController controller = loader.getController();
		stage.setScene(new Scene(root));
		// Called after the scene is set and before show, so the controller configures the stage
		// before it appears.
		controller.setStage(stage);
		stage.getIcons().add(new Image(getClass().getResource(AllData.appIcon).toExternalForm()));
		stage.show();
	}
}
