/*
 * Runs the startup window shown before the main application and decides from the per-user license
 * files whether to start the main App, open activation, or leave the evaluation prompt on screen.
 * The static initializer fixes both license paths once per class load. initialize then runs
 * checkLicenseFiles before it decorates the injected controls. An online license is checked
 * against a server, and an offline one is compared with a hash computed on this machine. Dialogs
 * and stage changes from the online check are queued with Platform.runLater so they run on the
 * JavaFX thread after initialize returns. The button handlers open the activation stage, start a
 * demo session or open web pages through openBrowser.
 */
package com.valredex.DuplicateFileFinder.activation;

import java.awt.Desktop;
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
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import main.App;

import net.Hash;

public class StartingFrameController implements Initializable
{

    @FXML
    private Button Buy_btn;
    @FXML
    private Button btnLiveChat;
    @FXML
    private Button btnContinueDemo;
    @FXML
    private Button btnActivate;
    @FXML
    private TextFlow textFlow;
    @FXML
    private Label linkLabel;
    /**
     * Set to true only by handleDemoButtonAction, after the main App has started in demo mode; it
     * is public static so other classes can read it.
     */
    public static boolean demo=false;
    /**
     * Checked first; when this file exists the offline file is never consulted.
     */
    private static File licFileon;
    private static File licFileonoff;
    /**
     * The query parameters are appended straight after this value, so it must already end where
     * "order_no=" can follow, such as with "?" or "&".
     */
    private static final String TOOL_URI = AllData.ToolUri;
    private static String messageboxtitle = AllData.messageboxtitle;
    String Salesemailid="sales@vendor.example";
    /**
     * Starts true and is cleared as soon as an offline license file is found, before that file is
     * validated, or after a demo session starts.
     */
    public static Boolean isDemo = true;

