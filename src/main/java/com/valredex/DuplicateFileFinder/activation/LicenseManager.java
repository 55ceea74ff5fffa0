/*
 * Removes the tool's local activation after a confirmation prompt, choosing a path by which
 * license files exist in the per-user folder. When only the online license exists, its two Base64
 * lines are decoded and sent to the activation server on a background thread, and the reply code
 * decides whether the file is deleted. An offline license, or both files together, are deleted
 * locally with no server call. Every dialog is posted to the JavaFX thread, and a success dialog
 * confirmed with OK replaces the current window with the starting frame.
 */
package com.valredex.DuplicateFileFinder.activation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.Optional;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

public class LicenseManager {

    /**
     * Copied from AllData during class initialization, so later reassignments of AllData.ToolUri
     * or messageboxtitle are not seen here.
     */
    private static final String TOOL_URI = AllData.ToolUri; 
    private static final String messageboxtitle = AllData.messageboxtitle;

    private static final File licFile;
    private static final File licFileOnline;

    static {
        // Cross-platform directory path
        String baseDir;

        // On Windows the folder sits under APPDATA; every other OS gets the macOS Application
        // Support layout. The folder is named after the product title in both cases.
        if (System.getProperty("os.name").toLowerCase().contains("windows")) {
            baseDir = System.getenv("APPDATA") + File.separator + messageboxtitle;
        } else {
            baseDir = System.getProperty("user.home") + File.separator + "Library"
                    + File.separator + "Application Support" + File.separator + messageboxtitle;
        }

        // Create directory if not exists
        File directory = new File(baseDir);
        if (!directory.exists()) {
            // The result of mkdirs is not checked; if creation fails, later reads see missing
            // files and deletes return false.
            directory.mkdirs();
        }

        // License file paths
        licFile = new File(baseDir + File.separator + "license.lic");
        // StartingFrame builds the same folder and file names, so both classes read and remove the
        // same license files.
        licFileOnline = new File(baseDir + File.separator + "licenseOnline.lic");

        System.out.println("licFile initialized to: " + licFile.getAbsolutePath());
        System.out.println("licFileOnline initialized to: " + licFileOnline.getAbsolutePath());
    }

    /**
     * Does nothing unless the user presses OK; closing the dialog gives an empty Optional and
     * skips every branch.
     */
    public static void deactivateApplication(Stage currentStage) {
        // Confirmation dialog
        Alert confirmAlert = new Alert(Alert.AlertType.CONFIRMATION);
        confirmAlert.setTitle(messageboxtitle);
        confirmAlert.setContentText("Do you want to deactivate the application?");
        confirmAlert.initOwner(currentStage);
        Optional<ButtonType> result = confirmAlert.showAndWait();
        if (result.isPresent() && result.get() == ButtonType.OK) {
            // The combined case is tested first because otherwise the online-only branch would
            // match and contact the server. Here both files are deleted locally and the
            // ActivationTabsController state is reset to zero.
            if (licFileOnline.exists() && licFile.exists()) {
                // Both files exist
                if (licFile.delete()) {
                    System.out.println("Deleted license.lic (offline): " + licFile.getAbsolutePath());
                }
                if (licFileOnline.delete()) {
                    System.out.println("Deleted licenseOnline.lic (online): " + licFileOnline.getAbsolutePath());
                }
                ActivationTabsController.intlic = 0;
                ActivationTabsController.urlresponse = 0;
                showAlertForSuccess(Alert.AlertType.INFORMATION, "License deactivated successfully.",
                        messageboxtitle, "/images/check.png", currentStage);
            } else if (licFileOnline.exists()) {
                try (BufferedReader br = new BufferedReader(new FileReader(licFileOnline))) {
                    // The online file holds the order number on line one and the activation key on
                    // line two, each Base64-encoded. A file with fewer than two lines is reported
                    // as corrupted.
                    String orderIdEncoded = br.readLine();
                    String activationKeyEncoded = br.readLine();

                    if (orderIdEncoded == null || activationKeyEncoded == null) {
                        showAlert(Alert.AlertType.ERROR, "License file is corrupted.",
                                messageboxtitle, "/images/information-2.png", currentStage);
                        return;
                    }

                    String orderId = new String(Base64.getDecoder().decode(orderIdEncoded));
                    String activationKey = new String(Base64.getDecoder().decode(activationKeyEncoded));

                    // Online activation: Send request to server
                    sendDeactivationRequest(orderId, activationKey, currentStage);
                } catch (IOException e) {
                    showAlert(Alert.AlertType.ERROR, "Failed to read online license file: " + e.getMessage(),
                            messageboxtitle, "/images/information-2.png", currentStage);
                }
            } else if (licFile.exists()) {
                // Offline activation: Delete local file directly
                if (licFile.delete()) {
                    System.out.println("Deleted license.lic: " + licFile.getAbsolutePath());
                    ActivationTabsController.intlic = 0;
                    ActivationTabsController.urlresponse = 0;
                    showAlertForSuccess(Alert.AlertType.INFORMATION, "Offline license deactivated successfully.",
                            messageboxtitle, "/images/check.png", currentStage);
                } else {
                    showAlert(Alert.AlertType.ERROR, "Failed to delete offline license file.",
                            messageboxtitle, "/images/information-2.png", currentStage);
                }
            } else {
                showAlert(Alert.AlertType.INFORMATION, "This is a demo version. No deactivation needed.",
                        messageboxtitle, "/images/information-2.png", currentStage);
            }
        }
    }

