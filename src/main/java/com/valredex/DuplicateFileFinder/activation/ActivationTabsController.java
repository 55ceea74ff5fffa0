/*
 * Runs the activation window and checks stored licences. The static block runs first and fixes one
 * per-user folder and two licence file paths. Offline activation checks a key with licenceCode,
 * which compares it against a SHA-256 of the serial number, product code and order prefix. On
 * success it writes the key to license.lic, sets intlic, opens the main App window and closes this
 * one. Online activation hands the order number and key to UpGrade on a background thread. At
 * start-up the two static getUrlResponse methods read the stored files again, and the online one
 * asks the licence server again.
 */
package com.valredex.DuplicateFileFinder.activation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import main.App;

import net.Hash;

/**
 * The activation window: online activation through the licence server, offline activation with a
 * key made for this machine's serial number.
 */
public class ActivationTabsController implements Initializable {

    /** The licence code of an offline activation made in this session. */
    public static int intlic = 0;

    /** The licence code of an online activation made in this session. */
    public static int urlresponse = 0;

    /**
     * license.lic holds one line: the offline key, whose last character is the licence code.
     */
    private static final File licFile;
    /**
     * licenseOnline.lic holds two lines, the Base64 of the order number and then the Base64 of the
     * activation key, in that order.
     */
    private static final File licFileOnline;

    /** Whether an online activation has been stored. */
    public static boolean chkFileOnline;

    static {
        String baseDir;
        // Any OS name without "windows" takes the Library/Application Support path under the home
        // folder, so Linux gets that path as well as macOS.
        if (System.getProperty("os.name").toLowerCase().contains("windows")) {
            baseDir = System.getenv("APPDATA") + File.separator + AllData.messageboxtitle;
        } else {
            baseDir = System.getProperty("user.home") + File.separator + "Library" + File.separator
                    + "Application Support" + File.separator + AllData.messageboxtitle;
        }
        File directory = new File(baseDir);
        if (!directory.exists()) {
            // The folder is made here so that the PrintWriter in handleOfflineActivate can create
            // license.lic without making any parent folders.
            directory.mkdirs();
        }
        licFile = new File(directory, "license.lic");
        licFileOnline = new File(directory, "licenseOnline.lic");
        // This is read once, when the class loads, so an online licence stored later in the
        // session does not change it.
        chkFileOnline = licFileOnline.exists();
    }

    @FXML
    public Button onlineActivate;
    @FXML
    public Button backButtonOnline;
    @FXML
    private TextField orderNoField;
    @FXML
    private TextField activationKeyField;
    @FXML
    private TextField serialNumberField;
    @FXML
    private TextField offlineKeyField;