    // Static initializer to create the directory and locate the license files
    static {
        // Get OS type for proper file paths
        String os = System.getProperty("os.name").toLowerCase();
        // Resolved once per JVM, so a license file created later in the session is only noticed on
        // the next start.
        String baseDir;

        // Set directory paths based on OS
        if (os.contains("windows")) {
            // On Windows the folder sits under the roaming APPDATA directory, named after the
            // message box title.
            baseDir = System.getenv("APPDATA") + File.separator + AllData.messageboxtitle;
        } else {
            // Every OS that is not Windows, Linux included, gets the Library/Application Support
            // path under the user's home.
            baseDir =
                    System.getProperty("user.home") + File.separator + "Library" + File.separator + "Application Support" + File.separator + AllData.messageboxtitle;
        }

        // Create directory if it doesn't exist
        File directory = new File(baseDir);
        if (!directory.exists()) {
            // The mkdirs result is not checked; if creation fails, both files simply report
            // exists() as false and the evaluation screen stays.
            directory.mkdirs();
        }

        // Define license files
        licFileon = new File(baseDir + File.separator + "licenseOnline.lic");
        licFileonoff = new File(baseDir + File.separator + "license.lic");

        // Debug paths
        System.out.println("Checking licenseOnline.lic at: " + licFileon.getAbsolutePath());
        System.out.println("Checking license.lic at: " + licFileonoff.getAbsolutePath());
    }

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        try {
            // The license check runs before the controls are styled. Its alerts and stage closes
            // are deferred through runLater, so they take effect only after this method finishes.
            checkLicenseFiles();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Create the text shown in the TextFlow
        Text text1 = new Text("Thanks for making " + AllData.messageboxtitle
                + " your first choice. As you are using the evaluation version with certain restrictions, "
                + "we advise you to purchase the complete solution that offers full fledged solution.");

        // The TextFlow is filled here rather than in FXML so the product title can be inserted
        // into the sentence.
        textFlow.getChildren().addAll(text1);
        // Optionally set constraints on layout
        textFlow.setMaxWidth(500); // Limit the width

        // Adjust line spacing if needed
        textFlow.setLineSpacing(3);

        // Image(String) treats a scheme-less path as a classpath resource, while the other buttons
        // load theirs through getResourceAsStream.
        Image imageLink = new Image("/images/txt-act.png");
        ImageView imageViewLink = new ImageView(imageLink);
        linkLabel.setGraphic(imageViewLink);

        // Load the image for the Buy_btn
        Image image = new Image(getClass().getResourceAsStream("/images/buy.png"));
        ImageView imageView = new ImageView(image);
        // All four button icons are scaled to the same 35 by 35 box so the buttons line up.
        imageView.setFitWidth(35);
        imageView.setFitHeight(35);
        Buy_btn.setGraphic(imageView);

        // Set initial button style for Buy_btn
        Buy_btn.setStyle("-fx-background-color: linear-gradient(to right, #008AC6, #5C84F3); -fx-text-fill: white; -fx-background-radius: 5px;");

        // Change style on mouse hover for Buy_btn
        Buy_btn.setOnMouseEntered(e -> {
            // Hovering only reverses the order of the two gradient colours; the exit handler must
            // reuse the exact initial string, or the button looks different after its first hover.
            Buy_btn.setStyle("-fx-background-color: linear-gradient(to right, #5C84F3, #008AC6); -fx-text-fill: white; -fx-background-radius: 5px;");
        });

        // Revert style on mouse exit for Buy_btn
        Buy_btn.setOnMouseExited(e -> {
            Buy_btn.setStyle("-fx-background-color: linear-gradient(to right, #008AC6, #5C84F3); -fx-text-fill: white; -fx-background-radius: 5px;");
        });

        // Load the image for the btnLiveChat
        Image image1 = new Image(getClass().getResourceAsStream("/images/livechat.png"));
        ImageView imageView1 = new ImageView(image1);
        imageView1.setFitWidth(35);
        imageView1.setFitHeight(35);
        btnLiveChat.setGraphic(imageView1);

        // Set initial button style for btnLiveChat
        btnLiveChat.setStyle("-fx-background-color: linear-gradient(to right, #008AC6, #5C84F3); -fx-text-fill: white; -fx-background-radius: 5px;");

        // Change style on mouse hover for btnLiveChat
        btnLiveChat.setOnMouseEntered(e -> {
            btnLiveChat.setStyle("-fx-background-color: linear-gradient(to right, #5C84F3, #008AC6); -fx-text-fill: white; -fx-background-radius: 5px;");
        });

        // Revert style on mouse exit for btnLiveChat
        btnLiveChat.setOnMouseExited(e -> {
            btnLiveChat.setStyle("-fx-background-color: linear-gradient(to right, #008AC6, #5C84F3); -fx-text-fill: white; -fx-background-radius: 5px;");
        });

        // Load the image for the btnContinueDemo
        Image image2 = new Image(getClass().getResourceAsStream("/images/tryDemo.png"));
        ImageView imageView2 = new ImageView(image2);
        imageView2.setFitWidth(35);
        imageView2.setFitHeight(35);
        btnContinueDemo.setGraphic(imageView2);

        // Set initial button style for btnContinueDemo
        btnContinueDemo.setStyle("-fx-background-color: linear-gradient(to right, #008AC6, #5C84F3); -fx-text-fill: white; -fx-background-radius: 5px;");

        // Change style on mouse hover for btnContinueDemo
        btnContinueDemo.setOnMouseEntered(e -> {
            btnContinueDemo.setStyle("-fx-background-color: linear-gradient(to right, #5C84F3, #008AC6); -fx-text-fill: white; -fx-background-radius: 5px;");
        });

        // Revert style on mouse exit for btnContinueDemo
        btnContinueDemo.setOnMouseExited(e -> {
            btnContinueDemo.setStyle("-fx-background-color: linear-gradient(to right, #008AC6, #5C84F3); -fx-text-fill: white; -fx-background-radius: 5px;");
        });

        // Load the image for the btnActivate
        Image image3 = new Image(getClass().getResourceAsStream("/images/activate.png"));
        ImageView imageView3 = new ImageView(image3);
        imageView3.setFitWidth(35);
        imageView3.setFitHeight(35);
        btnActivate.setGraphic(imageView3);

        // Set initial button style for btnActivate
        btnActivate.setStyle("-fx-background-color: linear-gradient(to right, #008AC6, #5C84F3); -fx-text-fill: white; -fx-background-radius: 5px;");

        // Change style on mouse hover for btnActivate
        btnActivate.setOnMouseEntered(e -> {
            btnActivate.setStyle("-fx-background-color: linear-gradient(to right, #5C84F3, #008AC6); -fx-text-fill: white; -fx-background-radius: 5px;");
        });

        // Revert style on mouse exit for btnActivate
        btnActivate.setOnMouseExited(e -> {
            btnActivate.setStyle("-fx-background-color: linear-gradient(to right, #008AC6, #5C84F3); -fx-text-fill: white; -fx-background-radius: 5px;");
        });

    }


