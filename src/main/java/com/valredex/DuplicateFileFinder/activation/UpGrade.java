/*
 * Drives a JavaFX license-activation flow against a remote endpoint and keeps a Base64-encoded
 * credentials file on disk. getResponseFromUrl sends the order number and key with type=1 and
 * parses the last line of the reply as an integer code. handleResponse then switches on that code
 * on the FX thread. Codes 1–4 go through handleLicenseActivation, which queries the stored
 * credentials with type=3, deactivates any online license with type=2, rewrites the file and
 * launches App. The class also has a small standalone window whose upgrade button only simulates
 * progress.
 */
package com.valredex.DuplicateFileFinder.activation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import main.App;

public class UpGrade extends Application {

    private ProgressBar progressBar;
    private Label statusLabel;
    /**
     * Holds the last line of the most recent type=1 reply; getResponseFromUrl overwrites it on
     * each call before parsing it.
     */
    private String response;
    /**
     * Set and cleared only inside handleLicenseActivation; no other method reads it.
     */
    private boolean checkActivation;
    private static final File licFile; // Global license file
    /**
     * Injected through setActivationController; may be null, and enableButtons and the launch step
     * check for that.
     */
    private ActivationTabsController activationController; // Reference to the controller

    // Static initialization block to set up licFile
    static {
        // Runs once at class load, so licFile is fixed to whatever AllData.messageboxtitle held at
        // that moment; later changes to the title do not move it.
        String baseDir;
        // Windows uses %APPDATA%; every other OS, not only macOS, gets the ~/Library/Application
        // Support layout.
        if (System.getProperty("os.name").toLowerCase().contains("windows")) {
            baseDir = System.getenv("APPDATA") + File.separator + AllData.messageboxtitle;
        } else {
            baseDir = System.getProperty("user.home") + File.separator + "Library" + File.separator +
                      "Application Support" + File.separator + AllData.messageboxtitle;
        }
        File directory = new File(baseDir);
        // mkdirs creates any missing parents so the later FileWriter on licFile has a directory to
        // write into; its boolean result is not checked.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        licFile = new File(baseDir + File.separator + "license.lic");
        System.out.println("licFile initialized to: " + licFile.getAbsolutePath());
    }

    @Override
    public void start(Stage primaryStage) {
        primaryStage.setTitle("Upgrade Application");

        statusLabel = new Label("Click to start upgrade");
        progressBar = new ProgressBar(0);

        Button startButton = new Button("Start Upgrade");
        startButton.setOnAction(e -> startUpgrade());

        VBox layout = new VBox(10);
        layout.setPadding(new Insets(20));
        layout.getChildren().addAll(statusLabel, progressBar, startButton);

        Scene scene = new Scene(layout, 300, 200);
        primaryStage.setScene(scene);
        primaryStage.show();
    }

