/*
 * Entry point that decides at launch whether to show the activation screen or go straight to the
 * main application. A license counts if the online file decodes to two non-empty lines. It also
 * counts if the offline file's first line, minus its last character, equals the hash of the
 * machine serial, the product code and a fixed order value. With either license the demo flag is
 * cleared and control passes to App; otherwise StartingFrame.fxml is shown.
 */
package com.valredex.DuplicateFileFinder.activation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Base64;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import main.App;

import net.Hash;

/**
 * JavaFX App
 */
public class StartingFrame extends Application {
   
   private static File licFile;

  private static File licFileOnline;

  static {
    // The same folder logic as LicenseManager, so both classes resolve identical license paths.
    String baseDir;

    if (System.getProperty("os.name").toLowerCase().contains("windows")) {
      baseDir = System.getenv("APPDATA") + File.separator + AllData.messageboxtitle;
    } else {
      baseDir = System.getProperty("user.home") + File.separator + "Library"
          + File.separator + "Application Support" + File.separator + AllData.messageboxtitle;
    }

    File directory = new File(baseDir);
    if (!directory.exists()) {
      directory.mkdirs();
    }

    licFile = new File(directory, "license.lic");
    licFileOnline = new File(directory, "licenseOnline.lic");
  }

    @Override
    public void start(Stage primaryStage) throws Exception {
        // The online check runs first; the offline hash check runs only when the online file is
        // absent or unusable.
        if (!isOnlineLicenseValid() && !isOfflineLicenseValid()) {
            //proceed to FXML
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/StartingFrame.fxml"));
            StartingFrameController controller = new StartingFrameController();
            loader.setController(controller);
            AnchorPane root = loader.load();
            Scene scene = new Scene(root);
            primaryStage.setTitle(AllData.messageboxtitle);
            primaryStage.getIcons().add(new Image(getClass().getResourceAsStream("/images/logo(48x48).png")));
            primaryStage.setScene(scene);
            primaryStage.setResizable(false);
            primaryStage.show();
            scene.getStylesheets().add(getClass().getResource("/style.css").toExternalForm());
        } else {
            //no need FXML
        	StartingFrameController.isDemo=false;
     		App app =new App();
     		app.start(primaryStage);
        }
    }

    /**
     * Any exception, including malformed Base64, yields false, so a damaged file falls through to
     * the offline check or the activation screen.
     */
    private boolean isOnlineLicenseValid() {
        try {
            if (!licFileOnline.exists()) {
                return false;
            }
            BufferedReader br = new BufferedReader(new FileReader(licFileOnline));
            String orderIdEncoded = br.readLine();
            String activationKeyEncoded = br.readLine();
            br.close();

            if (orderIdEncoded == null || activationKeyEncoded == null) {
                return false;
            }

            // Decode the Base64 encoded values
            String orderId = new String(Base64.getDecoder().decode(orderIdEncoded));
            String activationKey = new String(Base64.getDecoder().decode(activationKeyEncoded));

            // Only non-emptiness is tested here; no server check happens at startup.
            if (!orderId.isEmpty() && !activationKey.isEmpty()) {
                return true;
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isOfflineLicenseValid() {
        try {
            if (!licFile.exists()) {
                return false;
            }
            BufferedReader br = new BufferedReader(new FileReader(licFile));
            String fileKey = br.readLine();
            br.close();

            // Requiring two characters guarantees the hash part left after dropping the last
            // character is non-empty.
            if (fileKey == null || fileKey.length() < 2) {
                return false;
            }

            fileKey.substring(fileKey.length() - 1);
            // The stored line carries one trailing character after the hash. For example, "abc1"
            // is compared as "abc".
            String hashedKeyWithoutLastChar = fileKey.substring(0, fileKey.length() - 1);

            String productCode = getProductCode(AllData.messageboxtitle);
            // The serial lookup receives the first character of the user home path: a drive letter
            // such as "C" on Windows, or "/" elsewhere.
            String serialNumber = new ActivationTabsController().getSerialNumber(System.getProperty("user.home").substring(0, 1));

            // Concatenation order matters: serial, then product code, then the order value, before
            // hashing.
            String keyToValidate = serialNumber + productCode + AllData.orderTFvalue;
            String validKey = new Hash().getHash(keyToValidate);

            return validKey.equals(hashedKeyWithoutLastChar);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tests run in this order and the first matching substring wins. A title matching none returns
     * an empty string, adding nothing to the hash input. The current AllData title matches the
     * first test, giving "3".
     */
    static String getProductCode(String title) {
        if (title.contains("Cigati")) {
            return "3";
        } else if (title.contains("Valredex")) {
            return "1";
        } else if (title.contains("Macsonik")) {
            return "4";
        } else if (title.contains("DRS")) {
            return "5";
        } else if (title.contains("SysInfo")) {
            return "2";
        } else {
            return "";
        }
    }

    /**
     * launch creates the JavaFX application, which then calls start on the JavaFX thread.
     */
    public static void main(String[] args) {
        launch(args);
    }

}