    /**
     * The online file wins over the offline one. If neither exists nothing happens here and the
     * evaluation buttons stay available.
     */
    private void checkLicenseFiles() throws IOException
    {
        if(licFileon.exists())
        {
            // Check the order number and activation key with the server; if active, open the main frame
            try{
                String orderId ="";
                String activationKey="";
                // Line one holds the Base64 order ID and line two the Base64 activation key; any
                // further lines are still validated but otherwise ignored.
                try(BufferedReader br = new BufferedReader(new FileReader(licFileon))){
                    int count = 1;
                    String line;
                    while((line = br.readLine()) != null){
                        try{
                            // A blank line, even a trailing one, or any character outside the
                            // Base64 alphabet (for example a space or '-') fails this test and
                            // aborts the whole check.
                            if(line != null && !line.trim().isEmpty() && line.matches("^[A-Za-z0-9+/=]+$"))
                            {

                                // Base64 decoding can still throw IllegalArgumentException for
                                // badly placed padding that passes the regex; that case reaches
                                // the same alert below.
                                if(count == 1)
                                    orderId = new String(Base64.getDecoder().decode(line));
                                else if(count ==2)
                                    activationKey = new String(Base64.getDecoder().decode(line));
                            }
                            else
                            {
                                throw  new IllegalArgumentException("Invalid Base64 string in license file");
                            }

                        }catch(IllegalArgumentException e)
                        {
                            showAlert(Alert.AlertType.ERROR, "Invalid license file content: " +e.getMessage(), messageboxtitle, "/images/information-2.png");
                            // Returns from checkLicenseFiles entirely, not just from the loop, so
                            // no server request is made.
                            return;
                        }
                        // Only reached for valid lines, so count matches the position of the line
                        // being read.
                        count += 1;
                    }
                }
                // A file with a single valid line leaves activationKey empty and ends at the error
                // alert below.
                if(!orderId.isEmpty()&& !activationKey.isEmpty())
                {
                    // The decoded values are concatenated into the query unchanged.
                    URL url = new URL(TOOL_URI+ "order_no=" + orderId +"&activation_key=" + activationKey + "&type=3");
                    HttpURLConnection  conn = (HttpURLConnection) url.openConnection();
                    conn.setUseCaches( false );
                    conn.setDefaultUseCaches( false );

                    conn.setRequestMethod("GET");
                    // getResponseMessage sends the request and returns the HTTP reason phrase, so
                    // the branch depends on the phrase "OK" rather than on the numeric status
                    // code.
                    String responsemessage = conn.getResponseMessage();
                    if(responsemessage.equalsIgnoreCase("ok"))
                    {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                        String inputLine;
                        String response = "";
                        // Only the last line of the body is kept; earlier lines are overwritten.
                        while ((inputLine = in.readLine()) != null)
                        {
                            response  = inputLine;
                        }
                        in.close();
                        // The body is read as "code,version": for example "19,2" gives urlresponse
                        // 19 and version 2, which launches the main frame. Codes other than 19, 20
                        // and 13 show nothing.
                        String[] parts = response.split(",");
                        int urlresponse = Integer.parseInt(parts[0]);
                        if (urlresponse == 19)
                        {
                            int version=Integer.parseInt(parts[1]);
                            launchMainFrame(version);
                            // Both this call and launchMainFrame go through runLater, so the main
                            // stage is started before the start frame is closed.
                            closeCurrentStage();
                        }
                        else if(urlresponse == 20 || urlresponse ==13 )
                        {
                            // Code 20 and code 13 share one alert call and differ only in the
                            // message text.
                            showAlert(Alert.AlertType.INFORMATION, urlresponse == 20 ? "Software Not Active" :"Please Enter valid Order no. and Activation key" , messageboxtitle, "/images/information-2.png");
                        }

                    }
                    else
                    {
                        showAlert(Alert.AlertType.INFORMATION, "Unable To Fetch Response From the Server" , messageboxtitle, "/images/information-2.png");
                    }

                }
                else
                {
                    showAlert(Alert.AlertType.ERROR, "License file is missing order ID or activation key", messageboxtitle, "/images/information-2.png");
                }
            }catch(IOException e)
            {
                // Covers connection failures and unreadable files; the user sees the alert and the
                // evaluation screen stays.
                showAlert(Alert.AlertType.ERROR, "Error checking online license: " + e.getMessage(), messageboxtitle, "/images/information-2.png");
            }
        }
        // Check if offline license exists
        else if(licFileonoff.exists())
        {
            isDemo=false;
            String fileKey=null;
            try
            {
                try
                {
                    FileReader fr=new FileReader(licFileonoff);
                    BufferedReader br=new BufferedReader(fr);
                    // Only the first line is read; it holds the key with the licence type digit
                    // appended.
                    fileKey = br.readLine();

                    fr.close();
                }
                catch(Exception ex)
                {
                    showAlert(Alert.AlertType.ERROR, "Error reading offline license file: " + ex.getMessage(), messageboxtitle, "/images/information-2.png");
                    return;
                }
                // An empty or missing key stops here, before the substring steps below, which need
                // at least one character.
                if(fileKey == null || fileKey.trim().isEmpty())
                {
                    Stage defaultStage = new Stage();
                    defaultStage.setResizable(false);
                    defaultStage.centerOnScreen();
                    defaultStage.show();
                    return;
                }
                String product="";
                // The first matching substring of the title decides the product digit, so the
                // order of these tests matters for a title containing more than one; with no match
                // the digit is empty.
                if(AllData.messageboxtitle.contains("Cigati"))
                    product = "3";
                else if(AllData.messageboxtitle.contains("Valredex"))
                    product = "1";
                else if(AllData.messageboxtitle.contains("Macsonik"))
                    product = "4";
                else if(AllData.messageboxtitle.contains("DRS"))
                    product = "5";
                else if(AllData.messageboxtitle.contains("Sysinfo"))
                    product = "2";
                // The serial is built from the drive or root letter of the home path (for example
                // "C" from "C:\Users\...", "/" on macOS), then the product digit and
                // AllData.orderTFvalue, and is then hashed.
                String strSerialNumber=  new ActivationTabsController().getSerialNumber(System.getProperty("user.home").substring(0, 1))+ product + AllData.orderTFvalue;
                String hashKey=new Hash().getHash(strSerialNumber);
                // The last character of the stored key is the licence type
                String licencetype=fileKey.substring(fileKey.length()-1);
                // For a stored key "ABCDEF1" the type is "1" and "ABCDEF" is compared with the
                // computed hash.
                fileKey=fileKey.substring(0,fileKey.length()-1);
                // A last character that is not a digit throws NumberFormatException here, which
                // the outer catch turns into an error alert.
                Integer licencetypeInt=Integer.valueOf(licencetype);

                if(hashKey.equals(fileKey))
                {
                    // Unlike the online branch, this one starts the App directly on the calling
                    // thread and leaves the start frame open.
                    App mf = new App();
                    Stage mainStage = new Stage();
                    mf.start(mainStage);
                    mainStage.centerOnScreen();
                    mainStage.show();
                }
                else
                {
                    // On a mismatch a new ActivationTabsController is bound to a new stage
                    // directly, without loading the FXML as handleActivateButtonAction does.
                    ActivationTabsController af=new ActivationTabsController();
                    Stage activationStage = new Stage();
                    af.setOriginalStage(activationStage);
                    activationStage.centerOnScreen();
                    activationStage.show();

                }
            } catch (Exception ex)
            {
                showAlert(Alert.AlertType.ERROR, "Error processing offline license: " + ex.getMessage(), messageboxtitle, "/images/information-2.png");
            }
        }
    }