    private void startUpgrade() {
        // Jumps straight to 0.5 on the FX thread, then finishes on a worker thread so the 3000 ms
        // sleep does not freeze the UI.
        statusLabel.setText("Upgrading...");
        progressBar.setProgress(0.5);
        // Simulate a long-running task
        new Thread(() -> {
            try {
                Thread.sleep(3000);
                // Control updates must happen on the FX application thread, so the worker posts
                // the final 1.0 progress and label change back through runLater.
                Platform.runLater(() -> {
                    progressBar.setProgress(1.0);
                    statusLabel.setText("Upgrade Completed");
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Sets the ActivationTabsController reference.
     */
    public void setActivationController(ActivationTabsController controller) {
        // Must be called before any response handling, or enableButtons only logs and the
        // activation window is never closed after success.
        this.activationController = controller;
    }

    /**
     * Fetches the response from the server based on the provided credentials.
     */
    public void getResponseFromUrl(String order_id, String activationKey) {
        try {
            // Parameters are appended directly to AllData.ToolUri, so that value must already end
            // where a query parameter can start; both values are URL-encoded as UTF-8 and type=1
            // marks an activation request.
            URL url = new URL(AllData.ToolUri + "order_no=" + URLEncoder.encode(order_id, "UTF-8") + "&activation_key=" + URLEncoder.encode(activationKey, "UTF-8") + "&type=1");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setDefaultUseCaches(false);
            conn.setRequestMethod("GET");
            System.out.println("Use caches: " + conn.getUseCaches());
            // getResponseMessage sends the request and returns the HTTP reason phrase, which is
            // compared case-insensitively with "ok" rather than checking the numeric status.
            String responsemessage = conn.getResponseMessage();
            if (responsemessage.equalsIgnoreCase("ok")) {
                InputStream inputStream = conn.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                String inputLine;
                // Only the last line of the body survives in response; with a body of "2" the loop
                // leaves "2", which parses to 2 and reaches handleResponse as a Single License
                // code.
                while ((inputLine = in.readLine()) != null) {
                    response = inputLine;
                    System.out.println(inputLine);
                }
                in.close();
                // Parse the response as an integer
                int urlresponse = Integer.parseInt(response);
                handleResponse(urlresponse, order_id, activationKey);
            } else {
                // Handle non-OK response
                Platform.runLater(() -> {
                    showAlert(Alert.AlertType.INFORMATION, "Unable To Fetch Response From the Server", AllData.messageboxtitle, "/Images/information-2.png");
                    enableButtons();
                });
            }
        } catch (IOException e) {
            // Handle network issues or other IO errors
            Platform.runLater(() -> {
                showAlert(Alert.AlertType.INFORMATION, "Not ready. Please check your Connection", AllData.messageboxtitle, "/Images/information-2.png");
                enableButtons();
            });
        }
    }

    /**
     * Handles the response based on the URL response integer.
     */
    private void handleResponse(int urlresponse, String order_id, String activationKey) {
        // Everything inside runs on the FX thread, including the blocking network calls made by
        // handleLicenseActivation and deactivateOnlineLic.
        Platform.runLater(() -> {
            switch (urlresponse) {
                case 1:
                case 2:
                case 3:
                case 4:
                    // Codes 1–4 do not call enableButtons; on success the activation window is
                    // closed instead.
                    handleLicenseActivation(urlresponse, order_id, activationKey);
                    break;
                case 10:
                    showAlert(Alert.AlertType.INFORMATION, "Order No. can not be Empty!", AllData.messageboxtitle, "/Images/information-2.png");
                    // Codes 10–13 and 17 overwrite licFile with empty credentials, while 14–16 and
                    // 18–21 leave the stored file untouched.
                    writedatainfile(licFile, "", "", "");
                    enableButtons();
                    break;
                case 11:
                    showAlert(Alert.AlertType.INFORMATION, "Activation Key can not be Empty!", AllData.messageboxtitle, "/Images/information-2.png");
                    writedatainfile(licFile, "", "", "");
                    enableButtons();
                    break;
                case 12:
                    showAlert(Alert.AlertType.INFORMATION, "Type can not be Empty!", AllData.messageboxtitle, "/Images/information-2.png");
                    writedatainfile(licFile, "", "", "");
                    enableButtons();
                    break;
                case 13:
                    showAlert(Alert.AlertType.INFORMATION, "Please Enter valid Order No. and Activation key", AllData.messageboxtitle, "/Images/information-2.png");
                    writedatainfile(licFile, "", "", "");
                    enableButtons();
                    break;
                case 14:
                    showAlert(Alert.AlertType.INFORMATION, "You can not activate remaining License Please contact Sales", AllData.messageboxtitle, "/Images/information-2.png");
                    enableButtons();
                    break;
                case 15:
                    showAlert(Alert.AlertType.INFORMATION, "Sorry, you have consumed all licenses!", AllData.messageboxtitle, "/Images/information-2.png");
                    enableButtons();
                    break;
                case 16:
                    showAlert(Alert.AlertType.INFORMATION, "Error in Activation", AllData.messageboxtitle, "/Images/information-2.png");
                    enableButtons();
                    break;
                case 17:
                    showAlert(Alert.AlertType.INFORMATION, "Software Deactivate Successfully", AllData.messageboxtitle, "/Images/information-2.png");
                    writedatainfile(licFile, "", "", "");
                    enableButtons();
                    break;
                case 18:
                    showAlert(Alert.AlertType.INFORMATION, "Software Not Deactivate Due to some Error", AllData.messageboxtitle, "/Images/information-2.png");
                    enableButtons();
                    break;
                case 19:
                    showAlert(Alert.AlertType.INFORMATION, "Software Currently Active", AllData.messageboxtitle, "/Images/information-2.png");
                    enableButtons();
                    break;
                case 20:
                    showAlert(Alert.AlertType.INFORMATION, "Software Deactive", AllData.messageboxtitle, "/Images/information-2.png");
                    enableButtons();
                    break;
                case 21:
                    showAlert(Alert.AlertType.INFORMATION, "Please Request Valid Type", AllData.messageboxtitle, "/Images/information-2.png");
                    enableButtons();
                    break;
                default:
                    // Any code not listed above, including 5–9, only raises a warning and
                    // re-enables the buttons.
                    showAlert(Alert.AlertType.WARNING, "Unknown response code: " + urlresponse, AllData.messageboxtitle, "/Images/information-2.png");
                    enableButtons();
                    break;
            }
        });
    }

    /**
     * Handles license activation based on the URL response.
     */
    private void handleLicenseActivation(int urlresponse, String order_id, String activationKey) {
        // Strips any earlier license suffix before appending the new one so suffixes never
        // accumulate. For example, "Tool(Admin License)" with code 1 becomes "Tool" and then
        // "Tool(Single License)".
        String licenseType = getLicenseType(urlresponse);
        AllData.messageboxtitle = getResetToolName(AllData.messageboxtitle) + licenseType;
        checkActivation = true;

        if (checkActivation) {
            // Returns 0 when the file is missing, unreadable or the server call fails, and 0 never
            // equals codes 1–4, so those cases always take the activation branch.
            int existingResponse = getUrlResponseFromExistingFile();
            System.out.println("Existing response: " + existingResponse + ", New response: " + urlresponse);
            // Same code and an existing file means this key is already in use, so it only informs
            // the user; no file write, deactivation or relaunch happens.
            if (existingResponse == urlresponse && licFile.exists()) {
                 showAlert(Alert.AlertType.INFORMATION, AllData.messageboxtitle + " You are using current license key!", AllData.messageboxtitle, "/Images/information-2.png");
            
            } else {
                // Runs before the new credentials are written; any alerts it shows block here
                // because showAlert waits for dismissal.
                deactivateOnlineLic(AllData.ToolUri, AllData.messageboxtitle, activationKey, order_id);
                checkActivation = false;
                writedatainfile(licFile, order_id, activationKey, String.valueOf(urlresponse));
                showAlert(Alert.AlertType.INFORMATION, AllData.messageboxtitle + " Activated Successfully", AllData.messageboxtitle, "/Images/check.png");

                // Launch the main application and close the current stage
                Platform.runLater(() -> {
                    try {
                        App mainFrame = new App();
                        mainFrame.start(new Stage());
                        if (activationController != null) {
                            // The window is found through the controller's onlineActivate button,
                            // so it closes only when that controller was injected and its button
                            // is attached to a scene.
                            Stage currentStage = (Stage) activationController.onlineActivate.getScene().getWindow();
                            currentStage.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Returns the license type string based on the URL response.
     */
    private String getLicenseType(int urlresponse) {
        // Only reached with codes 1–4 from handleResponse; the empty default leaves the title
        // without a suffix.
        switch (urlresponse) {
            case 1:
                return "(Single License)";
            case 2:
                return "(Admin License)";
            case 3:
                return "(Technical License)";
            case 4:
                return "(Enterprise License)";
            default:
                return "";
        }
    }

    /**
     * Helper method to display alerts with custom icons.
     */
    private void showAlert(Alert.AlertType alertType, String content, String title, String imagePath) {
        Alert alert = new Alert(alertType);
        alert.setTitle(title);
        // A null header removes the header area, so the content text is the only message shown.
        alert.setHeaderText(null);
        alert.setContentText(content);

        if (imagePath != null) {
            InputStream imageStream = getClass().getResourceAsStream(imagePath);
            // A missing classpath resource only logs an error, and the alert keeps the default
            // graphic for its type.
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

        // showAndWait blocks until the user dismisses the dialog and must run on the FX thread;
        // callers rely on this to show alerts one after another.
        alert.showAndWait();
    }

    /**
     * Enables the buttons in the ActivationTabsController.
     */
    private void enableButtons() {
        if (activationController != null) {
            // Re-enables the online-activate and back buttons, which the controller presumably
            // disabled while the request was in flight.
            activationController.onlineActivate.setDisable(false);
            activationController.backButtonOnline.setDisable(false);
        } else {
            System.err.println("ActivationTabsController reference is null in UpGrade.");
        }
    }

    /**
     * Resets the tool name by removing any license type information.
     */
    public String getResetToolName(String str) {
        if (str.contains("(Single License)")) {
            // replaceAll treats its first argument as a regex, so the parentheses form a group.
            // The words are removed and "()" is left behind, which the second replaceAll then
            // strips.
            str = str.replaceAll("(Single License)", "").replaceAll("\\(\\)", "");
        }
        if (str.contains("(Admin License)")) {
            str = str.replaceAll("(Admin License)", "").replaceAll("\\(\\)", "");
        }
        if (str.contains("(Technical License)")) {
            str = str.replaceAll("(Technical License)", "").replaceAll("\\(\\)", "");
        }
        if (str.contains("(Enterprise License)")) {
            str = str.replaceAll("(Enterprise License)", "").replaceAll("\\(\\)", "");
        }
        System.out.println("Reset tool name: " + str);
        return str;
    }

    /**
     * Reads the existing license file and fetches the URL response.
     */
    public int getUrlResponseFromExistingFile() {
        int urlresponse = 0;
        // Expects line one to hold the Base64 order number and line two the Base64 key, which is
        // the layout writedatainfile produces.
        if (licFile.exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(licFile))) {
                String orderIdLine = br.readLine();
                String activationKeyLine = br.readLine();
                if (orderIdLine != null && activationKeyLine != null) {
                    String orderId = new String(Base64.getDecoder().decode(orderIdLine));
                    String activationKey = new String(Base64.getDecoder().decode(activationKeyLine));
                    // type=3 queries the current state of the stored credentials rather than
                    // activating them.
                    URL url = new URL(AllData.ToolUri + "order_no=" + URLEncoder.encode(orderId, "UTF-8") + "&activation_key=" + URLEncoder.encode(activationKey, "UTF-8") + "&type=3");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    conn.setDefaultUseCaches(false);
                    conn.setRequestMethod("GET");
                    System.out.println("Use caches: " + conn.getUseCaches());
                    String responsemessage = conn.getResponseMessage();
                    if (responsemessage.equalsIgnoreCase("ok")) {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                        String inputLine, response = "";
                        while ((inputLine = in.readLine()) != null) {
                            response = inputLine;
                        }
                        in.close();

                        // The reply's last line is split on commas and the second field is taken.
                        // For example, "x,3" yields 3; a reply without a comma throws and is
                        // caught below, leaving 0.
                        String[] str = response.split(",");
                        urlresponse = Integer.parseInt(str[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return urlresponse;
    }

    /**
     * Deactivates the online license based on stored credentials.
     */
    public void deactivateOnlineLic(String ToolUri, String messageboxtitle, String activationKey, String orderId) {
        // The path is built from the current AllData.messageboxtitle. handleLicenseActivation
        // reassigns the title just before this call, so this directory can differ from the one
        // licFile was fixed to at class load.
        File licFileon = new File(System.getProperty("os.name").toLowerCase().contains("windows")
                ? System.getenv("APPDATA") + File.separator + AllData.messageboxtitle + File.separator + "licenseOnline.lic"
                : System.getProperty("user.home") + File.separator + "Library" + File.separator + "Application Support" + File.separator + AllData.messageboxtitle + File.separator + "licenseOnline.lic");
        if (licFileon.exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(licFileon))) {
                String filekey;
                int count = 1;
                // Line one replaces orderId and line two replaces activationKey; any further lines
                // are counted but ignored. With fewer lines the caller's arguments are kept.
                while ((filekey = br.readLine()) != null) {
                    if (count == 1) {
                        orderId = new String(Base64.getDecoder().decode(filekey));
                    } else if (count == 2) {
                        activationKey = new String(Base64.getDecoder().decode(filekey));
                    }
                    count++;
                }
                if (!orderId.isEmpty() && !activationKey.isEmpty()) {
                    // type=2 requests deactivation of the credentials read above.
                    URL url = new URL(ToolUri + "order_no=" + URLEncoder.encode(orderId, "UTF-8") + "&activation_key=" + URLEncoder.encode(activationKey, "UTF-8") + "&type=2");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    conn.setDefaultUseCaches(false);
                    conn.setRequestMethod("GET");
                    String responsemessage = conn.getResponseMessage();
                    if (responsemessage.equalsIgnoreCase("ok")) {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                        String inputLine, response = "";
                        while ((inputLine = in.readLine()) != null) {
                            response = inputLine;
                        }
                        in.close();

                        int urlresponse = Integer.parseInt(response);
                        // 18 and 17 are the only codes with a visible result; any other integer
                        // passes silently.
                        if (urlresponse == 18) {
                            showAlert(Alert.AlertType.INFORMATION, "Software Not Deactivate Due to some Error", messageboxtitle, "/Images/check.png");
                        } else if (urlresponse == 17) {
                            // This path has no ".lic" extension, so the deletion targets a
                            // "licenseOnline" file or folder beside licenseOnline.lic rather than
                            // the file just read.
                            String path = System.getProperty("os.name").toLowerCase().contains("windows")
                                    ? System.getenv("APPDATA") + File.separator + AllData.messageboxtitle + File.separator + "licenseOnline"
                                    : System.getProperty("user.home") + File.separator + "Library" + File.separator + "Application Support" + File.separator + AllData.messageboxtitle + File.separator + "licenseOnline";
                            File file = new File(path);
                            recursiveDelete(file);
                            showAlert(Alert.AlertType.INFORMATION, messageboxtitle + " Deactivated Successfully", messageboxtitle, "/Images/check.png");
                        }
                    } else {
                        showAlert(Alert.AlertType.INFORMATION, "Unable To Fetch Response From the Server", messageboxtitle, "/Images/information-2.png");
                    }
                }
            } catch (IOException e) {
                showAlert(Alert.AlertType.INFORMATION, "Not ready. Please check your Connection", messageboxtitle, "/Images/information-2.png");
            }
        }
    }

    /**
     * Recursively deletes files and folders.
     */
    public void recursiveDelete(File file) {
        // Deletes depth-first, children before their parent, because File.delete cannot remove a
        // directory that still has entries.
        if (!file.exists()) return;
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                recursiveDelete(f);
            }
        }
        file.delete();
        System.out.println("Deleted file/folder: " + file.getAbsolutePath());
    }

    /**
     * Writes Base64-encoded data into the license file.
     */
    public void writedatainfile(File licFile, String orderId, String activationId, String type) {
        try {
            // Clear existing file
            try (PrintWriter clear = new PrintWriter(licFile)) {
                clear.print("");
            }

            // Write new data
            try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(licFile, true))) {
                // getBytes uses the platform default charset, while the readers decode with new
                // String, also using the default, so both sides match on the same machine.
                String basicBase64Format = Base64.getEncoder().encodeToString(orderId.getBytes());
                bufferedWriter.write(basicBase64Format);
                // Only one newline is written, between the order number and the key, giving
                // exactly the two-line layout that getUrlResponseFromExistingFile reads.
                bufferedWriter.newLine();
                basicBase64Format = Base64.getEncoder().encodeToString(activationId.getBytes());
                bufferedWriter.write(basicBase64Format);
            }
        } catch (IOException e) {
            // Posted through runLater because this method is called both on and off the FX thread,
            // and showAlert has to run on it.
            Platform.runLater(() -> {
                showAlert(Alert.AlertType.ERROR, "Failed to write data to license file: " + e.getMessage(), "File Write Error", "/Images/information-2.png");
            });
        }
    }



    /**
     * Main entry point for the JavaFX application.
     */
    public static void main(String[] args) {
        // launch creates the FX runtime and a fresh UpGrade instance, then calls start on it.
        launch(args);
    }

    /**
     * Returns a new instance of UpGrade.
     */
    public static UpGrade getInstance() {
        // Returns a new, separate object on every call, so a controller set through
        // setActivationController on one instance is not seen by another.
        return new UpGrade();
    }
}