    private static void sendDeactivationRequest(String orderId, String activationKey, Stage currentStage) {
        // Network work runs off the JavaFX thread so the window stays responsive. Every UI update
        // from this thread goes through Platform.runLater.
        new Thread(() -> {
            try {
                // Construct URL
                URL url = new URL(TOOL_URI + "order_no=" + orderId + "&activation_key=" + activationKey + "&type=2");
                System.out.println("Deactivation request sent for order: " + orderId); // Debug print
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setUseCaches(false);
                conn.setDefaultUseCaches(false);

                // Success is judged by the HTTP reason phrase matching "ok" in any case, not by
                // the numeric status. Calling getResponseMessage is also what sends the request.
                String responsemessage = conn.getResponseMessage();
                if (responsemessage.equalsIgnoreCase("ok")) {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        String response = in.readLine(); // Assuming response is a single integer code
                        // Only the first body line is read, trimmed and parsed, so a body of " 17
                        // " becomes 17.
                        int urlresponse = Integer.parseInt(response.trim());
                        System.out.println("Server response code: " + urlresponse); // Debug print

                        // Update UI on JavaFX thread
                        Platform.runLater(() -> handleDeactivationResponse(urlresponse, currentStage));
                    }
                } else {
                    Platform.runLater(() -> showAlert(Alert.AlertType.ERROR, "Unable to fetch response from the server.",
                            messageboxtitle, "/images/information-2.png", currentStage));
                }
            } catch (IOException e) {
                Platform.runLater(() -> showAlert(Alert.AlertType.ERROR, "Not ready. Please check your connection: " + e.getMessage(),
                        messageboxtitle, "/images/information-2.png", currentStage));
            }
        }).start();
    }

    // Handles the server's deactivation response code
    private static void handleDeactivationResponse(int urlresponse, Stage currentStage) {
        // 17 is the only code that removes the online file. The ActivationTabsController fields
        // are reset only after the delete succeeds, so a failed delete leaves the activation state
        // untouched.
        if (urlresponse == 17) { // Deactivation succeeded
            if (licFileOnline.delete()) {
                System.out.println("Deleted licenseOnline.lic: " + licFileOnline.getAbsolutePath());
                ActivationTabsController.intlic = 0;
                ActivationTabsController.urlresponse = 0;
                showAlertForSuccess(Alert.AlertType.INFORMATION, messageboxtitle + " deactivated successfully.",
                        messageboxtitle, "/images/check.png", currentStage);
            } else {
                showAlert(Alert.AlertType.ERROR, "Failed to delete online license file.",
                        messageboxtitle, "/images/information-2.png", currentStage);
            }
        } else if (urlresponse == 18) {
            showAlert(Alert.AlertType.ERROR, "Software not deactivated due to some error.",
                    messageboxtitle, "/images/information-2.png", currentStage);
        } else {
            showAlert(Alert.AlertType.ERROR, "Deactivation failed with response code: " + urlresponse,
                    messageboxtitle, "/images/information-2.png", currentStage);
        }
    }

    /**
     * Builds a new stage with a fresh controller and closes the old stage only after the new one
     * is shown. If FXML loading throws, the current window stays open and an error dialog appears
     * instead.
     */
    private static void switchToStartingFrame(Stage currentStage) {
        try {
            StartingFrameController sfc = new StartingFrameController();
            FXMLLoader loader = new FXMLLoader(LicenseManager.class.getResource("/StartingFrame.fxml"));
            loader.setController(sfc);
            Scene scene = new Scene((Parent) loader.load());

            Stage newStage = new Stage();
            newStage.setScene(scene);
            newStage.getIcons().add(new Image(LicenseManager.class.getResourceAsStream("/logo(48x48).png")));
            newStage.setTitle(messageboxtitle);
            newStage.setResizable(false);
            newStage.show();

            currentStage.close();
        } catch (IOException e) {
            showAlert(Alert.AlertType.ERROR, "Failed to load starting frame: " + e.getMessage(),
                    messageboxtitle, "/images/information-2.png", currentStage);
        }
    }

    /**
     * Safe to call from any thread because the whole body is posted with runLater. The icon is
     * optional: a null path skips it, and a missing resource only logs to stderr.
     */
    private static void showAlert(Alert.AlertType alertType, String content, String title,
            String imagePath, Stage currentStage) {
        Platform.runLater(() -> {
            Alert alert = new Alert(alertType);
            alert.setTitle(title);
            alert.setHeaderText(null);
            alert.setContentText(content);
            if (imagePath != null) {
                InputStream imageStream = LicenseManager.class.getResourceAsStream(imagePath);
                if (imageStream != null) {
                    Image image = new Image(imageStream);
                    ImageView imageView = new ImageView(image);
                    imageView.setFitHeight(50);
                    imageView.setFitWidth(50);
                    alert.setGraphic(imageView);
                } else {
                    System.err.println("Image resource not found: " + imagePath);
                }
            }
            alert.initOwner(currentStage);
            // showAndWait blocks inside the posted runnable in a nested event loop, so queued
            // dialogs appear one after another.
            alert.showAndWait();
        });
    }

    /**
     * Same dialog as showAlert, but pressing OK moves to the starting frame. Dismissing it any
     * other way leaves the current window open.
     */
    private static void showAlertForSuccess(Alert.AlertType alertType, String content, String title,
            String imagePath, Stage currentStage) {
        Platform.runLater(() -> {
            Alert alert = new Alert(alertType);
            alert.setTitle(title);
            alert.setHeaderText(null);
            alert.setContentText(content);
            if (imagePath != null) {
                InputStream imageStream = LicenseManager.class.getResourceAsStream(imagePath);
                if (imageStream != null) {
                    Image image = new Image(imageStream);
                    ImageView imageView = new ImageView(image);
                    imageView.setFitHeight(50);
                    imageView.setFitWidth(50);
                    alert.setGraphic(imageView);
                } else {
                    System.err.println("Image resource not found: " + imagePath);
                }
            }
            alert.initOwner(currentStage);
            Optional<ButtonType> result = alert.showAndWait();
            if (result.isPresent() && result.get() == ButtonType.OK) {
                switchToStartingFrame(currentStage);
            }
        });
    }
}