    private Stage originalStage;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // On Windows the first character of the home path is the drive letter, e.g. "C" from
        // C:\Users\..., which getSerialNumber turns into "vol C:". On macOS it is "/", and the
        // macOS command does not use it.
        serialNumberField.setText(getSerialNumber(System.getProperty("user.home").substring(0, 1)));
    }

    public void setOriginalStage(Stage stage) {
        this.originalStage = stage;
    }

    /**
     * The licence code of the stored offline licence, or 0 when there is none or its key does not
     * check out.
     */
    public static int getUrlResponseFromExistingFileOffline() {
        if (!licFile.exists()) {
            return 0;
        }
        // Only the first line is read. An empty file gives null, and licenceCode turns null into
        // 0.
        try (BufferedReader br = new BufferedReader(new FileReader(licFile))) {
            return licenceCode(br.readLine());
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Asks the licence server about the stored online licence; the code of a "19,N" answer, else 0.
     */
    public static int getUrlResponseFromExistingFileOnline() {
        if (!licFileOnline.exists()) {
            return 0;
        }
        try (BufferedReader br = new BufferedReader(new FileReader(licFileOnline))) {
            // At the end of the file readLine gives null, and decoding null throws. The catch
            // below turns that, bad Base64 and network failures into 0.
            String orderId = new String(Base64.getDecoder().decode(br.readLine()));
            String activationKey = new String(Base64.getDecoder().decode(br.readLine()));
            // Both values are URL-encoded, so a key that contains & or spaces cannot break the
            // query string.
            URL url = new URL(AllData.ToolUri + "order_no=" + URLEncoder.encode(orderId, "UTF-8") + "&activation_key="
                    + URLEncoder.encode(activationKey, "UTF-8") + "&type=3");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            // getResponseMessage sends the request. The body is read only when the reason phrase
            // is "OK", so an error status gives 0.
            if (conn.getResponseMessage().equalsIgnoreCase("ok")) {
                String response = "";
                try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    String inputLine;
                    // Only the last line of the body is kept. Earlier lines are overwritten.
                    while ((inputLine = in.readLine()) != null) {
                        response = inputLine;
                    }
                }
                String[] parts = response.trim().split(",");
                // The answer must be 19 followed by the licence code. For example, "19,2" gives 2,
                // while "19" alone or "20,2" gives 0. A non-number after the comma throws, and the
                // catch turns it into 0.
                if (parts.length > 1 && parts[0].equals("19")) {
                    return Integer.parseInt(parts[1].trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A key is the hash of this machine's serial number, the product code and the order prefix,
     * followed by one character that is the licence code. 0 when it does not check out.
     */
    private static int licenceCode(String key) {
        // The key needs at least one character to compare and one code character. Null, empty and
        // one-character keys give 0.
        if (key == null || key.length() < 2) {
            return 0;
        }
        // A new controller is made only to reach getSerialNumber. Its FXML fields stay null and
        // are not touched.
        String serialNumber = new ActivationTabsController().getSerialNumber(System.getProperty("user.home").substring(0, 1));
        // The digest covers this machine's serial number, so a key checks out only on the machine,
        // product and order prefix it was made for.
        String validKey = new Hash().getHash(serialNumber + StartingFrame.getProductCode(AllData.messageboxtitle) + AllData.orderTFvalue);
        // Everything but the last character must equal the 64-character lower-case hex digest
        // exactly, case included. So a 17-character key such as 0123456789abcdef1 fails here.
        if (!validKey.equals(key.substring(0, key.length() - 1))) {
            return 0;
        }
        try {
            // A last character of "0" passes the hash check but returns 0, so it counts the same
            // as a refusal.
            return Integer.parseInt(key.substring(key.length() - 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The volume serial number of the drive on Windows, the hardware serial number on macOS, and ""
     * where the command is not there.
     */
    public String getSerialNumber(String drive) {
        // This uses the same OS test as the static block, so the choice of command matches the
        // choice of licence folder.
        boolean windows = System.getProperty("os.name").toLowerCase().contains("windows");
        String[] command = windows ? new String[] { "cmd", "/c", "vol " + drive + ":" }
                : new String[] { "system_profiler", "SPHardwareDataType" };
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.contains("Serial Number")) {
                        // On Windows, vol prints "Volume Serial Number is ...", so the text after
                        // the last space is taken. On macOS, system_profiler prints "Serial Number
                        // (system): ...", so the text after the last colon is taken.
                        return line.substring(line.lastIndexOf(windows ? ' ' : ':') + 1).trim();
                    }
                }
            }
        } catch (IOException e) {
            // A missing command fails at start and lands here. A command that runs but prints no
            // serial line falls through to "" without any message.
            System.out.println("No serial number on this machine: " + e.getMessage());
        }
        return "";
    }

    /**
     * UpGrade asks the licence server and enables the buttons again when it has an answer.
     */
    @FXML
    private void handleOnlineActivate(ActionEvent event) {
        // Both buttons are disabled so a second click cannot start a second request while one is
        // running. ActivationTest checks that they are enabled again after the answer.
        onlineActivate.setDisable(true);
        backButtonOnline.setDisable(true);
        // The field texts are read here, on the FX thread, so the worker thread below only gets
        // plain strings.
        String orderNo = orderNoField.getText();
        String activationKey = activationKeyField.getText();
        UpGrade upGrade = new UpGrade();
        upGrade.setActivationController(this);
        new Thread(() -> upGrade.getResponseFromUrl(orderNo, activationKey)).start();
    }

    @FXML
    private void handleOfflineActivate(ActionEvent event) {
        // The key is trimmed so that pasted whitespace cannot break the exact hash comparison.
        String key = offlineKeyField.getText().trim();
        int code = licenceCode(key);
        if (code == 0) {
            showAlert("Please Enter valid Activation key");
            return;
        }
        // The file is written only after the key checks out, so a refused key never creates or
        // overwrites license.lic. A PrintWriter on an existing file empties it first.
        try (PrintWriter out = new PrintWriter(licFile)) {
            out.println(key);
        } catch (IOException e) {
            showAlert("Failed to write data to license file: " + e.getMessage());
            return;
        }
        // intlic is set only after the file is written, so it always agrees with what license.lic
        // holds.
        intlic = code;
        showAlert(AllData.messageboxtitle + " Activated Successfully");
        try {
            // The main window opens before this one closes. A failure to open it is only printed,
            // and the activation still stands.
            new App().start(new Stage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((Stage) offlineKeyField.getScene().getWindow()).close();
        // originalStage is null unless setOriginalStage was called. In that case only the
        // activation window closes.
        if (originalStage != null) {
            originalStage.close();
        }
    }

    @FXML
    private void handleBack(ActionEvent event) {
        ((Stage) ((Node) event.getSource()).getScene().getWindow()).close();
    }

    private void showAlert(String message) {
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle(AllData.messageboxtitle);
        // With no header only the message shows. showAndWait blocks until the user dismisses the
        // alert.
        alert.setHeaderText(null);
        alert.setContentText(message);
        alert.showAndWait();
    }
}