    /**
     * Maps the title to a product digit by first matching substring and returns an empty string
     * when nothing matches.
     */
    private String getProductCode()
    {
        if (AllData.messageboxtitle.contains("Cigati"))
        {
            return "3";
        }
        else if (AllData.messageboxtitle.contains("Valredex"))
        {
            return "1";
        }
        else if (AllData.messageboxtitle.contains("Macsonik"))
        {
            return "4";
        }
        else if (AllData.messageboxtitle.contains("DRS"))
        {
            return "5";
        }
        else if (AllData.messageboxtitle.contains("SysInfo"))
        {
            return "2";
        }
        return ""; // Default case
    }

    private void launchMainFrame(int version) {
        // Deferred with runLater so App.start runs after the current initialize or event handling;
        // any failure is only printed.
        Platform.runLater(() -> {
            try {
                App mainFrame = new App();
                // Create a new stage for the main application
                Stage mainStage = new Stage();
                mainFrame.start(mainStage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void closeCurrentStage() {
        Platform.runLater(() -> {
            // Any injected control would find the window; the lookup must run after the view has
            // been placed in a Scene, or getScene() returns null.
            Stage stage = (Stage) btnLiveChat.getScene().getWindow();
            stage.close();
        });
    }

    private void showAlert(Alert.AlertType alertType, String content, String title, String imagePath) {
        // Queued on the JavaFX thread so the method can be called while the view is still being
        // built; showAndWait then blocks only inside that queued runnable.
        Platform.runLater(() -> {
            Alert alert = new Alert(alertType);
            alert.setTitle(title);
            alert.setHeaderText(null);
            alert.setContentText(content);

            if (imagePath != null) {
                // A missing image resource leaves the alert with its default graphic instead of
                // failing.
                InputStream imageStream = getClass().getResourceAsStream(imagePath);
                if (imageStream != null) {
                    Image image = new Image(imageStream);
                    ImageView imageView = new ImageView(image);
                    imageView.setFitHeight(50);
                    imageView.setFitWidth(50);
                    alert.setGraphic(imageView);
                }
            }

            alert.showAndWait();
        });
    }


    //this function is used to open the ActivationPage on top of the current StartingFrame stage
    @FXML
    public void handleActivateButtonAction(ActionEvent event)
    {
        try
        {
            // Get the current Stage
            Stage currentStage = (Stage) ((Node) event.getSource()).getScene().getWindow();

            // Load the ActivationTabs FXML file
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/ActivationTabs.fxml"));
            // load() must run before getController(), which returns null until the FXML has been
            // loaded.
            AnchorPane root = loader.load();
            ActivationTabsController activationTabsController = loader.getController();
            // The start frame's stage is handed over so the activation controller can work with
            // the window it was opened from.
            activationTabsController.setOriginalStage(currentStage);

            // Create a new Stage for the ActivationTabs page
            Stage activationStage = new Stage();
            activationStage.setTitle("Activation");

            // Set the loaded FXML content as the scene of the new Stage
            Scene scene = new Scene(root);
            activationStage.setScene(scene);

            // Set the logo image
            activationStage.getIcons().add(new Image(getClass().getResourceAsStream("/logo(48x48).png")));

            // Set the current Stage as the owner of the new Stage
            activationStage.initOwner(currentStage);

            // Show the new Stage
            activationStage.show();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Failed to load ActivationTabs stage: " + e.getMessage());
        }
    }
    @FXML
    private void handleBuyButtonAction(ActionEvent event) {
        // Opens the purchase page from AllData in the system browser.
        openBrowser(AllData.buyurl);

    }

    @FXML
    private void handleLiveChatButtonAction(ActionEvent event) {
        // Opens the help page from AllData in the system browser.
        openBrowser(AllData.helpuri);
    }

    @FXML
    public void handleDemoButtonAction(ActionEvent event) {
        // Create an alert dialog to display demo version information
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle(AllData.messageboxtitle);

        // Set the custom icon for the dialog
        Stage currentLocalStage = (Stage) alert.getDialogPane().getScene().getWindow();
        // The icon is set on the dialog's own window before it is shown, so the custom logo
        // appears in its title bar.
        currentLocalStage.getIcons().add(new Image(getClass().getResourceAsStream("/images/logo(32x32).png")));

        alert.setHeaderText("Demo Version Information");

        // Set the demo conditions and customize buttons
        alert.setContentText(AllData.getDemoConditionMessage());
        // OK is left as the only button, so the demo starts only from an explicit OK result.
        alert.getButtonTypes().setAll(ButtonType.OK);

        // Show the alert dialog and wait for user response
        Optional<ButtonType> result = alert.showAndWait();
        // If user clicked OK, proceed
        if (result.isPresent() && result.get() == ButtonType.OK) {
            try {
                App mf = new App();
                Stage mainStage = new Stage();
                mf.start(mainStage);
                Stage currentStage = (Stage) btnContinueDemo.getScene().getWindow();
                currentStage.close();
                // The flags change only after App.start succeeds and the start frame is closed; if
                // start throws they stay unchanged.
                demo=true;
                isDemo=false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once in both branches; a failure to open the page is only printed.
     */
    public static void openBrowser(String url) {
        if (Desktop.isDesktopSupported()) {
            // On a thread of its own: on Linux, AWT's Desktop takes the GTK lock that the JavaFX
            // thread holds while it handles the click, and the window would hang.
            new Thread(() -> {
                try {
                    Desktop.getDesktop().browse(new URL(url).toURI());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        } else {
            Runtime runtime = Runtime.getRuntime();
            try {
                // Runs xdg-open as a separate process without waiting for it; the URL is appended
                // after a space in a single command string.
                runtime.exec("xdg-open " + url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
