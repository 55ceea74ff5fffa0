package controller;

import Activation.ency;

import com.valredex.DuplicateFileFinder.activation.ActivationTabsController;
import com.valredex.DuplicateFileFinder.activation.LicenseManager;
import com.aspose.cells.BorderCollection;
import com.aspose.cells.Cells;
import com.aspose.cells.Font;
import com.aspose.cells.ImageOrPrintOptions;
import com.aspose.cells.PageSetup;
import com.aspose.cells.PdfSaveOptions;
import com.aspose.cells.SheetRender;
import com.aspose.cells.Style;
import com.aspose.cells.StyleFlag;
import com.aspose.cells.Workbook;
import com.aspose.cells.Worksheet;
import com.aspose.pdf.Document;
import com.aspose.pdf.ImageStamp;
import com.aspose.pdf.Page;
import com.aspose.words.Cell;
import com.aspose.words.DocumentBuilder;
import com.aspose.words.HeaderFooter;
import com.aspose.words.HeaderFooterCollection;
import com.aspose.words.HtmlSaveOptions;
import com.aspose.words.ImageSaveOptions;
import com.aspose.words.License;
import com.aspose.words.OdtSaveOptions;
import com.aspose.words.PageSet;
import com.aspose.words.Paragraph;
import com.aspose.words.Row;
import com.aspose.words.Run;
import com.aspose.words.Section;
import com.aspose.words.Shape;
import com.aspose.words.Table;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.AlphaComposite;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.text.Text;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

import main.AllData;

import org.apache.tika.Tika;

/**
 * Mixes per-window fields injected from FXML with static fields that every instance and every
 * background task sees, so state such as the file table or the chosen format outlives any one
 * window.
 */
public class ApplicationController { 
	
/**
 * Starts as true and is overwritten in initialize from the license level; while true, PDF,
 * Word-based and image outputs get the watermark and processObject stops a file after 19 short
 * values.
 */
public static boolean isDemo = true;
	
	/**
	 * Shown in the about window title and its "Licensed To" line; initialize sets it from the
	 * level, and setStage may overwrite it with its own wording.
	 */
	public static String licensName = "";
	
	@FXML
	private Button activateSoftwareButton;

	@FXML
	private Button addFileButton;
	
	@FXML
	private Button addFolderButton;
	
	@FXML
	private ImageView appImage;
	
	@FXML
	private Text appTitle;

	@FXML
	private Button buyButton;

	@FXML
	private Button convertButton;
	
	@FXML
	private ImageView defaultImage;

	@FXML
	private Button exitButton;

	@FXML
	private Button exploreMoreProductsButton;

	/**
	 * The input view; it and reportPanel are switched so that one is visible at a time, by
	 * conversion success and by convertMoreButton.
	 */
	@FXML
	private StackPane firstStackPanel;

	@FXML
	private Text footerText;

	@FXML
	private Button helpButton;

	@FXML
	private Button infoButton;

	@FXML
	private Button menuButton;

	/**
	 * The drop-down menu; its visibility is kept equal to ifMenu, and most button handlers hide it
	 * before doing their own work.
	 */
	@FXML
	private StackPane menuStackPannel;

	@FXML
	private Button othersButton;

	@FXML
	private Button previousFirstButton;

	@FXML
	private Button removeAllButton;

	@FXML
	private Button removeButton;

	@FXML
	private Button softwareGuideButton;

	/**
	 * Host for tableView, which is built in code and anchored to all four edges in initialize.
	 */
	@FXML
	private AnchorPane tableAnchorPanel;

	@FXML
	private Button updateSoftwareButton;

	@FXML
	private Button nextButton;

	/**
	 * Report view shown after a conversion task succeeds; it holds reportTableView through
	 * reportTableAnchorPanel.
	 */
	@FXML
	private StackPane reportPanel;
	
	@FXML
	private AnchorPane reportTableAnchorPanel;

	@FXML
	private Button viewButton;
	
	@FXML
	private Button convertMoreButton;

	@FXML
	private Button downloadReportButton;
	
	/**
	 * Made visible only when some license source reports a level above 0, at the end of
	 * initialize.
	 */
	@FXML
	private  Button deactivateButton;
	
	/**
	 * Mirrors menuStackPannel's visibility; every place that hides the menu also sets this to
	 * false, so the next menuButton click shows it rather than toggling to hidden.
	 */
	private boolean ifMenu = false;
	
	/**
	 * Backing list of tableView; being static, rows persist across controller instances, and
	 * background scans add rows only through Platform.runLater.
	 */
	private  static ObservableList<JSONFileModel> tableData = FXCollections.observableArrayList();
	/**
	 * One row per output file written, appended on the JavaFX thread by convertToFileFormat and
	 * exported by the download-report handler.
	 */
	private  static ObservableList<ReportFileModel> reportTableData = FXCollections.observableArrayList();

	/**
	 * Built in code, not from FXML; its columns and placement in tableAnchorPanel are set in a
	 * runLater inside initialize.
	 */
	public TableView<JSONFileModel> tableView = new TableView<>();
	/**
	 * Its three visible columns and its placement in reportTableAnchorPanel are likewise set in a
	 * runLater inside initialize.
	 */
	public TableView<ReportFileModel> reportTableView = new TableView<ReportFileModel>();
	
	/**
	 * Serial number the next added row gets; rows take it with serialNumber++, removeAll resets it
	 * to 1, and arrangeTableRows renumbers rows and leaves it one past the last.
	 */
	public static int serialNumber = 1;
	
	/**
	 * S.No. of the next report row; it is incremented inside runLater lambdas and not reset here,
	 * so numbering carries on across conversion runs.
	 */
	public  static int FILE_CONVERTED_COUNT = 1;
	
	/**
	 * Absolute paths already in the table; Set.add returning false is how both add paths detect a
	 * duplicate, and remove/removeAll keep it in step with tableData.
	 */
	public static Set<String> directoryAndFiles = new HashSet<>();
	
	/**
	 * New JSON files found by the current folder scan; it is reset before each scan and checked
	 * for zero by the scan task's success handler to pick the alert.
	 */
	public static int totalCount = 0;
	/**
	 * Scratch value for the size of the file getAllTheJSONFiles is looking at, first in KB and
	 * then in MB when above 1024 KB.
	 */
	public static double fileSize = 0;

	/**
	 * No progress value is set on it, so it shows the indeterminate spinner; the same node is
	 * placed in each new progress window.
	 */
	public ProgressIndicator progressIndicator = new ProgressIndicator();
	/**
	 * Shows totalCount during a folder scan and totalConverted during conversion; the same label
	 * is reused by both progress windows.
	 */
	public Label countFileLabel = new Label();
	/**
	 * Shows the path of the file being scanned or the "Processing:" path of the file being
	 * converted.
	 */
	public Label fileNameLabel = new Label();
	/**
	 * Set true when the user confirms closing the scan's progress window; getAllTheJSONFiles
	 * checks it before each directory and each entry and returns early.
	 */
	public AtomicBoolean isStopped = new AtomicBoolean(false);

	/**
	 * The progress window built last; it is assigned inside a runLater in startProgressStage, and
	 * both the scan and conversion success handlers close it.
	 */
	public static Stage progressStageStatic = null; 
	/**
	 * Main window captured when Convert is pressed; it becomes the owner of the conversion
	 * progress window.
	 */
	public static Stage currentWindowStage = null; 

	
	/**
	 * Heading label created by startProgressStage; it stays null until that window's runLater has
	 * run, which is why its text is also set through runLater.
	 */
	public Label scan = null;
	
	/**
	 * Chosen by the Table View radio when Convert is pressed; setStyle and the DOCX branch read it
	 * while building output, so it must be set before startConvertion.
	 */
	public static boolean IS_TABLE_VIEW = true;
	
	/**
	 * Set by confirming a close of the progress window; processFile and processObject return as
	 * soon as they see it.
	 */
	private static AtomicBoolean isConversionStopped = new AtomicBoolean(false);

	/**
	 * Output files written in the current run; reset at task start and incremented once per file
	 * saved, or once per page for image and TIFF outputs.
	 */
	private static AtomicInteger totalConverted = new AtomicInteger(0);

	/**
	 * One shared detector used to sniff the MIME type of base64 string values.
	 */
	private static final Tika TIKA = new Tika();
	
	/**
	 * Set when a folder scan meets a path already in directoryAndFiles, so a scan that adds
	 * nothing can say the files were already added rather than that none exist.
	 */
	static boolean IS_JSON_FILE_ALREADY_ADDED = false;
	
	/**
	 * Stays null until setupLogger succeeds, which first happens when Convert is pressed.
	 */
	private static Logger logger = null;
	/**
	 * Folder picked in the Log Path box; setupLogger creates the log file in it.
	 */
	private static String logFilePathText = null;
	
	
	/**
	 * One icon node used as the graphic of several alerts in this class.
	 */
	private ImageView appImageIcon = new ImageView(new Image(getClass().getResource(AllData.appIcon).toExternalForm()));
	
	/**
	 * License level from the activation data, 0 to 4, mapped to the flags and licensName in
	 * initialize.
	 */
	int lic = 0;
	
	static {
		// Runs once when the class loads: the resource data.txt is turned into text by
		// ency.decrypt, written to Email.txt in the temp folder, handed as a license file to the
		// Word, PDF and Cells libraries, then deleted; any failure is printed and loading goes on.
		try {
	 		
	 		License license_word = null;
	 		
	        InputStream is =  ApplicationController.class.getResourceAsStream("/data.txt");
	        
	        // The buffer is sized by available() and filled by one read call, so the whole
	        // resource is expected in a single read.
	        byte[] buff = new byte[is.available()];
	        
	        is.read(buff);
	        
	        ency decryptor = new ency();
	        String decrpt = decryptor.decrypt(buff);
	        
	        // The libraries' setLicense here takes a file path, so the decrypted text is written
	        // to disk before the three calls below.
	        OutputStream outStream = new FileOutputStream(System.getProperty("java.io.tmpdir")+File.separator+"Email.txt"); 
            outStream.write( decrpt.getBytes());
            is.close(); 
            outStream.flush();
            outStream.close();
	        
            File file = new File(System.getProperty("java.io.tmpdir")+File.separator+"Email.txt");
	        
            if(file.exists()) {
            	try {
            		 license_word = new License();
                     com.aspose.pdf.License lic_pdf = new com.aspose.pdf.License();
                     com.aspose.cells.License lic_cell = new com.aspose.cells.License();
                     
                     license_word.setLicense(file.getPath());
                     lic_pdf.setLicense(file.getPath());
                     lic_cell.setLicense(file.getPath());
                     // Reached only after all three setLicense calls return, so the temp file is
                     // removed once every library has read it.
                     file.delete();
            	}catch (Error ex) {
                    // Print the exception to the standard error stream
                    StringWriter sw = new StringWriter();
                     PrintWriter pw = new PrintWriter(sw);
                     ex.printStackTrace(pw);
                    ex.printStackTrace();
                } catch (Exception e1) {
                    StringWriter sw = new StringWriter();
                     PrintWriter pw = new PrintWriter(sw);
                     e1.printStackTrace(pw);
                }
            }
		}catch(Exception ex) {
			// An exception in reading, decrypting or writing is printed to standard output; the
			// class still loads, with no license applied.
			StringWriter sw = new StringWriter();
			   PrintWriter pw = new PrintWriter(sw);
			   ex.printStackTrace(pw);
			   System.out.println(sw.toString());
		}

		
	}
	
	/**
	 * Label text of the chosen format, such as "PDF"; convertToFileFormat picks its branch by
	 * equals on it.
	 */
	private static String fileFormatName = null;
	/**
	 * Root folder of one run; processFile recreates each input's parent path below it.
	 */
	private static String destinationFolder = null;
	
	/**
	 * Replaced with a new counter starting at 1 before each file; processObject adds one per short
	 * value row and stops the file at 20 in demo mode.
	 */
	private static AtomicInteger demoCount = new AtomicInteger(1);
	
	
	/**
	 * The four license flags below, plus isDemo, are all set in initialize for levels 0 to 4; a
	 * level outside that range leaves their earlier values in place.
	 */
	private static boolean singlelicense = false;
	private static boolean techLicense = false;
	private static boolean adminLicense = false;
	/**
	 * Starts true, so with a level outside 0 to 4 on first load both this and isDemo stay true:
	 * the options dialog offers the enterprise list and outputs are still watermarked.
	 */
	private static boolean enterpriceLicense = true;
	
	/**
	 * Main window passed in by setStage; its title shows the license name.
	 */
	private Stage mainStage = null;
	
	
	/**
	 * FXMLLoader calls initialize after injecting the fields; it fills header texts, wires button
	 * handlers, sets the license flags and defers the table and scene setup to runLater, since the
	 * root is not in a Scene yet.
	 */
	@FXML
    void initialize() {
		
		// Same icon resource as appImageIcon, loaded again for the header image.
		Image img = new Image(getClass().getResource(AllData.appIcon).toExternalForm());
		appImage.setImage(img);
		
		appTitle.setText(AllData.tagline);
		
		footerText.setText(AllData.copyRightName);
		
		// ifMenu is false here, so the menu starts hidden.
		menuStackPannel.setVisible(ifMenu);
	
		
		// Each of these buttons only opens a URL through openLink, which runs the browse call off
		// the JavaFX thread.
		buyButton.setOnAction(event -> {
				openLink(AllData.buyurl);
		});
		
		exploreMoreProductsButton.setOnAction(event -> {
				openLink(AllData.exploreMoreProducts);
		});
	
		
		
        helpButton.setOnAction(event -> {
				openLink(AllData.helpuri);
		});
		
		softwareGuideButton.setOnAction(event -> {
				openLink(AllData.helpurl);
		});
		
	
		updateSoftwareButton.setOnAction(event -> {
				openLink(AllData.updatedExeUrl);
		});
		
		// setOnAction further down sets the info button's handler again, and the later assignment
		// replaces this one, so a click opens the about window.
		infoButton.setOnAction(event -> {
				openLink(AllData.infourl);
		});
		
		// Flips ifMenu and applies it, so successive clicks show and hide the menu.
		menuButton.setOnAction(event -> {
			ifMenu = !ifMenu;
			menuStackPannel.setVisible(ifMenu);
		});
		
		// Moving into the file table hides the menu, so it does not stay open over the rows.
		tableView.setOnMouseEntered(ev -> {
			Platform.runLater(() -> {
				menuStackPannel.setVisible(false);
				ifMenu = false;
			});
		});
		
		// setStyle replaces the whole inline style, so the entered and exited styles each restate
		// border, radius and font and differ only in swapping the background and text colours.
		buyButton.setOnMouseEntered(event -> {

			buyButton.setStyle("-fx-background-color: #055fbf;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: white;");

		});
		buyButton.setOnMouseExited(event -> {

			buyButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: #055fbf;");

		});
		exploreMoreProductsButton.setOnMouseEntered(event -> {

			exploreMoreProductsButton.setStyle("-fx-background-color: #055fbf;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: white;");

		});
		exploreMoreProductsButton.setOnMouseExited(event -> {

			exploreMoreProductsButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: #055fbf;");

		});
		helpButton.setOnMouseEntered(event -> {

			helpButton.setStyle("-fx-background-color: #055fbf;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: white;");

		});
		helpButton.setOnMouseExited(event -> {

			helpButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: #055fbf;");

		});
		softwareGuideButton.setOnMouseEntered(event -> {

			softwareGuideButton.setStyle("-fx-background-color: #055fbf;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: white;");

		});
		softwareGuideButton.setOnMouseExited(event -> {

			softwareGuideButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: #055fbf;");

		});
		updateSoftwareButton.setOnMouseEntered(event -> {

			updateSoftwareButton.setStyle("-fx-background-color: #055fbf;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: white;");

		});
		updateSoftwareButton.setOnMouseExited(event -> {

			updateSoftwareButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: #055fbf;");

		});
		infoButton.setOnMouseEntered(event -> {

			infoButton.setStyle("-fx-background-color: #055fbf;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: white;");

		});
		infoButton.setOnMouseExited(event -> {

			infoButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: #055fbf;");

		});
		activateSoftwareButton.setOnMouseEntered(event -> {

			activateSoftwareButton.setStyle("-fx-background-color: #055fbf;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: white;");

		});
		activateSoftwareButton.setOnMouseExited(event -> {

			activateSoftwareButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: #055fbf;");

		});
		exitButton.setOnMouseEntered(event -> {

			exitButton.setStyle("-fx-background-color: #055fbf;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: white;");

		});
		exitButton.setOnMouseExited(event -> {

			exitButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: #055fbf;");

		});
		deactivateButton.setOnMouseEntered(event -> {

			deactivateButton.setStyle("-fx-background-color: #055fbf;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: white;");

		});
		deactivateButton.setOnMouseExited(event -> {

			deactivateButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #055fbf;"
					+ "-fx-border-radius:10px;" + "-fx-font-size: 12px;" + "-fx-font-weight: bold;"
					+ "-fx-text-fill: #055fbf;");

		});
		
		// Opens the activation window from ActivationTabs.fxml owned by the main window;
		// setOriginalStage gives its controller the main stage, and the window is not modal.
		activateSoftwareButton.setOnAction(event -> {
			Platform.runLater(() -> {
				try {
					// The window is taken from the clicked node's scene, so it is the main window
					// that owns the button.
					Stage currentStage = (Stage) ((Node) event.getSource()).getScene().getWindow();
					FXMLLoader loader = new FXMLLoader(getClass().getResource("/ActivationTabs.fxml"));
					AnchorPane root = loader.load();
					ActivationTabsController controller = loader.getController();
					controller.setOriginalStage(currentStage);
					
					Stage activationStage = new Stage();
					activationStage.setTitle("Activation");
					activationStage.setScene(new Scene(root));
					activationStage.getIcons().add(new Image(getClass().getResourceAsStream("/logo(48x48).png")));
					activationStage.initOwner(currentStage);
					activationStage.show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			});
		});
		
		// Determine the license type from the online or offline activation data
		if (ActivationTabsController.chkFileOnline) {
			
			// On the online path, a urlresponse of 0 makes the level come from
			// getUrlResponseFromExistingFileOnline; any other value is used as is.
			if (ActivationTabsController.urlresponse == 0) {
				lic = ActivationTabsController.getUrlResponseFromExistingFileOnline();
			} else {
				lic = ActivationTabsController.urlresponse;
			}
			
			// Maps the level: 0 Demo, 1 Single User, 2 Administrator, 3 Technician, 4 Enterprise;
			// each branch sets exactly one flag true. A level of 5 matches no branch and leaves
			// flags and licensName unchanged.
			if (lic == 0) {
				isDemo = true;
				singlelicense = false;
				enterpriceLicense = false;
				adminLicense = false;
				techLicense = false;
				licensName = "Demo";
			} else if (lic == 1) {
				isDemo = false;
				singlelicense = true;
				enterpriceLicense = false;
				adminLicense = false;
				techLicense = false;
				licensName = "Single User";
			} else if (lic == 2) {
				isDemo = false;
				singlelicense = false;
				enterpriceLicense = false;
				adminLicense = true;
				techLicense = false;
				licensName = "Administrator";
			} else if (lic == 3) {
				isDemo = false;
				singlelicense = false;
				enterpriceLicense = false;
				adminLicense = false;
				techLicense = true;
				licensName = "Technician";
			} else if (lic == 4) {
				isDemo = false;
				singlelicense = false;
				enterpriceLicense = true;
				adminLicense = false;
				techLicense = false;
				licensName = "Enterprise";
			}
			
			// Only prints the first flag that is true, checked in the order demo, single, admin,
			// technician, enterprise.
			if (isDemo) {
				System.out.println("This is Demo Version");
			} else if (singlelicense) {
				System.out.println("This is Single License Version");
			} else if (adminLicense) {
				System.out.println("This is Administration License Version");
			} else if (techLicense) {
				System.out.println("This is Technician Version");
			} else if (enterpriceLicense) {
				System.out.println("This is Enterprise Version");
			}
			
		} else {
			
			// Offline path: an intlic of 0 makes the level come from
			// getUrlResponseFromExistingFileOffline, then the same 0 to 4 mapping follows.
			if (ActivationTabsController.intlic == 0) {
				lic = ActivationTabsController.getUrlResponseFromExistingFileOffline();
			} else {
				lic = ActivationTabsController.intlic;
			}
			
			System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++   " + lic);
			
			if (lic == 0) {
				isDemo = true;
				singlelicense = false;
				enterpriceLicense = false;
				adminLicense = false;
				techLicense = false;
				licensName = "Demo";
			} else if (lic == 1) {
				isDemo = false;
				singlelicense = true;
				enterpriceLicense = false;
				adminLicense = false;
				techLicense = false;
				licensName = "Single User";
			} else if (lic == 2) {
				isDemo = false;
				singlelicense = false;
				enterpriceLicense = false;
				adminLicense = true;
				techLicense = false;
				licensName = "Administrator";
			} else if (lic == 3) {
				isDemo = false;
				singlelicense = false;
				enterpriceLicense = false;
				adminLicense = false;
				techLicense = true;
				licensName = "Technician";
			} else if (lic == 4) {
				isDemo = false;
				singlelicense = false;
				enterpriceLicense = true;
				adminLicense = false;
				techLicense = false;
				licensName = "Enterprise";
			}
			
			if (isDemo) {
				System.out.println("This is Demo Version");
			} else if (singlelicense) {
				System.out.println("This is Single License Version");
			} else if (adminLicense) {
				System.out.println("This is Administration License Version");
			} else if (techLicense) {
				System.out.println("This is Technician Version");
			} else if (enterpriceLicense) {
				System.out.println("This is Enterprise Version");
			}
			
		}
		
		 infoButton.setOnAction(ev->{
			 
			
		        // Taken before runLater so the owner is the window that holds the button at click
		        // time.
		        Stage currentStage = (Stage) infoButton.getScene().getWindow();
		        
			    Platform.runLater(() -> {
			            
			            // Create a new Stage for the about window
			        	Stage aboutStage = new Stage();
			        	// Application-modal, so the main window takes no input until the about
			        	// window closes.
			        	aboutStage.initModality(Modality.APPLICATION_MODAL);
			        	aboutStage.initOwner(currentStage);
			        	aboutStage.setTitle(AllData.appTitle+" ("+licensName+")");
			        	aboutStage.getIcons().add(new Image(getClass().getResource(AllData.appIcon).toExternalForm()));
			            aboutStage.setWidth(500);
			            aboutStage.setHeight(380);
			         // Prevent resizing
			            aboutStage.setResizable(false);
			            
			            // Center the stage on the screen
			            aboutStage.centerOnScreen();
			            
			            // Fires only for a close from the window frame; OK closes the window, and
			            // Cancel or a failure consumes the event so the window stays open.
			            aboutStage.setOnCloseRequest(eve->{
			            	
			            	try {
			            		Alert alert = new Alert(Alert.AlertType.WARNING);

							    alert.setTitle(AllData.appTitle);
							    alert.setHeaderText("Warning");
							    alert.setContentText("Are you sure?");
							    
							    alert.setGraphic(appImageIcon);
							    
							    Stage alertStage = (Stage) alert.getDialogPane().getScene().getWindow();

						    	alertStage.getIcons().add(new Image(getClass().getResource(AllData.appIcon).toExternalForm()));
						    	
						    	Optional<ButtonType> result = alert.showAndWait();
							
							 	// Any answer other than OK, including closing the alert itself,
							 	// keeps the about window open.
							 	if (result.isPresent() && result.get() == ButtonType.OK)
							 	{
							 		aboutStage.close();
							 	} else {
							 		
							 		eve.consume(); 
							 		
							 	}
			            	}catch(Exception ex) {
			            		
			            		ex.printStackTrace();
			            		
			            		eve.consume();
			            		
			            	}
			            	
			            });
			            
			            
			            // The banner comes from the about.png resource at the classpath root; a
			            // missing resource makes getResource return null and the lambda fail
			            // before the window shows.
			            ImageView bannerImage = new ImageView(new Image(getClass().getResource("/about.png").toExternalForm()));  
			            
			            VBox imageBox = new VBox(bannerImage);
			            
			            
			            Text headingText = new Text(AllData.appTitle);
			            headingText.setStyle("-fx-font-size: 14px;"
			            		            +"-fx-font-weight: bold;"
			            		            +"-fx-text-fill: #055fbf;");
			            
			            Text copyText = new Text(AllData.copyRightName);
			            copyText.setStyle("-fx-font-size: 12px;"+
					            		  "-fx-text-fill: #055fbf;");
			           
			            
			            Text productText = new Text("Product Information");
			            productText.setStyle("-fx-font-size: 14px;"
		            		            +"-fx-font-weight: bold;"
		            		            +"-fx-text-fill: #055fbf;");
			            
			            Text editionText = new Text("  > Edition :        ");
			            editionText.setStyle("-fx-font-size: 14px;"+
			            		     "-fx-text-fill: #055fbf;");
			            
			            Text standardText = new Text("  Standard");
			            standardText.setStyle("-fx-font-size: 14px;"+
					            		     "-fx-text-fill: #055fbf;");
			           
			            
			            HBox topBox = new HBox(15, editionText, standardText);
			         
			            Text verText = new Text("  > Version :        ");
			            verText.setStyle("-fx-font-size: 14px;"+
					            		     "-fx-text-fill: #055fbf;");
			            
			            Text versText = new Text(" 26.01");
			            versText.setStyle("-fx-font-size: 14px;"+
					            		     "-fx-text-fill: #055fbf;");
			            
			            
			            HBox secBox = new HBox(15, verText, versText);
			           
			            Text licensText = new Text("  > Licensed To : ");
			            licensText.setStyle("-fx-font-size: 14px;"+
					            		     "-fx-text-fill: #055fbf;");
			            
			            // Read when the window is built, so it shows licensName as it was at click
			            // time.
			            Text licNText = new Text(licensName);
			            licNText.setStyle("-fx-font-size: 14px;"+
					            		     "-fx-text-fill: #055fbf;");
			            
			            HBox thirdBox = new HBox(15, licensText, licNText);
			            
			            
			            
			            Text supportText = new Text("Support Information");
			            supportText.setStyle("-fx-font-size: 14px;"
		            		            +"-fx-font-weight: bold;"
		            		            +"-fx-text-fill: #055fbf;");
			            
			            
			            Hyperlink homeHyperlink = new Hyperlink("Home");
			            homeHyperlink.setOnAction(eve->{
			            	
			            	openLink(AllData.websiteurl);
			            	
			            });
			            
			            
			            Hyperlink liveChat = new Hyperlink("Live Chat");
			            liveChat.setOnAction(eve->{
			            	
			            	openLink(AllData.helpuri);
			            	
			            });
			            
			            // Builds a mailto URI from the sales address and hands it to the mail
			            // client off the JavaFX thread; on a system without Desktop support the
			            // click does nothing.
			            Hyperlink mailLink = new Hyperlink(AllData.salemailid);
			            mailLink.setOnAction(eve->{
			            	
			            	try {

			     	            URI mailto = new URI("mailto:"+AllData.salemailid);

			     	                if (Desktop.isDesktopSupported())
			     	                {
			     	                    onDesktopThread(() -> Desktop.getDesktop().mail(mailto));
			     	                }

			     	        } catch (Exception ex) {
			     	            ex.printStackTrace();
			     	        }
			            	
			            	
			            });
			            
			            
			            Button viewUserLicense = new Button("View User License");
			            Button close = new Button("Close");
			
			            viewUserLicense.setStyle("-fx-background-color: white;"+
										         "-fx-font-size: 12px;"+
										         "-fx-font-weight: bold;"+
										         "-fx-text-fill: #055fbf;"+
										         "-fx-border-color: #003a79;");
			           
			            close.setStyle("-fx-background-color: white;"+
									   "-fx-font-size: 12px;"+
									   "-fx-font-weight: bold;"+
									   "-fx-text-fill: #055fbf;"+
									   "-fx-border-color: #003a79;");
			            
			            
			            viewUserLicense.setOnMouseEntered(event-> {
			            	                                   viewUserLicense.setStyle("-fx-background-color: #055fbf;"+
			            			                                                     "-fx-font-size: 12px;"+
			            			               			                             "-fx-font-weight: bold;"+
			            			               			            		         "-fx-text-fill: white;"+
			            			               			            	             "-fx-border-color: #003a79;");
			            	
			            });
			            
			            viewUserLicense.setOnMouseExited(event-> {
			            	                                   viewUserLicense.setStyle("-fx-background-color: white;"+
			            				                             		            "-fx-font-size: 12px;"+
			            				               			                            "-fx-font-weight: bold;"+
			            				               			            		     "-fx-text-fill: #055fbf;"+
			            				               			            	        "-fx-border-color: #003a79;");
			            	
			            });
			            close.setOnMouseEntered(event-> {
			            	                                   close.setStyle("-fx-background-color: #055fbf;"+
			            			                                                     "-fx-font-size: 12px;"+
			            			               			                             "-fx-font-weight: bold;"+
			            			               			            		         "-fx-text-fill: white;"+
			            			               			            	             "-fx-border-color: #003a79;");
			            	
			            });
			            
			            close.setOnMouseExited(event-> {
			            	                                   close.setStyle("-fx-background-color: white;"+
			            				                             		            "-fx-font-size: 12px;"+
			            				               			                            "-fx-font-weight: bold;"+
			            				               			            		     "-fx-text-fill: #055fbf;"+
			            				               			            	        "-fx-border-color: #003a79;");
			            	
			            });
			            
			            
			            viewUserLicense.setMaxWidth(120);
			            viewUserLicense.setMinWidth(120);
			            viewUserLicense.setPrefWidth(120);
			            
			            close.setMaxWidth(120);
			            close.setMinWidth(120);
			            close.setPrefWidth(120);	        
			            
			            HBox lastButtonBox = new HBox(10, viewUserLicense, close);
			            
			            
			            // Stage.close() called from code does not fire the close request, so the
			            // Close button shuts the window without the "Are you sure?" alert.
			            close.setOnAction(eve->{

				           	Platform.runLater(() -> {
				           		
				           		aboutStage.close();
				           		
				           	});
			            	
			            });
			            
			            
			            viewUserLicense.setOnAction(evn->{
			            	
			            	openLink(AllData.eulaLink);
			            	
			            });
			            
			           
			            // Left column holds the banner, right column stacks heading, product
			            // lines, support links and the two buttons, 10 px apart.
			            VBox infoBox = new VBox(10, headingText, copyText, productText, topBox, secBox, thirdBox, supportText,homeHyperlink,liveChat,mailLink,lastButtonBox);
			            
			            HBox box = new HBox(10, imageBox,infoBox);
			            box.setStyle("-fx-background-color: white;");
		            	
		                Scene scene = new Scene(box);

		                aboutStage.setScene(scene);

		                // Show the about stage
		                aboutStage.show();
			    	}); 
			        
		        });
		 
		 
		 // Adds one file: it must not be blank, must parse as JSON or as a zip with a JSON entry,
		 // and must not be listed yet; each failure shows its own alert and adds nothing.
		 addFileButton.setOnAction(event -> {

					Platform.runLater(() -> {
						menuStackPannel.setVisible(false);
						ifMenu = false;
					});
					
					
					// Used as the chooser's owner so the dialog is modal to the main window.
					Stage current = (Stage) addFileButton.getScene().getWindow();

					// Create a file chooser 
					FileChooser chooser = new FileChooser();
					chooser.setTitle("Select a JSON File");

					// Set the extension filter to only allow JSON files 
					FileChooser.ExtensionFilter jsonExtension = new FileChooser.ExtensionFilter("JSON files (*.json)",
							"*.json");
					chooser.getExtensionFilters().add(jsonExtension);
					chooser.setSelectedExtensionFilter(jsonExtension);

					// Show the file chooser dialog and get the selected JSON file
					File jsonFile = chooser.showOpenDialog(current);

					// Add the selected JSON file to the table
					if (jsonFile != null) {
						if (isBlankFile(jsonFile)) {
							showAlert("JSON file is blank");
						} else if (isValidJSONFile(jsonFile)) {
							// Set.add returns false for a path already present, which is the
							// duplicate case; on true the path is now recorded.
							if (!directoryAndFiles.add(jsonFile.getAbsolutePath())) {
								showAlert("! JSON file already selected");
							} else {
								
								// Size text: bytes over 1024 give KB, and above 1024 KB it is
								// divided again for MB. For example 2,621,440 bytes gives 2560 KB,
								// then "2.50 MB"; 500 bytes gives "0.49 KB". String.format uses
								// the default locale, so the decimal mark may be a comma.
								double fileLength = jsonFile.length();

			            	    double file_size = fileLength / 1024.0;
			            	    
			            	    String file_size_value = "";
			            	    
			            	    if(file_size > 1024) {
			            	    	
			            	    	
			            	    	file_size = file_size / 1024.0;
			            	    	
			            	    	file_size_value = String.format("%.2f", file_size);
			            	    	
			            	    	file_size_value = file_size_value + " MB"; 
			            	    	
			            	    } else{
			            	    	
			            	    	file_size_value = String.format("%.2f", file_size);
			            	    	
			            	    	file_size_value = file_size_value + " KB";
			            	    }
			            	    
			            	    String file_display_value = file_size_value;

								// serialNumber is read and incremented inside runLater, on the
								// JavaFX thread, like the folder scan's additions; the file count
								// column value is "1" for a single file.
								Platform.runLater(() -> tableData
										.add(new JSONFileModel(false, serialNumber++, jsonFile.getName(), jsonFile.getAbsolutePath(),file_display_value,"1")));
								
							}
						} else {
							showAlert("! Not a valid JSON file");
						}
					}
			});	
		 
		 
		 // Returns to the input view; the file table and the report table keep their rows.
		 convertMoreButton.setOnAction(event -> {
				Platform.runLater(() -> {
					firstStackPanel.setVisible(true);
					reportPanel.setVisible(false);
					menuStackPannel.setVisible(false);
					ifMenu = false;
					
					
				});
			});
		 
		 // Scans a chosen folder and its subfolders for .json files on a background thread, adding
		 // each new one to the table while a progress window shows the running count.
		 addFolderButton.setOnAction(event -> {
					
				try {
					
					Platform.runLater(() -> {
		        		
	    		
	        			menuStackPannel.setVisible(false);
	        		
	        			ifMenu = false;
	        		
	    		 });

					// A scan cancelled earlier must not stop this one before it starts.
					isStopped.set(false);
					// The counts are cleared too, so an earlier scan's do not decide this one's alert.
					totalCount = 0;
					IS_JSON_FILE_ALREADY_ADDED = false;
					
					Stage current = (Stage) addFolderButton.getScene().getWindow();

					DirectoryChooser directoryChooser = new DirectoryChooser();
					directoryChooser.setTitle("Select Directory");
					// Starts the chooser in the user's Desktop folder.
					directoryChooser.setInitialDirectory(new File(System.getProperty("user.home"), "Desktop"));
					
					// Null when the user cancels, and the handler then ends with nothing changed.
					File selectedDirectory = directoryChooser.showDialog(addFolderButton.getScene().getWindow());
					
					if (selectedDirectory == null) {
						return;
					}
					
					// listFiles gives null only when the folder cannot be listed; an empty folder
					// gives an empty array, goes on to the scan and ends with the "no JSON file"
					// alert.
					File[] contents = selectedDirectory.listFiles();
					
					if (contents != null) {

						// call runs on the new thread: startProgressStage only posts the window
						// build to the JavaFX thread, then the scan runs here without waiting for
						// it.
						Task<Void> backgroundTask = new Task<>() {
							@Override
							protected Void call() {
								startProgressStage(current);
								getAllTheJSONFiles(selectedDirectory);
								return null;
							}
						};

						// Runs on the JavaFX thread after call returns. With three new files
						// totalCount is 3 and the window just closes; with only already-listed
						// files totalCount is 0 and the flag is true, giving "already added"; with
						// neither it says there is no JSON file.
						backgroundTask.setOnSucceeded(eve -> {

							if (totalCount == 0 && !IS_JSON_FILE_ALREADY_ADDED) {
								Platform.runLater(() -> progressStageStatic.close());
								showAlert("! Selected Directory has no JSON file");
								return;
							} else if (totalCount == 0 && IS_JSON_FILE_ALREADY_ADDED) {
								Platform.runLater(() -> progressStageStatic.close());
								showAlert("! Json File is already added into table");
								return;
							} else {
								Platform.runLater(() -> progressStageStatic.close());
								return;
							}

						});

						// The task runs on a plain, non-daemon thread started once per click.
						Thread backgroundThread = new Thread(backgroundTask);
						backgroundThread.start();

					} else {
						showAlert("! Selected Directory is empty");

					}
					
					
				}catch(Exception ex) {
					
					ex.printStackTrace();
					
				}	
			});	
		 
		 // Empties the table and the path set together and restarts numbering, so the next added
		 // file is row 1 again.
		 removeAllButton.setOnAction(event -> {
				Platform.runLater(() -> {
					menuStackPannel.setVisible(false);
					ifMenu = false;
					
					
				});
				tableData.clear();
				directoryAndFiles.clear();
				serialNumber = 1;
				
			});
		 
		 removeButton.setOnAction(event -> {
				
				 Platform.runLater(() -> {
					 
					menuStackPannel.setVisible(false);
					ifMenu = false;
					
					
				 });
				
				// Paths of selected rows are dropped from directoryAndFiles in this pass, before
				// removeIf takes the rows out of the list being looped over.
				boolean anySelected = false;

				for (JSONFileModel file : tableView.getItems()) {
					if (file.getSelected()) {
						anySelected = true;
						directoryAndFiles.remove(file.getFilePath());
					}
				}
				tableData.removeIf(row -> row.getSelected());
				// Renumbers the remaining rows: with rows 1, 2, 3 and row 2 removed, the others
				// become 1 and 2 and serialNumber becomes 3.
				arrangeTableRows();
				if (!anySelected)
					showAlert("Select rows to be remove");

			});
		 
		 // On OK the main window closes and the buy page opens; any other answer leaves the window
		 // as it is.
		 exitButton.setOnAction(event -> {
				
			 Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
			 
			 alert.setTitle(AllData.appTitle);
			 
			 alert.setGraphic(appImageIcon);
			 
			 alert.setContentText("Are you sure that you want to exit?");
			 
			 Stage alertStage = (Stage) alert.getDialogPane().getScene().getWindow();

			 alertStage.getIcons().add(new Image(getClass().getResource(AllData.appIcon).toExternalForm()));
			 
			 Optional<ButtonType> result = alert.showAndWait();
			 
			 if(result.isPresent() && result.get() == ButtonType.OK) {
					Stage stage = (Stage) exitButton.getScene().getWindow();
					stage.close();
					openLink(AllData.buyurl);
			 }else{
				 event.consume(); 						 		
		 	 } 	
			 
				 
			});
		 
		 // Same hover pattern as above, with the darker colour and 16 px font used by the table
		 // and report buttons.
		 menuButton.setOnMouseEntered(event -> {

				menuButton.setStyle("-fx-background-color: #003a79;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: white;");

			});
			menuButton.setOnMouseExited(event -> {

				menuButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: #003a79;");

			});
			addFileButton.setOnMouseEntered(event -> {

				addFileButton.setStyle("-fx-background-color: #003a79;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: white;");

			});
			addFileButton.setOnMouseExited(event -> {

				addFileButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: #003a79;");

			});
			addFolderButton.setOnMouseEntered(event -> {

				addFolderButton.setStyle("-fx-background-color: #003a79;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: white;");

			});
			addFolderButton.setOnMouseExited(event -> {

				addFolderButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: #003a79;");

			});
			
			
			removeButton.setOnMouseExited(event -> {

				removeButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: #003a79;");

			});
			
			removeButton.setOnMouseEntered(event -> {

				removeButton.setStyle("-fx-background-color: #003a79;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: white;");

			});
			
			removeAllButton.setOnMouseEntered(event -> {

				removeAllButton.setStyle("-fx-background-color: #003a79;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: white;");

			});
			
			removeAllButton.setOnMouseExited(event -> {

				removeAllButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: #003a79;");

			});
			nextButton.setOnMouseExited(event -> {

				nextButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: #003a79;");

			});
			
			nextButton.setOnMouseEntered(event -> {

				nextButton.setStyle("-fx-background-color: #003a79;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: white;");

			});
			
			convertMoreButton.setOnMouseExited(event -> {

				convertMoreButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: #003a79;");

			});
			
			convertMoreButton.setOnMouseEntered(event -> {

				convertMoreButton.setStyle("-fx-background-color: #003a79;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: white;");

			});
			
			downloadReportButton.setOnMouseExited(event -> {

				downloadReportButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: #003a79;");

			});
			
			downloadReportButton.setOnMouseEntered(event -> {

				downloadReportButton.setStyle("-fx-background-color: #003a79;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: white;");

			});
			viewButton.setOnMouseExited(event -> {

				viewButton.setStyle("-fx-background-color: white;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: #003a79;");

			});
			
			viewButton.setOnMouseEntered(event -> {

				viewButton.setStyle("-fx-background-color: #003a79;" + "-fx-border-color: #003a79;"
						+ "-fx-border-radius:10px;" + "-fx-font-size: 16px;" + "-fx-font-weight: bold;"
						+ "-fx-text-fill: white;");

			});
			
			// code for View button 
			
			viewButton.setOnAction(event -> {
				
				// Opens the folder of the selected report row in the system file browser.
				Platform.runLater(() -> {
					menuStackPannel.setVisible(false);
					ifMenu = false;
					
					
				});

				logger.info(" Open Download  Button clicked ");
					
					try {
						// The report table allows single selection, so at most one row is
						// selected; none gives an alert.
						ReportFileModel row = reportTableView.getSelectionModel().getSelectedItem();
						if (row == null) {
							showAlert("Select a folder to open");
							
						} else {
							// Desktop.open throws IllegalArgumentException for a path that does
							// not exist; onDesktopThread rethrows it here, and the catch below
							// shows the "doesn't exist" warning.
							onDesktopThread(() -> Desktop.getDesktop().open(new File(row.getFilePath())));
						}

					} catch (IllegalArgumentException ex) {

						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						ex.printStackTrace(pw);
						logger.info(sw.toString());
						System.out.println(sw.toString());

						Alert alert = new Alert(Alert.AlertType.WARNING);

						alert.setTitle(AllData.appTitle);
						alert.setGraphic(appImageIcon);
						alert.setHeaderText("Warning");
						alert.setContentText("! The Folder doesn't exits at destination.");

						alert.showAndWait();

					}catch(Exception exx) {
						
						exx.printStackTrace();
						
					}
			});
			
			// code for next button
		
			nextButton.setOnAction(event -> {
				
				// Checks that the table has rows and at least one is ticked, then opens the modal
				// conversion options window.
				Platform.runLater(() -> {
					menuStackPannel.setVisible(false);
					ifMenu = false;
					
					
				});

				if (tableData.isEmpty()) {
					showAlert("! Table is Empty. ");
					return;
				}

				Stage currentStage = (Stage) nextButton.getScene().getWindow();

				// The loop stops at the first ticked row; only whether any row is ticked matters
				// here.
				boolean noRowSelected = true;

				for (JSONFileModel file : tableView.getItems()) {
					if (file.getSelected()) {
						noRowSelected = false;
						break;
					}
				}

				if (noRowSelected) {
					showAlert("! Select at least one row to convert");
					return;
				}

				// Builds the options window: format list, content view options, destination
				// folder, optional custom folder name and log folder, then a Convert button.
				Platform.runLater(() -> {

					// Create a new Stage for the conversion options window
					Stage optionsStage = new Stage();
					optionsStage.initModality(Modality.APPLICATION_MODAL);
					optionsStage.initOwner(currentStage);
					optionsStage.setTitle(AllData.appTitle);
					optionsStage.getIcons().add(new Image(getClass().getResource(AllData.appIcon).toExternalForm()));
					
					optionsStage.setWidth(600);
		            optionsStage.setHeight(600);
		         // Prevent resizing
				    optionsStage.setResizable(false);
		            
		            // Center the stage on the screen
				    optionsStage.centerOnScreen();
				            
				    // Same confirmation on a frame close as the about window; Convert itself
				    // closes the window from code without this alert.
				    optionsStage.setOnCloseRequest(eve->{
				    
				    	try {
				    		Alert alert = new Alert(Alert.AlertType.WARNING);

						    alert.setTitle(AllData.appTitle);
						    alert.setHeaderText("Warning");
						    alert.setContentText("Are you sure?");
						    
						    alert.setGraphic(appImageIcon);
						    
						    Stage alertStage = (Stage) alert.getDialogPane().getScene().getWindow();

					    	alertStage.getIcons().add(new Image(getClass().getResource(AllData.appIcon).toExternalForm()));
					    	
					    	Optional<ButtonType> result = alert.showAndWait();
						
						 	if (result.isPresent() && result.get() == ButtonType.OK)
						 	{
						 		optionsStage.close();
						 	} else {
						 		
						 		eve.consume(); 
						 		
						 	}
				    	}catch(Exception ex) {
				    		
				    		ex.printStackTrace();
				    		
				    		eve.consume();
				    		
				    	}
				    	
				    });
					
					
					// This local button, not the injected field of the same name, is the one wired
					// in this window.
					Button convertButton = new Button("Convert To PDF");
					convertButton.setStyle("-fx-font-size: 14px;" 
										   +"-fx-font-weight: bold;"
										   +"-fx-text-fill: #003a79;"
										   +"-fx-background-color:white;"
										   +"-fx-border-color: #003a79;"
										   +"-fx-border-radius:5");
					
					Label fileFormatText = new Label(" Select File Format ");
					
					ComboBox<FileFormatModel> fileFormats = new ComboBox<>();
					
					
					// Formats depend on the license, checked in the order enterprise, demo,
					// single, technician, admin: enterprise, demo and technician get 13 formats,
					// admin 9, single 4 (DOCX, EPUB, SVG, HTML).
					FileFormatModel[] filesFormats = null;
					
					if(enterpriceLicense) {
						
						filesFormats = new FileFormatModel[]{ new FileFormatModel("PDF", "/pdf.png"),new FileFormatModel("DOCX", "/docx.png"),new FileFormatModel("JPG","/JPG.png"),new FileFormatModel("EPUB","/EPUB.png"),new FileFormatModel("SVG","/SVG.png"),new FileFormatModel("RTF","/RTF.png"),new FileFormatModel("PNG","/png.png"),new FileFormatModel("HTML","/html.png"),new FileFormatModel("OTT","/OTT.png"),new FileFormatModel("TIFF","/tiff.png"),new FileFormatModel("PCL","/PCL.png"),new FileFormatModel("BMP","/BMP.png"),new FileFormatModel("XPS","/XPS.png") };
						
				    }else if(isDemo){
						 
					   filesFormats = new FileFormatModel[]{ new FileFormatModel("PDF", "/pdf.png"),new FileFormatModel("DOCX", "/docx.png"),new FileFormatModel("JPG","/JPG.png"),new FileFormatModel("EPUB","/EPUB.png"),new FileFormatModel("SVG","/SVG.png"),new FileFormatModel("RTF","/RTF.png"),new FileFormatModel("PNG","/png.png"),new FileFormatModel("HTML","/html.png"),new FileFormatModel("OTT","/OTT.png"),new FileFormatModel("TIFF","/tiff.png"),new FileFormatModel("PCL","/PCL.png"),new FileFormatModel("BMP","/BMP.png"),new FileFormatModel("XPS","/XPS.png") };
						 
					}else if(singlelicense){
						
						filesFormats = new FileFormatModel[]{ new FileFormatModel("DOCX", "/docx.png"),new FileFormatModel("EPUB","/EPUB.png"),new FileFormatModel("SVG","/SVG.png"),new FileFormatModel("HTML","/html.png") };
						 
					} else if(techLicense){
						 
						filesFormats = new FileFormatModel[]{ new FileFormatModel("PDF", "/pdf.png"),new FileFormatModel("DOCX", "/docx.png"),new FileFormatModel("JPG","/JPG.png"),new FileFormatModel("EPUB","/EPUB.png"),new FileFormatModel("SVG","/SVG.png"),new FileFormatModel("RTF","/RTF.png"),new FileFormatModel("PNG","/png.png"),new FileFormatModel("HTML","/html.png"),new FileFormatModel("OTT","/OTT.png"),new FileFormatModel("TIFF","/tiff.png"),new FileFormatModel("PCL","/PCL.png"),new FileFormatModel("BMP","/BMP.png"),new FileFormatModel("XPS","/XPS.png") };
						
					}else if(adminLicense){
						  
						filesFormats = new FileFormatModel[]{ new FileFormatModel("PDF", "/pdf.png"),new FileFormatModel("DOCX", "/docx.png"),new FileFormatModel("EPUB","/EPUB.png"),new FileFormatModel("SVG","/SVG.png"),new FileFormatModel("RTF","/RTF.png"),new FileFormatModel("HTML","/html.png"),new FileFormatModel("OTT","/OTT.png"),new FileFormatModel("PCL","/PCL.png"),new FileFormatModel("XPS","/XPS.png")};
					}
					
					
					 fileFormatText.setStyle("-fx-font-size: 16px;"
							   					+"-fx-font-weight: bold;"
							   					+"-fx-text-fill: #003a79;"
					);
					
					// The same cell class draws both the list entries and the closed box, so the
					// selected format shows with its icon.
					fileFormats.setCellFactory(listViews -> new ClientListCell());
					fileFormats.getItems().setAll(filesFormats);
					fileFormats.setButtonCell(new ClientListCell());
					// The first format is preselected; the button text changes only when the user
					// changes the format.
					fileFormats.getSelectionModel().select(0);
					
					fileFormatText.setMinWidth(170);
					fileFormatText.setMaxWidth(170);
					fileFormats.setMaxWidth(340);
					fileFormats.setMinWidth(340);
					
					
					fileFormats.setStyle("-fx-font-size: 14px;"
							                +"-fx-font-weight: bold;"
							                +"-fx-text-fill: #003a79;"
							                +"-fx-background-color:white;"
							                +"-fx-border-color: #003a79;"
							                +"-fx-border-radius:5");
					
					HBox fileHbox = new HBox(15, fileFormatText,fileFormats);
					fileHbox.setPadding(new Insets(15,15,15,30));
					
					
					// Creates a pane
	                Pane root = new Pane();
	                root.setPrefSize(560, 70);
	                 
	                   
	                // The four lines form a box with a gap in the top edge from x 40 to 200, where
	                // the checkbox sits as the box title; the other boxes below use the same
	                // layout with their own gap.
	                Line top = new Line(20, 20, 40,20);
	                Line topSecond = new Line(200, 20, 560,20);
	                Line right = new Line(560, 20, 560, 70);
	                Line bottom = new Line(560, 70, 20, 70);
	                Line left = new Line(20, 70, 20, 20);
	                  
	                topSecond.setStroke(Color.BLUE);
	                top.setStroke(Color.BLUE);
	                right.setStroke(Color.BLUE);
	                bottom.setStroke(Color.BLUE);
	                left.setStroke(Color.BLUE);
	                  
	                  
	                CheckBox contentTextView = new CheckBox("Content Text View");
	                contentTextView.setLayoutX(40);
	                contentTextView.setLayoutY(10);
	                
	                ToggleGroup toggleGroup = new ToggleGroup();
	                RadioButton tableViewRadio = new RadioButton("Table View");
	                tableViewRadio.setToggleGroup(toggleGroup);
	                tableViewRadio.setLayoutX(35);
	                tableViewRadio.setLayoutY(35);
	                tableViewRadio.setSelected(true);
	                
	                RadioButton plainTextView = new RadioButton("Plain Text View");
	                plainTextView.setToggleGroup(toggleGroup);
	                plainTextView.setLayoutX(400);
	                plainTextView.setLayoutY(35);
	                
	                	                
	                contentTextView.setStyle("-fx-font-size: 14px;"
	                		                +"-fx-font-weight: bold;");
	                tableViewRadio.setStyle("-fx-font-size: 14px;"
	                		           +"-fx-font-weight: bold;");
	                plainTextView.setStyle("-fx-font-size: 14px;"
	                		               +"-fx-font-weight: bold;");
	                
	                // Table View and Plain Text View stay disabled until Content Text View is
	                // ticked.
	                tableViewRadio.setDisable(true);
	        		plainTextView.setDisable(true);
	        		
	        		// Unticking disables both radios and resets the choice to Table View, which
	        		// then becomes IS_TABLE_VIEW true at Convert.
	        		contentTextView.setOnAction(eve->{
	        			
	        			if(contentTextView.isSelected()) {
	        				
	        				tableViewRadio.setDisable(false);
	        				plainTextView.setDisable(false);
	        				
	        			}else {
	        				
	        				
	        				tableViewRadio.setDisable(true);
	        				plainTextView.setDisable(true);
	        				
	        				tableViewRadio.setSelected(true);
	        				
	        				
	        			}
	        			
	        			
	        		});
	        		
	        		
	        		fileFormats.setOnAction(eventt->{
	        			
	        			// PDF, DOCX and RTF enable the checkbox and both radios even when the
	        			// checkbox is unticked; any other format disables them, unticks the box
	        			// and resets to Table View.
	        			if(fileFormats.getSelectionModel().getSelectedItem().getText().equals("PDF") || fileFormats.getSelectionModel().getSelectedItem().getText().equals("DOCX") || fileFormats.getSelectionModel().getSelectedItem().getText().equals("RTF")) {
	        				
	        				contentTextView.setDisable(false);
	        				
	        				tableViewRadio.setDisable(false);
	        				plainTextView.setDisable(false);
	        				
	        			}else {
	        				
	        				contentTextView.setDisable(true);
	        				contentTextView.setSelected(false);
	        				tableViewRadio.setDisable(true);
	        				plainTextView.setDisable(true);
	        				tableViewRadio.setSelected(true);
	        				
	        			}
	        			
	        			
	        			// The button names the format, e.g. "Convert To SVG".
	        			convertButton.setText("Convert To "+fileFormats.getSelectionModel().getSelectedItem().getText());
	        			
	        		});
	        		
	        		
	                             
	                root.getChildren().addAll(top, right, bottom, left,contentTextView,tableViewRadio,plainTextView,topSecond);
	                
	                Pane destinationRootPane = new Pane();
	                destinationRootPane.setPrefSize(560, 80);
	                 
	                   
	                Line topD = new Line(20, 20, 40,20);
	                Line topDSecond = new Line(160, 20, 560,20);
	                Line rightD = new Line(560, 20, 560, 80);
	                Line bottomD = new Line(560, 80, 20, 80);
	                Line leftD = new Line(20, 80, 20, 20);
	                  
	                topDSecond.setStroke(Color.BLUE);
	                topD.setStroke(Color.BLUE);
	                rightD.setStroke(Color.BLUE);
	                bottomD.setStroke(Color.BLUE);
	                leftD.setStroke(Color.BLUE);
	                
	                Text destinationText = new Text("Destination path");
	                destinationText.setLayoutX(45);
	                destinationText.setLayoutY(24);
	                destinationText.setStyle("-fx-font-size: 14px;"
	                		                +"-fx-font-weight: bold;");	                		                
	                
	                TextField destinationPathTextField = new TextField();
	                destinationPathTextField.setLayoutX(35);
	                destinationPathTextField.setLayoutY(35);
	                destinationPathTextField.setMaxWidth(400);
	                destinationPathTextField.setMinWidth(400);
	                destinationPathTextField.setEditable(false);
	                destinationPathTextField.setStyle("-fx-font-size: 14px;"
	                							     +"-fx-border-color: #003a79;"
	                							     +"-fx-border-radius:5");               
	                // Defaults to the user's Desktop folder; the field is read-only, so only
	                // Browse changes it.
	                destinationPathTextField.setText(Paths.get(System.getProperty("user.home"), "Desktop").toString());
	                
	                
	                Button destinationBrowse = new Button("Browse");
	                destinationBrowse.setLayoutX(450);
	                destinationBrowse.setLayoutY(35);
	                destinationBrowse.setMaxWidth(100);
	                destinationBrowse.setMinWidth(100);
	                destinationBrowse.setStyle("-fx-font-size: 14px;" 
						 					   +"-fx-font-weight: bold;"
						 					   +"-fx-text-fill: #003a79;"
						 					   +"-fx-background-color:white;"
						 					   +"-fx-border-color: #003a79;"
						 					   +"-fx-border-radius:5");
	                
	                destinationBrowse.setOnMouseExited(evet->{
	                	
	                	destinationBrowse.setStyle("-fx-background-color: white;"
	                						       +"-fx-border-color: #003a79;"
	                						       +"-fx-border-radius:10px;"
	                						       +"-fx-font-size: 14px;"
	                						       +"-fx-font-weight: bold;"
	                						       +"-fx-text-fill: #003a79;");
	                	
	                });
	                
	                
                        
					destinationBrowse.setOnMouseEntered(evnt-> {
														
						destinationBrowse.setStyle("-fx-background-color: #003a79;" + 
													"-fx-border-color: #003a79;"
													+ "-fx-border-radius:10px;" + 
													"-fx-font-size: 14px;" + 
													"-fx-font-weight: bold;"
													+ "-fx-text-fill: white;");

					});
                
                
                // A cancelled chooser returns null and leaves the field as it was.
                destinationBrowse.setOnAction(ev->{
                	
                	
                	DirectoryChooser directoryChooser = new DirectoryChooser();
	                
	                directoryChooser.setTitle("Select Directory");
	               
	                // Set initial directory to desktop.
	 				directoryChooser.setInitialDirectory(new File(System.getProperty("user.home"), "Desktop"));

	                // Show the directory chooser dialog
	                File selectedDirectory = directoryChooser.showDialog(destinationBrowse.getScene().getWindow());

	                // Handle the selected directory
	                if (selectedDirectory != null) {
	                	
	                	destinationPathTextField.setText(selectedDirectory.getAbsolutePath());
	                    
	                }
                	
                	
                });
                  
	                            
	            destinationRootPane.getChildren().addAll(topD, rightD, bottomD, leftD,topDSecond,destinationText,destinationPathTextField,destinationBrowse);
	                
	                // Custom folder 
	                
	                Pane customFolderRootPane = new Pane();
	                customFolderRootPane.setPrefSize(560, 110);
	                 
	                   
	                Line topCD = new Line(20, 20, 40,20);
	                Line topCDSecond = new Line(170, 20, 560,20);
	                Line rightCD = new Line(560, 20, 560, 110);
	                Line bottomCD = new Line(560, 110, 20, 110);
	                Line leftCD = new Line(20, 110, 20, 20);
	                  
	                topCDSecond.setStroke(Color.BLUE);
	                topCD.setStroke(Color.BLUE);
	                rightCD.setStroke(Color.BLUE);
	                bottomCD.setStroke(Color.BLUE);
	                leftCD.setStroke(Color.BLUE);
	                
	                CheckBox customFolderCheckBox = new CheckBox("Custom Folder");
	                customFolderCheckBox.setLayoutX(42);
	                customFolderCheckBox.setLayoutY(10);
	                
	                customFolderCheckBox.setStyle("-fx-font-size: 14px;"
	                							  +"-fx-font-weight: bold;");
	               
	                // The hint text lists characters; the key filter below decides which are
	                // actually blocked.
	                Text noteText = new Text("Note : Do not Enter these  / ? , \\ ; . ' : \" < > | ! ^ ");
	                noteText.setLayoutX(40);
	                noteText.setLayoutY(50);
	                
	                noteText.setStyle("-fx-font-size: 16px;");
	                
	                
	                TextField customTextField = new TextField();
	                
	                customTextField.setLayoutY(65);
	                customTextField.setLayoutX(30);
	                customTextField.setMaxWidth(510);
	                customTextField.setMinWidth(510);
	                customTextField.setPadding(new Insets(5,5,5,5));
	                customTextField.setStyle("-fx-font-size: 14px;"
	                						 +"-fx-border-color: #003a79;"
	                						 +"-fx-border-radius:5");
	                
	                // Disabled until Custom Folder is ticked; unticking clears the text again.
	                customTextField.setEditable(false);
	                customTextField.setDisable(true);
	                
	                customFolderCheckBox.setOnAction(ev->{
	                	
	                	 
	                	if(customFolderCheckBox.isSelected()) {
	                		
	                		 customTextField.setEditable(true);
	                		 customTextField.setDisable(false);
	                		
	                	}else {
	                		
	                		customTextField.setDisable(true);
	                		customTextField.setEditable(false);
	                		customTextField.setText("");
	                		customTextField.setPromptText("Enter Folder Name Default will be timestamp");
	                		
	                	}
	                	
	                	
	                });
	                
	                
	                
	                // A KEY_TYPED filter runs before the field handles the key, so consuming the
	                // event keeps the character out of the text.
	                customTextField.addEventFilter(KeyEvent.KEY_TYPED, ev -> {
	                	
	                	
	                	String ch = ev.getCharacter();
	                	
	                	if(ch == null || ch.isEmpty()) {
	                		return;
	                	}
	                	
	                	
	                	// Blocks / ? , space " ' ; : < > | ! ^ and the full stop; ^ is a literal
	                	// here because it is not the first character in the class. A blocked key
	                	// shows an alert naming the character.
	                	if(ch.matches("[/?,\\ \" \'  ;:<>|!^.]")) {
	                		    		
	                		
	                		showAlert("You have entered " + ch + " which is not allowed.");
	                	
	                		ev.consume();
	                	}
	                	
	                	
	                });
	                
	                customFolderRootPane.getChildren()
				    					 .addAll(topCD, rightCD, bottomCD, leftCD,topCDSecond,customFolderCheckBox,noteText,customTextField);
	                
	                
	                Pane logRootPane = new Pane();
	                logRootPane.setPrefSize(560, 100);
	                 
	                   
	                Line topRD = new Line(20, 20, 40,20);
	                Line topRDSecond = new Line(120, 20, 560,20);
	                Line rightRD = new Line(560, 20, 560, 75);
	                Line bottomRD = new Line(560, 75, 20, 75);
	                Line leftRD = new Line(20, 75, 20, 20);
	                  
	                topRDSecond.setStroke(Color.BLUE);
	                topRD.setStroke(Color.BLUE);
	                rightRD.setStroke(Color.BLUE);
	                bottomRD.setStroke(Color.BLUE);
	                leftRD.setStroke(Color.BLUE);
	                
	                Text logPathText = new Text("Log Path");
	                logPathText.setLayoutX(45);
	                logPathText.setLayoutY(24);
	                logPathText.setStyle("-fx-font-size: 14px;"
	                		                +"-fx-font-weight: bold;");	                		                
	                
	                TextField logFilePath = new TextField();
	                logFilePath.setLayoutX(35);
	                logFilePath.setLayoutY(35);
	                logFilePath.setMaxWidth(400);
	                logFilePath.setMinWidth(400);
	                logFilePath.setEditable(false);
	                logFilePath.setStyle("-fx-font-size: 14px;"
	                							     +"-fx-border-color: #003a79;"
	                							     +"-fx-border-radius:5");               
	                // Defaults to the user's Documents folder; Browse is the only way to change
	                // it.
	                logFilePath.setText(Paths.get(System.getProperty("user.home"), "Documents").toString());
	                
	                
	                Button logFileButton = new Button("Browse");
	                logFileButton.setLayoutX(450);
	                logFileButton.setLayoutY(35);
	                logFileButton.setMaxWidth(100);
	                logFileButton.setMinWidth(100);
	                logFileButton.setStyle("-fx-font-size: 14px;" 
						 					   +"-fx-font-weight: bold;"
						 					   +"-fx-text-fill: #003a79;"
						 					   +"-fx-background-color:white;"
						 					   +"-fx-border-color: #003a79;"
						 					   +"-fx-border-radius:5");
	                
	                logFileButton.setOnMouseExited(evet->{
	                	
	                	logFileButton.setStyle("-fx-background-color: white;"
	                						       +"-fx-border-color: #003a79;"
	                						       +"-fx-border-radius:10px;"
	                						       +"-fx-font-size: 14px;"
	                						       +"-fx-font-weight: bold;"
	                						       +"-fx-text-fill: #003a79;");
	                	
	                });
	                
	                
                        
					logFileButton.setOnMouseEntered(evnt-> {
														
						logFileButton.setStyle("-fx-background-color: #003a79;" + 
													"-fx-border-color: #003a79;"
													+ "-fx-border-radius:10px;" + 
													"-fx-font-size: 14px;" + 
													"-fx-font-weight: bold;"
													+ "-fx-text-fill: white;");

					});
                
                
                logFileButton.setOnAction(ev->{
                	
                	
                	DirectoryChooser directoryChooser = new DirectoryChooser();
	                
	                directoryChooser.setTitle("Select Directory");
	               
	                // Set initial directory to documents.
	 				directoryChooser.setInitialDirectory(new File(System.getProperty("user.home"), "Documents"));

	                // Show the directory chooser dialog
	                File selectedDirectory = directoryChooser.showDialog(logFileButton.getScene().getWindow());

	                // Handle the selected directory
	                if (selectedDirectory != null) {
	                	
	                	logFilePath.setText(selectedDirectory.getAbsolutePath());
	                    
	                }
                	
                	
                });
                  
	                            
	            logRootPane.getChildren().addAll(topRD, rightRD, bottomRD, leftRD,topRDSecond,logPathText,logFilePath,logFileButton);
	                
	                HBox convertHbox = new HBox(100, convertButton);
	                convertHbox.setAlignment(Pos.BASELINE_RIGHT);
	                convertHbox.setPadding(new Insets(15,30,15,30));
	                
	                
	                // Applies the dialog's choices in an order that matters: the logger is set up
	                // first because conversion logs through it, and IS_TABLE_VIEW and
	                // fileFormatName are set before startConvertion reads them.
	                convertButton.setOnAction(evv->{
	                	
	                	// A ticked Custom Folder with no name is refused before any state changes.
	                	if(customFolderCheckBox.isSelected() && customTextField.getText().isEmpty()) {
	                		showAlert("Enter Custom Folder Name");
	                		return;
	                	}
	                	
	                	logFilePathText = logFilePath.getText();
	                	
	                	setupLogger();
	                	
	                	IS_TABLE_VIEW = tableViewRadio.isSelected();
	                	
	                	fileFormatName = fileFormats.getSelectionModel().getSelectedItem().getText();
	                	
	                	// Clears the scan count so it cannot carry into this run.
	                	totalCount = 0;
	                	
	                	currentWindowStage = (Stage) nextButton.getScene().getWindow();
	                	
	                	
	                	if(customFolderCheckBox.isSelected()) {
	                		
	                		
	                		// Picks a folder name not yet on disk. If "Out" exists, "Out(1)" is
	                		// tried, then "Out(2)", and so on; each try appends the number to the
	                		// base name, not to the last try.
	                		File check = new File(destinationPathTextField.getText()+File.separator+customTextField.getText());
	                		
	                		if(check.exists()) {
	                			
	                			int i = 1;
	                			
	                			while(check.exists()) {
	                				check = new File(destinationPathTextField.getText()+File.separator+customTextField.getText()+"("+i+")");
	                				i++;
	                			}
	                			
	                			destinationFolder = check.getAbsolutePath();
	                			
	                		}else {
		                		
		                		destinationFolder = destinationPathTextField.getText()+File.separator+customTextField.getText();
	                		}
	                		
	                	}else {
	                		
	                		// Without a custom name the run gets a time-stamped folder from
	                		// getFolderNameAsDate.
	                		destinationFolder = destinationPathTextField.getText()+File.separator+getFolderNameAsDate();
	                		
	                	}
	                	
	                	
	                	System.out.println("This is Destination Folder : "+destinationFolder);
	                	
	                	
	                	// startConvertion only starts a background task, so the options window
	                	// closes right away and the progress window takes over.
	                	startConvertion(currentWindowStage);
	                	
	                	
	                	
	                	optionsStage.close();
	                	
	                });
	                
	                
	                convertButton.setOnMouseEntered(eve->{
	                	
	                	convertButton.setStyle("-fx-background-color: #003a79;"+
	                						   "-fx-border-color: #003a79;"+
	                						   "-fx-border-radius:10px;"+
	                						   "-fx-font-size: 14px;"+
	                						   "-fx-font-weight: bold;"+
	                						   "-fx-text-fill: white;");
	                	
	                	
	                });
	                
	                
	                convertButton.setOnMouseExited(eve->{
	                	
	                	convertButton.setStyle("-fx-background-color: white;"+
	                						   "-fx-border-color: #003a79;"+
	                						   "-fx-border-radius:10px;"+
	                						   "-fx-font-size: 14px;"+
	                						   "-fx-font-weight: bold;"+
	                						   "-fx-text-fill: #003a79;");
	                	
	                });
					
					// Sections stack top to bottom 10 px apart: format row, content view box,
					// destination box, custom folder box, log box, Convert button.
					VBox box = new VBox(10,fileHbox,root ,destinationRootPane,customFolderRootPane,logRootPane,convertHbox);
					box.setStyle("-fx-background-color: white;");
					Scene scene = new Scene(box);

					optionsStage.setScene(scene);

					optionsStage.show();

				});

			});
			
			
			// Builds the file table's columns in a runLater, after initialize has returned.
			Platform.runLater(() -> { 
			
			CheckBox headerCheckBox = new CheckBox();
			
			// The header checkbox sets the selected property of every row; the row checkboxes are
			// bound to it and update themselves.
			headerCheckBox.setOnAction(event->{
				
				if( headerCheckBox.isSelected()) {
					
					for (JSONFileModel file : tableView.getItems()) {
						
						
						file.setSelected(true);
						
					}
					
					
				}else {
					
					for (JSONFileModel file : tableView.getItems()) {
						
						
						file.setSelected(false);
						
					}
					
				}
				
				
			});
			
			
			Label select = new Label("Select");
			
			HBox headerBox = new HBox(5, headerCheckBox,select);
			headerBox.setAlignment(Pos.CENTER);
			
			TableColumn<JSONFileModel, Boolean> selectColumn = new TableColumn<>();
			selectColumn.setGraphic(headerBox);
			
			// Binds each cell to the row's selectedProperty, so ticking a cell changes the model
			// directly, which the Remove and Next handlers read.
			selectColumn.setCellValueFactory(cellData -> cellData.getValue().selectedProperty());
			
			// CheckBoxTableCell lets a box be ticked only while the table and column are editable,
			// which is why setEditable(true) is called on the table below.
			selectColumn.setCellFactory(CheckBoxTableCell.forTableColumn(selectColumn));
			
			selectColumn.setPrefWidth(100);
		    selectColumn.setReorderable(false);
		    selectColumn.setResizable(false);
		    selectColumn.setSortable(false);
		    selectColumn.setEditable(true);
		    
		    // Define the Serial Number column
		    TableColumn<JSONFileModel, Integer> snColumn = new TableColumn<>("S.No.");
		    
		    // PropertyValueFactory finds the value by reflection on a snProperty() or getSn()
		    // accessor of the row model; a renamed accessor leaves the column blank.
		    snColumn.setCellValueFactory(new PropertyValueFactory<>("sn"));
		    snColumn.setPrefWidth(100);
		    snColumn.setReorderable(false);
		    snColumn.setResizable(false);
		    snColumn.setSortable(false);
		    snColumn.setEditable(false);
		    
		    snColumn.setStyle("-fx-alignment: CENTER;"
		    				+"-fx-font-size: 14px;"
		    	            +"-fx-font-weight: bold;"
		    	            +"-fx-text-fill: #003a79;");

		    // Define the File Name column
		    TableColumn<JSONFileModel, String> fileNameColumn = new TableColumn<>("File/Directory Name");
		    fileNameColumn.setCellValueFactory(new PropertyValueFactory<>("fileName"));
		    fileNameColumn.setPrefWidth(200);
		    fileNameColumn.setReorderable(false);
		    fileNameColumn.setResizable(false);
		    fileNameColumn.setSortable(false);
		    fileNameColumn.setEditable(false);

		    fileNameColumn.setStyle("-fx-alignment: CENTER;"
		    			  			+"-fx-font-size: 14px;"
				    				+"-fx-font-weight: bold;"
				    	            +"-fx-text-fill: #003a79;");
		    
		    // Define the File Path column
		    TableColumn<JSONFileModel, String> filePathColumn = new TableColumn<>("File/Directory Path");
		    filePathColumn.setCellValueFactory(new PropertyValueFactory<>("filePath"));
		    filePathColumn.setReorderable(false);
		    filePathColumn.setResizable(false);
		    filePathColumn.setSortable(false);
		    filePathColumn.setEditable(false);
		    
		    filePathColumn.setStyle("-fx-alignment: CENTER;"
		    			  			+"-fx-font-size: 14px;"
				    				+"-fx-font-weight: bold;"
				    	            +"-fx-text-fill: #003a79;");
		    
		    TableColumn<JSONFileModel, String> fileSizeColumn = new TableColumn<>("File Size");
		    fileSizeColumn.setCellValueFactory(new PropertyValueFactory<>("fileSize"));
		    fileSizeColumn.setPrefWidth(100);
		    fileSizeColumn.setReorderable(false);
		    fileSizeColumn.setResizable(false);
		    fileSizeColumn.setSortable(false);
		    fileSizeColumn.setEditable(false);

		    fileSizeColumn.setStyle("-fx-alignment: CENTER;"
		    			  			+"-fx-font-size: 14px;"
				    				+"-fx-font-weight: bold;"
				    	            +"-fx-text-fill: #003a79;");
		   
		    
		    TableColumn<JSONFileModel, String> fileCountColumn = new TableColumn<>("File Count");
		    fileCountColumn.setCellValueFactory(new PropertyValueFactory<>("fileCount"));
		    fileCountColumn.setPrefWidth(100);
		    fileCountColumn.setReorderable(false);
		    fileCountColumn.setResizable(false);
		    fileCountColumn.setSortable(false);
		    fileCountColumn.setEditable(false);

		    fileCountColumn.setStyle("-fx-alignment: CENTER;");
		  
		    
		    // Add the columns to the table view
		    tableView.getColumns().addAll(selectColumn,snColumn, fileNameColumn, filePathColumn,fileSizeColumn);
		    
		    // The table gets its columns just above and is stretched over the whole panel by the
		    // four zero anchors.
		    tableAnchorPanel.getChildren().add(tableView);
			AnchorPane.setTopAnchor(tableView, 0.0);
			AnchorPane.setLeftAnchor(tableView, 0.0);
			AnchorPane.setRightAnchor(tableView, 0.0);
			AnchorPane.setBottomAnchor(tableView, 0.0);
			
			tableView.setStyle("-fx-border-color: #003a79;" +
							   "-fx-table-cell-border-color: #003a79;");
			
            tableView.setEditable(true);
		    
            // The path column takes the width the four fixed columns leave, and it follows the
            // table when the window is resized.
            filePathColumn.prefWidthProperty().bind(tableView.widthProperty()
            				                 .subtract(selectColumn.widthProperty())
            				                 .subtract(snColumn.widthProperty())
            				                 .subtract(fileNameColumn.widthProperty())
            				                 .subtract(fileSizeColumn.widthProperty()));
		    
		    tableView.setItems(tableData);
            
		    
			});
			
			// Exports the report table to a file on the Desktop with a header row and one row per
			// report entry, then offers to open it.
			downloadReportButton.setOnAction(event -> {
				
				Platform.runLater(() -> {
					menuStackPannel.setVisible(false);
					ifMenu = false;
					
					
				});
				
				
				logger.info(" Download Report Button clicked ");
				
				try {

					if(reportTableData.isEmpty()) {
						
						showAlert("! Report Table is empty");
						return;
						
					}
					
					// A fresh workbook with one sheet is built for each export.
					Workbook workbook = new Workbook();
					
					Worksheet worksheet = workbook.getWorksheets().get(0);
					
					Cells cells = worksheet.getCells();
					cells.setMemorySetting(1);
					
					worksheet.getCells().getColumns().get(0).setWidth(50);
					worksheet.getCells().getColumns().get(1).setWidth(100);
					worksheet.getCells().getColumns().get(2).setWidth(200); 
					worksheet.getCells().getColumns().get(3).setWidth(100); 
					
					// Row 0 is the header, so report entry k is written to row k+1: three entries
					// fill rows 1 to 3.
					cells.get(0, 0).setValue("SN");
					cells.get(0, 1).setValue("File Name");
					cells.get(0, 2).setValue("File Path");
					cells.get(0, 3).setValue("Platform");
					
					for(int k =0;k<reportTableData.size();k++) {
						
						ReportFileModel report = reportTableData.get(k);
						
						
						cells.get(k+1, 0).setValue(report.getSnProperty());
						cells.get(k+1, 1).setValue(report.getFileName());
						cells.get(k+1, 2).setValue(report.getFilePath());
						
						
					}
					
					// The name is the same time stamp used for folders with a .csv extension, so
					// two exports within the same second share a name.
					String downloadPath = Paths.get(System.getProperty("user.home"), "Desktop").toString()+File.separator+getFolderNameAsDate()+".csv";
					
					workbook.save(downloadPath);
					
					
					
					Alert alert = new Alert(Alert.AlertType.INFORMATION);

					Stage alertStage = (Stage) alert.getDialogPane().getScene().getWindow();
					alertStage.getIcons().add(new Image(getClass().getResource(AllData.appIcon).toExternalForm()));

					alert.setTitle(AllData.appTitle);
					alert.setHeaderText("Success");

					alert.setGraphic(appImageIcon);
					
					
					alert.setContentText("Report Downloaded at :  "+Paths.get(System.getProperty("user.home"), "Desktop").toString());
					
					Optional<ButtonType> result = alert.showAndWait();
					
					 // Opens the saved file only on OK; the open runs off the JavaFX thread.
					 if(result.isPresent() && result.get() == ButtonType.OK){
						 
						onDesktopThread(() -> Desktop.getDesktop().open(new File(downloadPath)));						 		     					 		
						 
					 } else{ 
						 event.consume();
					 }
					
					
					
				} catch(Exception ex) {

					ex.printStackTrace();
					logger.info(ex.toString());
					
				}

				
			});
			
			// Builds the report table's columns in a runLater; three columns are added: S.No.,
			// file name and destination path.
			Platform.runLater(() -> {
			

			// Define the Serial Number column
		    TableColumn<ReportFileModel, Integer> snColumn = new TableColumn<>("S.No.");
		    
		    snColumn.setCellValueFactory(new PropertyValueFactory<>("sn"));
		    snColumn.setPrefWidth(100);
		    snColumn.setReorderable(false);
		    snColumn.setResizable(false);
		    snColumn.setSortable(false);
		    snColumn.setEditable(false);
		    
		    snColumn.setStyle("-fx-alignment: CENTER;"
		    				+"-fx-font-size: 16px;"
		    	            +"-fx-font-weight: bold;"
		    	            +"-fx-text-fill: #003a79;");

		    // Define the File Name column
		    TableColumn<ReportFileModel, String> fileNameColumn = new TableColumn<>("File Name");
		    fileNameColumn.setCellValueFactory(new PropertyValueFactory<>("fileName"));
		    fileNameColumn.setPrefWidth(200);
		    fileNameColumn.setReorderable(false);
		    fileNameColumn.setResizable(false);
		    fileNameColumn.setSortable(false);
		    fileNameColumn.setEditable(false);

		    fileNameColumn.setStyle("-fx-alignment: CENTER;"
		    			  			+"-fx-font-size: 16px;"
				    				+"-fx-font-weight: bold;"
				    	            +"-fx-text-fill: #003a79;");
		    
		    // Define the File Path column
		    TableColumn<ReportFileModel, String> filePathColumn = new TableColumn<>("Destination Path");
		    filePathColumn.setCellValueFactory(new PropertyValueFactory<>("filePath"));
		    filePathColumn.setReorderable(false);
		    filePathColumn.setResizable(false);
		    filePathColumn.setSortable(false);
		    filePathColumn.setEditable(false);
		    
		    filePathColumn.setStyle("-fx-alignment: CENTER;"
		    			  			+"-fx-font-size: 16px;"
				    				+"-fx-font-weight: bold;"
				    	            +"-fx-text-fill: #003a79;");
		    TableColumn<ReportFileModel, String> fileplatform = new TableColumn<>("Platform");
		    fileplatform.setCellValueFactory(new PropertyValueFactory<>("filePlatform"));
		    fileplatform.setPrefWidth(100);
		    fileplatform.setReorderable(false);
		    fileplatform.setResizable(false);
		    fileplatform.setSortable(false);
		    fileplatform.setEditable(false);
		    
		    fileplatform.setStyle("-fx-alignment: CENTER;"
		    			  		  +"-fx-font-size: 16px;"
				    			  +"-fx-font-weight: bold;"
				    	          +"-fx-text-fill: #003a79;");
		    
		    // Add the columns to the table view
		    reportTableView.getColumns().addAll(snColumn, fileNameColumn, filePathColumn);
		    
		   
			reportTableView.setStyle("-fx-border-color: #003a79;" +
							   "-fx-table-cell-border-color: #003a79;");
			
            reportTableView.setEditable(true);
		    
            // The destination column takes the width not used by the two fixed columns.
            filePathColumn.prefWidthProperty().bind(reportTableView.widthProperty()
            				                 .subtract(snColumn.widthProperty())
            				                 .subtract(fileNameColumn.widthProperty()));
		    
		    // Single selection, so View always deals with one row.
		    reportTableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		    
            reportTableView.setItems(reportTableData);
            
            reportTableAnchorPanel.getChildren().add(reportTableView);
    		AnchorPane.setTopAnchor(reportTableView, 0.0);
    		AnchorPane.setLeftAnchor(reportTableView, 0.0);
    		AnchorPane.setRightAnchor(reportTableView, 0.0);
    		AnchorPane.setBottomAnchor(reportTableView, 0.0);
	    
			});
			
			// Runs after initialize, once the loader's caller has placed the root in a Scene;
			// inside initialize getScene() still returns null.
			Platform.runLater(() -> {
				
				Scene scene = menuButton.getScene();

				// A click anywhere hides the open menu unless it lands on the menu or on
				// menuButton, whose own handler toggles it.
				scene.addEventHandler(MouseEvent.MOUSE_CLICKED, (MouseEvent evt) -> {
					// Hide the menu when clicking outside of it and the menu button
					if (menuStackPannel.isVisible() && !isEventWithinComponent(evt, menuStackPannel)
							&& !isEventWithinComponent(evt, menuButton)) {
						menuStackPannel.setVisible(false);
						ifMenu = false;
					}

				});
				
			});
			
			updateLicenseType(lic);
			
			// Set activation button 
			
			if(ActivationTabsController.intlic == 4 || ActivationTabsController.getUrlResponseFromExistingFileOffline() == 4 || ActivationTabsController.getUrlResponseFromExistingFileOnline() == 4 || ActivationTabsController.urlresponse == 4) {
				
				// The Activate button is hidden when any source reports level 4; each
				// getUrlResponseFromExistingFile call reads its source again.
				activateSoftwareButton.setVisible(false);
				
			}else {
				
				activateSoftwareButton.setVisible(true);
				
			}
			
			deactivateButton.setVisible(false);
			activateSoftwareButton.setText("Activate");
			
			// With every source at 0 or below the button says Activate and Deactivate stays
			// hidden; with any positive level, e.g. an offline level of 2, it says Upgrade and
			// Deactivate shows.
			if(ActivationTabsController.intlic <= 0 && ActivationTabsController.getUrlResponseFromExistingFileOffline() <= 0 && ActivationTabsController.getUrlResponseFromExistingFileOnline() <= 0 && ActivationTabsController.urlresponse <= 0) {
				
				
				activateSoftwareButton.setText("Activate");
				deactivateButton.setVisible(false);
				
			} else {
				
				
				activateSoftwareButton.setText("Upgrade");
				deactivateButton.setVisible(true);
				
			}
			
    }
	
	
	 /**
	  * Maps a level to a license label: 1 to 4 get their names, any other value gives "Demo".
	  */
	 public void updateLicenseType(int intlic) {
	        String licenseText;
	        switch (intlic) {
	            case 1:
	                licenseText = "Single License";
	                break;
	            case 2:
	                licenseText = "Admin License";
	                break;
	            case 3:
	                licenseText = "Technician License";
	                break;
	            case 4:
	                licenseText = "Enterprise License";
	                break;
	            default:
	                licenseText = "Demo";
	        }
	    }
	
	/**
	 * Time stamp used for folder and report names; it uses the Asia/Kolkata zone whatever the
	 * machine's zone is, and English day and month names.
	 */
	public  String getFolderNameAsDate() {
		
		// The pattern puts spaces between hour, minute and second, so the name contains no colons
		// and can be a folder name.
		ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Kolkata"));

        // Create a formatter with an English locale
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE MMM dd HH mm ss z yyyy", Locale.ENGLISH);

        // Format the date with the specified pattern and timezone
        return now.format(formatter);
		
	}
	
	/**
	 * Runs a conversion on its own thread: opens the progress window, processes every ticked row's
	 * file in table order, waits for all of them, then switches to the report view.
	 */
	private void startConvertion(Stage currentStage) {

		Task<Void> task = new Task<Void>() {
			@Override
			protected Void call() throws Exception {

				// Posts the window build to the JavaFX thread; the scan.setText posted after it
				// runs later in that same queue, so scan exists by then.
				startProgressStage(currentStage);

				totalConverted.set(0);
				// A run cancelled earlier does not stop this one.
				isConversionStopped.set(false);
				Platform.runLater(() -> scan.setText("Converting to " + fileFormatName));
				
				
				// One worker thread, so files are converted one after another and demoCount,
				// fileFormatName and the shared counters are used by one file at a time.
				ExecutorService executor = Executors.newFixedThreadPool(1);

				for (JSONFileModel file : tableView.getItems()) {
					if (file.getSelected()) {
						File jsonFile = new File(file.getFilePath());
						// The file object is made before submission, so each job works on the path
						// of its own row.
						executor.submit(() -> {
							// A new counter per file, so the demo limit applies to each file and
							// to each zip archive as a whole.
							demoCount = new AtomicInteger(1);
							processFile(jsonFile);
							});
					}
				}

				// No new tasks will be accepted after this point
				executor.shutdown();

				// Wait for all tasks to complete, checking once a minute
				 while (!executor.awaitTermination(1, TimeUnit.MINUTES)) {
				 	
				 	System.out.println("Executor is running.........");
				 	logger.info("Executor is running.........");
				 	
				 }
				
				// awaitTermination returns true only when every submitted file has finished, so
				// this line follows the last file.
				System.out.println("Executor ended.");
				
				return null;
			}
		};

		// Runs on the JavaFX thread and only when call returns without throwing.
		task.setOnSucceeded(ev -> {

			
			Platform.runLater(() -> {

				progressStageStatic.close();
				firstStackPanel.setVisible(false);
				reportPanel.setVisible(true);

			});
		});

		Thread thread = new Thread(task);
		thread.start();

	}
	
	 /**
	  * FXML action handler; LicenseManager.deactivateApplication gets the window that holds the
	  * Deactivate button.
	  */
	 @FXML
	    private void handleDeactivateAction(ActionEvent event) {
	        // Call the deactivateApplication method from LicenseManager
		 	LicenseManager.deactivateApplication((Stage) deactivateButton.getScene().getWindow());
	    }

	
	/**
	 * Converts one input: builds the mirrored output folder, parses the file as JSON into a
	 * worksheet, or as a zip whose .json entries each get their own worksheet, and saves through
	 * convertToFileFormat. Exceptions are logged, and the file then produces no output.
	 */
	public void processFile(File file) {
		try {
			
			// Only the label updates go to the JavaFX thread; the rest of the method runs on the
			// executor thread.
			Platform.runLater(() -> {
				
				fileNameLabel.setText("Processing: " + file.getAbsolutePath());
				countFileLabel.setText(String.valueOf(totalConverted.get()));
				
			});
			
			
			if(isConversionStopped.get()) {
				return;
			}
			
			System.out.println("Started Processing Json file : " + file.getName());

			// Mirrors the input's parent folders under the destination: C:\docs\chat\a.json splits
			// into C:, docs, chat, a.json, the first and last parts are dropped and the output
			// folder is destination\docs\chat. On Unix /home/docs/a.json gives
			// destination/home/docs.
			String[] pathArray = file.getAbsolutePath().split(Pattern.quote(File.separator));
			String[] requiredFolders = Arrays.copyOfRange(pathArray, 1, pathArray.length - 1);

			StringBuilder originalDirectory = new StringBuilder();

			for (String val : requiredFolders) {
				originalDirectory.append(File.separator + val);
			}

			File directory = new File(destinationFolder + originalDirectory);
			directory.mkdirs();

			// This workbook holds the rows of a plain JSON file; the zip path builds a new one per
			// entry.
			Workbook workbook = new Workbook();
			Worksheet worksheet = workbook.getWorksheets().get(0);
			Cells cells = worksheet.getCells();

			cells.setMemorySetting(1);
			 worksheet.getCells().getColumns().get(0).setWidth(40); // for keys
			 worksheet.getCells().getColumns().get(1).setWidth(120); // for values
			
			worksheet.autoFitRows();
			worksheet.autoFitColumns();

			// Streaming JSON parser that tolerates unescaped control characters and comments
			JsonFactory factory = JsonFactory.builder()
					.configure(JsonReadFeature.ALLOW_UNESCAPED_CONTROL_CHARS, true)
					.build();

			// Comments are allowed as well as raw control characters inside strings, so such files
			// still parse here.
			factory.enable(JsonParser.Feature.ALLOW_COMMENTS);

			// Reads the file as UTF-8; the parser and its file stream are closed in the finally
			// block.
			JsonParser parser = factory
					.createParser(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));

			JsonToken token = null;

			try {
				// The first token decides the layout: an array has each object in it processed as
				// a top-level record, a single object is one record, and any other root value
				// writes no rows but still saves an empty sheet.
				token = parser.nextToken();

				// One row counter is shared by all records of the file, so each record continues
				// below the previous one.
				AtomicInteger currentRow = new AtomicInteger(0);

				// If the Executing json file is array of object.
				if (token == JsonToken.START_ARRAY) {

					while (parser.nextToken() != JsonToken.END_ARRAY) {
						// Only objects inside the root array are written; scalars between them are
						// stepped over.
						if (parser.getCurrentToken() == JsonToken.START_OBJECT) {

							if(isConversionStopped.get()) {
								return;
							}
							
							// topLevel true makes processObject end each record with a dotted
							// separator row.
							processObject(parser, worksheet, currentRow, directory, true);

						}
					}

				} else if (token == JsonToken.START_OBJECT) {
					
					if(isConversionStopped.get()) {
						return;
					}
					
					processObject(parser, worksheet, currentRow, directory, true);
					
					if(isConversionStopped.get()) {
						return;
					}

				}

			} catch (JsonParseException ex) {

				// A parse error at any point of the file lands here, including after some rows
				// were already written to the plain-JSON sheet.
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);

				System.out.println(sw.toString());
				
				logger.info(sw.toString());

				System.out.println("Catched Zip File Exception");
				
				// Not plain JSON: try to read the file as a zip archive
				Path path = Path.of(file.getAbsolutePath());
				// The archive is closed on every path out of this try, a cancel or the demo limit
				// included.
				try (ZipInputStream zipFile = new ZipInputStream(Files.newInputStream(path))) {
				// Each entry is read in turn from the same stream; after getNextEntry the stream
				// yields that entry's bytes only.
				ZipEntry entry;

				while ((entry = zipFile.getNextEntry()) != null) {
					
					// Failures of one entry are caught below and logged, and the loop goes on with
					// the next entry.
					try {
					if (!entry.isDirectory()) {
						
						// Zip entry names always use forward slashes. "chats/group/a.json" gives
						// the folders chats and group below the mirrored output folder and the
						// file name a.json.
						String[] zipFolders = entry.getName().split("/");

						String[] requiredZipFolders = Arrays.copyOfRange(zipFolders, 0, zipFolders.length - 1);

						StringBuilder zipFolderHierarchy = new StringBuilder();

						for (String folder : requiredZipFolders) {
							zipFolderHierarchy.append(File.separator + folder);
						}

						String zipFileName = zipFolders[zipFolders.length - 1];

						File zipDirectory = new File(
								directory.getAbsolutePath() + File.separator + zipFolderHierarchy.toString());

						// Paths are normalised before the check, so an entry such as
						// "../../x.json" that resolves above the output folder is logged and
						// skipped.
						if (!isInsideFolder(directory, zipDirectory)
								|| !isInsideFolder(directory, new File(zipDirectory, zipFileName))) {
							logger.info("Skipping zip entry outside destination folder: " + entry.getName());
							continue;
						}

						// Only made once the entry passed the check above.
						zipDirectory.mkdirs();
						
						// Only names ending exactly in ".json" or ".jpg" are handled,
						// case-sensitively; other entries are stepped over.
						if (entry.getName().endsWith(".json")) {

							// Each entry is laid out on a sheet of its own, as its row count
							// starts again at 0 below.
							workbook = new Workbook();
							worksheet = workbook.getWorksheets().get(0);
							worksheet.getCells().getColumns().get(0).setWidth(40);
							worksheet.getCells().getColumns().get(1).setWidth(120);

							// Unlike the outer factory, this one does not enable comments, so a
							// comment in an entry makes it fail and be logged.
							JsonFactory fact = JsonFactory.builder()
									.configure(JsonReadFeature.ALLOW_UNESCAPED_CONTROL_CHARS, true)
									.build();

							// The reader reads from zipFile itself; closing it or par would close
							// the archive stream and end the entry loop.
							InputStreamReader reader = new InputStreamReader(zipFile, StandardCharsets.UTF_8);
							JsonParser par = fact.createParser(reader);

							JsonToken tokenNew = par.nextToken();

							// A fresh row counter, so each entry's sheet starts at row 0.
							AtomicInteger currentRow = new AtomicInteger(0);

							// If the Executing json file is array of object.
							if (tokenNew == JsonToken.START_ARRAY) {
								
								while (par.nextToken() != JsonToken.END_ARRAY) {
									if (par.getCurrentToken() == JsonToken.START_OBJECT) {
										
										if(isConversionStopped.get()) {
											return;
										}
										
										// Returning here leaves processFile altogether, so the
										// current entry and every later entry of the archive are
										// not saved once the demo limit is reached.
										if(isDemo && demoCount.get() == 20) {
											return;
										}
										
										processObject(par, worksheet, currentRow, zipDirectory, true);
									}
									
								}

							} else if (tokenNew == JsonToken.START_OBJECT) {
								
								
								if(isConversionStopped.get()) {
									return;
								}
								
								if(isDemo && demoCount.get() == 20) {
									return;
								}
								
								// Start recursive processing
								processObject(par, worksheet, currentRow, zipDirectory, true);
							}
							
							
							// Page setup for professional print layout
							PageSetup page = worksheet.getPageSetup();

							// Optional: set margins
							page.setBottomMargin(1.0);
							page.setTopMargin(1.0);
							page.setLeftMargin(1.0);
							page.setRightMargin(1.0);
							
							// Make sure full width fits on page
							page.setFitToPagesWide(1);
							page.setFitToPagesTall(0); // 0 means automatic height (multiple pages allowed)

							// The entry's own file name is passed; it must end in the 5-character
							// ".json", which convertToFileFormat cuts off to name the output.
							convertToFileFormat(workbook,zipFileName,worksheet,zipDirectory);
							
						} else if (entry.getName().endsWith(".jpg")) {
							System.out.println("This is JPG : " + entry.getName());
							
							
							// JPG entries are copied byte for byte into the mirrored folder under
							// their own name.
							Path outputPath = Paths.get(zipDirectory.getAbsolutePath(), zipFileName);
							try (OutputStream os = Files.newOutputStream(outputPath)) {
							    byte[] buffer = new byte[8192];
							    int bytesRead;
							    // Reads until the end of the current entry only; read returns -1
							    // there, not at the end of the archive.
							    while ((bytesRead = zipFile.read(buffer)) != -1) {
							        os.write(buffer, 0, bytesRead);
							    }
							}
							
						}
						
					}
					
					}catch(Exception exx) {
						
						exx.printStackTrace();
						logger.info(exx.toString());
						
					}
				
				}
				}
				
				// After the archive is handled the method ends, so the save for a plain JSON file
				// below runs only when parsing succeeded.
				return;
			} finally {
				// The parser and its file are closed on every path, a zip, a cancel or a failure
				// included.
				parser.close();
			}

			// Page setup for professional print layout
			PageSetup page = worksheet.getPageSetup();

			// Optional: set margins
			page.setBottomMargin(1.0);
			// Margins and fit settings are set on the sheet before saving: one page wide, as many
			// pages tall as needed.
			page.setTopMargin(1.0);
			page.setLeftMargin(1.0);
			page.setRightMargin(1.0);
			// Make sure full width fits on page
			page.setFitToPagesWide(1);
			page.setFitToPagesTall(0); // 0 means automatic height (multiple pages allowed)

			// A plain file's name ends in .json, and its output is named after it without the
			// extension.
			convertToFileFormat(workbook,file.getName(),worksheet,directory);

		} catch (Exception ex) { 
			
			// Any failure in this method ends in the log; if logger is still null at that point,
			// this call itself throws.
			logger.info(ex.toString());
			
		} 
		
	}

	/**
	 * Walks one JSON object from the parser, which sits on its START_OBJECT, writing one row per
	 * field with the key in column 0 and the value in column 1. rowIndex is shared through
	 * recursion so nested rows follow in order. For {"a":1,"b":{"c":"x"}} the rows are a|1,
	 * b|[Object], c|x, then a separator at row 3 and the next record at row 5.
	 */
	private void processObject(JsonParser parser, Worksheet ws, AtomicInteger rowIndex, File folder, boolean topLevel)
			throws Exception {
		Cells cells = ws.getCells();
		// Each call, nested ones included, builds its own style from IS_TABLE_VIEW as it is at
		// that moment.
		Style cellStyle = ws.getWorkbook().createStyle();
		setStyle(cellStyle);
		// With every flag set, setStyle copies all parts of the style to the cell, not only the
		// changed ones.
		StyleFlag flag = new StyleFlag();
		flag.setAll(true);

		// The first row of a sheet gets height 50 before anything is written.
		if (rowIndex.get() == 0)
			cells.setRowHeight(0, 50);

		while (true) {
			JsonToken token = parser.nextToken();

            if (token == JsonToken.END_OBJECT) {
            	// Only the outermost record gets the separator, and rowIndex then moves 2 past it,
            	// leaving one empty row after the dotted line.
            	if(topLevel) {
			    	addDottedSeparator(ws, rowIndex.get());
			    	rowIndex.addAndGet(2);
			   }
                break;
            }

            // Checked before each field, so a cancel stops mid-record and the caller sees no
            // error.
            if (isConversionStopped.get()) return;
            
            // demoCount starts at 1 and rises by one per short value row, so a demo file stops
            // after 19 such rows; the caller saves whatever rows exist by then.
            if(isDemo && demoCount.get() == 20) {
            	return;
            }
            
            // The current token is the field name here, so this is the key of the field whose
            // value comes next.
            String key = parser.getCurrentName();
            token = parser.nextToken(); // move to the value
            JsonToken valueToken = parser.getCurrentToken();

            int r = rowIndex.get();

			// A nested object writes a "[Object]" row for its key and then its own fields on the
			// rows after it.
			if (valueToken == JsonToken.START_OBJECT) {
				cells.get(r, 0).setValue(key);
				String value = "[Object]";
				cells.get(r, 1).setValue(value);

				applyDynamicHeight(cells, r, value, ws);
				applyRowStyle(cells, r, cellStyle, flag);
				rowIndex.incrementAndGet();
				// The recursive call consumes tokens up to the nested END_OBJECT, so the loop
				// resumes with the next field of this object.
				processObject(parser, ws, rowIndex, folder, false);

			} else if (valueToken == JsonToken.START_ARRAY) {
				// One token is read ahead to tell an array of objects from an array of other
				// values.
				JsonToken first = parser.nextToken();

				if (first == JsonToken.START_OBJECT) {
					cells.get(r, 0).setValue(key);
					String value = "[Array of Objects]";
					cells.get(r, 1).setValue(value);

					applyDynamicHeight(cells, r, value, ws);
					applyRowStyle(cells, r, cellStyle, flag);
					rowIndex.incrementAndGet();
					// After each object the next token is read; another START_OBJECT continues the
					// loop, and END_ARRAY, or any other value, ends it.
					do {
						processObject(parser, ws, rowIndex, folder, false);
					} while (parser.nextToken() == JsonToken.START_OBJECT);

				} else {
					// Other arrays become one text row such as [1, "a", [2]]; buildArrayString
					// continues from the token already read, and an empty array gives [].
					String value = buildArrayString(parser, first);
					cells.get(r, 0).setValue(key);
					
					cells.get(r, 1).setValue(value);

					applyDynamicHeight(cells, r, value, ws);
					applyRowStyle(cells, r, cellStyle, flag);
					rowIndex.incrementAndGet();
				}

			} else {
				// For a scalar this is its text: numbers and true/false as written, and the
				// literal null as "null".
				String value = parser.getText();

				// Embedded media is written to a "multimedia" folder instead of the sheet
				if (isBase64(value)) {
					try {
						// A value that decodes as base64 and sniffs as image, video or audio is
						// saved under a multimedia folder and written as "Embedded <ext> file"
						// instead of the raw text.
						byte[] bytes = Base64.getDecoder().decode(value.trim());
						ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
						String mime = TIKA.detect(bais);

						if (mime != null && (mime.startsWith("image/") || mime.startsWith("video/")
								|| mime.startsWith("audio/"))) {
							File mmFolder = new File(folder, "multimedia");
							mmFolder.mkdirs();

							String ext = getExtension(mime);
							// Named after the key and row, e.g. photo_4.png; a key containing
							// "../" can resolve outside the multimedia folder, and then nothing is
							// written and the value is treated as text.
							File out = new File(mmFolder, key + "_" + r + "." + ext);
							if (isInsideFolder(mmFolder, out)) {
								Files.write(out.toPath(), bytes);

								cells.get(r, 0).setValue(key);
								cells.get(r, 1).setValue("Embedded " + ext + " file");
								cells.setRowHeight(r, 50);

								applyRowStyle(cells, r, cellStyle, flag);
								rowIndex.incrementAndGet();
								// continue skips the text handling below, so the base64 text
								// itself is not written to the sheet.
								continue;
							}
						}
					} catch (Exception ignored) {
					}
				}

				// Any decode, detection or write failure falls through here, and the value is
				// written as plain text.
				System.out.println("Length of Text of the key : "+key+" is : "+value.length());
				
				// Very long text is split over several rows of 1500 characters
				if(value.length() >= 32000) {
					
					System.out.println("Executing the Text that is very long : "+value.length());
					
					int start  = 0;
					
					// Text of 32000 characters or more is cut into 1500-character rows, each with
					// the key repeated: 32,500 characters give 21 full rows and one of 1000, 22
					// rows in all. These rows do not raise demoCount.
					while(start != value.length()) {
						
						
						int last = start+1500;
						
						if(last > value.length()) {
							last = value.length();
						}
						
						String allowedValue = value.substring(start, last);
						
						// Each piece is repaired on its own, after the cut.
						allowedValue = fixUtf8(allowedValue); 

						
						cells.get(r, 0).setValue(key);
						
						cells.get(r, 1).putValue(allowedValue);
						
						applyDynamicHeight(cells, r, allowedValue, ws);
						
						applyRowStyle(cells, r, cellStyle, flag);
						
						rowIndex.incrementAndGet();
						
						// r follows rowIndex so the next piece goes on the next row.
						r = rowIndex.get();
						
						// The last piece ends exactly at the text's length, which is what ends the
						// while loop.
						if(last == value.length()) {
							
							start = value.length();
							
						}else {
							
							start = last;
							
						}
						
						
					}
					
				}else {
				
					value = fixUtf8(value);
				 
					cells.get(r, 0).setValue(key);
					
					// putValue stores the text; fixUtf8 returns a null input unchanged, which
					// would be written as "null" here.
					cells.get(r, 1).putValue(value == null ? "null" : value);
					applyDynamicHeight(cells, r, value, ws);
					applyRowStyle(cells, r, cellStyle, flag);
					rowIndex.incrementAndGet();
					
					// Only these short scalar rows count toward the demo limit.
					demoCount.incrementAndGet();
				
				}
				
			}
		}
		
	}
	
	/**
	 * Saves the finished sheet in fileFormatName's format beside the input's mirrored folder,
	 * naming the output after fileName without its last 5 characters (".json"): "chat.json" gives
	 * chat.pdf, chat.docx and so on. Each file written raises totalConverted and adds a report
	 * row; failures are logged.
	 */
	private void convertToFileFormat(Workbook workbook,String fileName,Worksheet worksheet,File directory) {
		
		try {
				
			if (fileFormatName.equals("PDF")) {
				
				PdfSaveOptions options = new PdfSaveOptions();
				options.setAllColumnsInOnePagePerSheet(true);
				options.setTextCrossType(1);
				String outputPath = directory.getAbsolutePath()+File.separator + fileName.substring(0,fileName.length() - 5) + ".pdf";
				// The sheet is written straight to the .pdf path with save-format code 13.
				workbook.save(outputPath, 13);

				// In demo mode the saved PDF is reopened, stamped on every page with the watermark
				// image sized to the page, and saved over the same path.
				if (isDemo) {

					try {
						// The PDF is read whole first, so no stream is left open on the file that
						// is saved over below.
						Document pdfDocument = new Document(new ByteArrayInputStream(Files.readAllBytes(Path.of(outputPath))));
				        
						// Load image as byte array
				        byte[] imageBytes;

				        try (InputStream is = ApplicationController.class.getResourceAsStream("/watermark.png")) {
				            if (is == null) throw new IllegalStateException("watermark.png not found on classpath");
				            imageBytes = is.readAllBytes();
				        }
				        
				     // Apply watermark to each page
				        for (Page page : pdfDocument.getPages()) {
				        	
				            // A new stamp per page, each read from the same byte array, since one
				            // stream would be used up by the first page.
				            ImageStamp stamp = new ImageStamp(new ByteArrayInputStream(imageBytes));
				            // Get page size (dynamic for landscape/portrait)
				             double pageWidth = page.getPageInfo().getWidth();
				             double pageHeight = page.getPageInfo().getHeight();

				             // Use absolute values in points (1 point = 1/72 inch)
				             stamp.setWidth(pageWidth); 
				             stamp.setHeight(pageHeight); 

				             // Center align the watermark
				             stamp.setHorizontalAlignment(2);
				             stamp.setVerticalAlignment(2); 

				             // Set watermark transparency (opacity)
				             stamp.setOpacity(0.75); // 75% opacity
				             stamp.setBackground(true); // Watermark behind content

				            page.addStamp(stamp);

				        }

				        // Save the watermarked PDF
				        pdfDocument.save(outputPath);
				        System.out.println("Watermark added to all pages successfully.");
						
			
					} catch (Exception ex) {
						
						// A watermark failure is logged, and the unmarked PDF is still counted and
						// reported.
						logger.info(ex.toString());
						
					}

				}
				
				totalConverted.incrementAndGet();
				
				// The report row is added on the JavaFX thread, which is also the only thread that
				// increments FILE_CONVERTED_COUNT.
				Platform.runLater(() -> {

					countFileLabel.setText(String.valueOf(totalConverted.get()));
					reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ , fileName.substring(0, fileName.length() - 5) + ".pdf",directory.getAbsolutePath()));
				});

			} else if (fileFormatName.equals("EPUB")) {

				//File conversion
				String outputPath = directory.getAbsolutePath()+File.separator + fileName.substring(0,fileName.length() - 5) + ".docx";
				// EPUB is made in two steps: the sheet's rows are copied into a Word table, saved
				// as a temporary .docx, reloaded and saved as .epub; the .docx is deleted in the
				// finally block.
				Cells docxCells = worksheet.getCells();
				
				//Create a Document Instance
		  		 com.aspose.words.Document docxDocument = new com.aspose.words.Document();
		  		 
		  		// In demo mode the watermark is placed in the document's headers, before any
		  		// content is written.
		  		if(isDemo) {

					byte[] imageBytes;
				    try (InputStream is = ApplicationController.class.getResourceAsStream("/watermark.png")) {
				        if (is == null) throw new IllegalStateException("watermark.png not found");
				        imageBytes = is.readAllBytes();
				    }
				    
				    addFullPageWatermark(docxDocument, imageBytes);
			
				}
		  		
		  		 //Create a DocumentBuilder
		  		 DocumentBuilder builder = new DocumentBuilder(docxDocument);
		  		 
		  		//Create Table
				Table table = builder.startTable();
				
					// Each sheet row from 0 through getMaxDataRow becomes a table row with a key
					// cell 100 wide and a value cell 300 wide; separator rows become empty table
					// rows.
					for (int i = 0; i <= docxCells.getMaxDataRow(); i++) {
						builder.insertCell();
					    
						builder.getCellFormat().setWidth(100);
						builder.getCellFormat().setTopPadding(5);
						builder.getCellFormat().setBottomPadding(5);
						builder.getCellFormat().setVerticalAlignment(1);
						builder.write(docxCells.get(i, 0).getStringValue());
						
						builder.insertCell();
					    builder.getCellFormat().setWidth(300);
					    builder.getCellFormat().setTopPadding(5);
						builder.getCellFormat().setBottomPadding(5);
						builder.getCellFormat().setVerticalAlignment(1);
						builder.write(docxCells.get(i, 1).getStringValue());
						
						builder.endRow();
						
					}
					builder.endTable();
					
		  			 // The table is fitted once and auto-fit is then switched off, so the widths
		  			 // stay fixed afterwards.
		  			 table.autoFit(2);
			  		 table.setAllowAutoFit(false);
			  		 
			  		 // Every run in the table is set to Segoe UI Emoji at 11 pt, with 4 pt after
			  		 // each paragraph.
			  		 for (Row row : table.getRows()) {
			  			    for (Cell cell : row.getCells()) {
			  			        for (Paragraph paragraph : cell.getParagraphs()) {
			  			            // Reduce space after paragraph
			  			            paragraph.getParagraphFormat().setSpaceAfter(4);
			  			            for (Run run : paragraph.getRuns()) {
					  			    	run.getFont().setName("Segoe UI Emoji");
										run.getFont().setSize(11);
								    }
			  			        }
			  			    }
			  			}
			  		 
			  		// A second demo check adds the watermark to the headers again after the table
			  		// is built.
			  		if(isDemo) {

						byte[] imageBytes;
					    try (InputStream is = ApplicationController.class.getResourceAsStream("/watermark.png")) {
					        if (is == null) throw new IllegalStateException("watermark.png not found");
					        imageBytes = is.readAllBytes();
					    }
					    
					    addFullPageWatermark(docxDocument, imageBytes);
				
					}
				 
				docxDocument.save(outputPath);
				
				 //convert docx to EPUB
				try(FileInputStream stream = new FileInputStream(directory.getAbsolutePath()+File.separator + fileName.substring(0,fileName.length() - 5) + ".docx") )
				{
					
					com.aspose.words.Document doc = new com.aspose.words.Document(stream);
					
					// The same stream's document is saved under the .epub name with the options
					// below.
					outputPath = directory.getAbsolutePath()+File.separator + fileName.substring(0,fileName.length() - 5) + ".epub";
					
					HtmlSaveOptions epubOptions = new HtmlSaveOptions(52);
					epubOptions.setEncoding(StandardCharsets.UTF_8);
					epubOptions.setExportFontResources(true);
					epubOptions.setExportFontsAsBase64(true);
					epubOptions.setDocumentSplitCriteria(0);
					doc.save(outputPath,epubOptions);
	
					// Counted only after the EPUB save returns; a failure skips the count and the
					// report row.
					totalConverted.incrementAndGet();
					
					Platform.runLater(() -> {
	
						countFileLabel.setText(String.valueOf(totalConverted.get()));
						reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ , fileName.substring(0, fileName.length() - 5) + ".epub",directory.getAbsolutePath()));
					});
					
				}finally {
					
					// Runs whether or not the EPUB save succeeded, so the temporary .docx never
					// stays beside the output.
					File f = new File(directory.getAbsolutePath()+File.separator + fileName.substring(0,fileName.length() - 5) + ".docx");
					f.delete();
					 
				}
			
				  
			}else if (fileFormatName.equals("DOCX")) {
					
					//File conversion
				String outputPath = directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".docx";
					
					// DOCX is built the same way but saved directly: key cells 150 wide and value
					// cells 300 wide.
					Cells docxCells = worksheet.getCells();
					
					//Create a Document Instance
			  		 com.aspose.words.Document docxDocument = new com.aspose.words.Document();
			  		 
			  		 //Create a DocumentBuilder
			  		 DocumentBuilder builder = new DocumentBuilder(docxDocument);
			  		 
			  		//Create Table
					Table table = builder.startTable();
					
					// In Plain Text View the table's borders are set to white so the table shows
					// no lines; it is done both before and after the rows are added.
					if (!IS_TABLE_VIEW) {
						table.setBorders(22, 0.75, java.awt.Color.white);
					}
					System.out.println("This is value : " + IS_TABLE_VIEW);

						for (int i = 0; i <= docxCells.getMaxDataRow(); i++) {
							
							builder.insertCell();
							builder.write(docxCells.get(i, 0).getStringValue());
						    builder.getCellFormat().setWidth(150);
						    builder.getCellFormat().setTopPadding(5);
							builder.getCellFormat().setBottomPadding(5);
							builder.getCellFormat().setVerticalAlignment(1);
							
							builder.insertCell();
							builder.write(docxCells.get(i, 1).getStringValue());
							builder.getCellFormat().setWidth(300);
						    builder.getCellFormat().setTopPadding(5);
							builder.getCellFormat().setBottomPadding(5);
							builder.getCellFormat().setVerticalAlignment(1);
							builder.endRow();
							
						}

					if (!IS_TABLE_VIEW) {
						table.setBorders(22, 0.75, java.awt.Color.white);
					}

					System.out.println("This is value : " + IS_TABLE_VIEW);
					
					// The table is closed before fitting and restyling, as in the other Word-based
					// branches.
					builder.endTable();
					
		  			 table.autoFit(2);
			  		 table.setAllowAutoFit(false);
			  		 
			  		 for (Row row : table.getRows()) {
			  			    for (Cell cell : row.getCells()) {
			  			        for (Paragraph paragraph : cell.getParagraphs()) {
			  			            // Reduce space after paragraph
			  			            paragraph.getParagraphFormat().setSpaceAfter(4);
			  			            
			  			            for (Run run : paragraph.getRuns()) {
				  			    	    run.getFont().setName("Segoe UI Emoji");
										run.getFont().setSize(11);
							        }
			  			            
			  			        }
			  			    }
			  			}

						 // In demo mode the watermark goes into the headers after the table is
						 // built, once.
						 if(isDemo) {
				  				byte[] imageBytes;
							    try (InputStream is = ApplicationController.class.getResourceAsStream("/watermark.png")) {
							        if (is == null) throw new IllegalStateException("watermark.png not found");
							        imageBytes = is.readAllBytes();
							    }
							    
							    addFullPageWatermark(docxDocument, imageBytes);
							  }

						// The .docx path is saved with save-format code 20.
						docxDocument.save(outputPath,20);
						totalConverted.incrementAndGet();
						Platform.runLater(() -> {

							countFileLabel.setText(String.valueOf(totalConverted.get()));reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ , fileName.substring(0, fileName.length() - 5) + ".docx",directory.getAbsolutePath()));
						});
			
			}else if (fileFormatName.equals("SVG")) {

				// SVG and HTML come straight from the workbook, each with its own save-format
				// code.
				String outputPath = directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".svg";

				workbook.save(outputPath, 28);
				
				totalConverted.incrementAndGet();

				Platform.runLater(() -> {

					countFileLabel.setText(String.valueOf(totalConverted.get()));
					reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ , fileName.substring(0, fileName.length() - 5) + ".svg",directory.getAbsolutePath()));
				});

			} else if (fileFormatName.equals("HTML")) {

				String outputPath = directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".html";

				workbook.save(outputPath, 12);
				
				totalConverted.incrementAndGet();

				Platform.runLater(() -> {

					countFileLabel.setText(String.valueOf(totalConverted.get()));
					reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ , fileName.substring(0, fileName.length() - 5) + ".html" ,directory.getAbsolutePath()));
				});

			} else if (fileFormatName.equals("XPS")) {
					
					//File conversion
				String outputPath = directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".docx";
					
					// XPS follows the EPUB pattern: a temporary .docx from the sheet rows,
					// reloaded and saved as .xps, then deleted in the finally block.
					Cells docxCells = worksheet.getCells();
					
					//Create a Document Instance
			  		 com.aspose.words.Document docxDocument = new com.aspose.words.Document();
			  		 
			  		 
			  		// Demo watermark before the table, and again after it below.
			  		if(isDemo) {

						byte[] imageBytes;
					    try (InputStream is = ApplicationController.class.getResourceAsStream("/watermark.png")) {
					        if (is == null) throw new IllegalStateException("watermark.png not found");
					        imageBytes = is.readAllBytes();
					    }
					    
					    addFullPageWatermark(docxDocument, imageBytes);
				
					}
			  		 
			  		 //Create a DocumentBuilder
			  		 DocumentBuilder builder = new DocumentBuilder(docxDocument);
			  		 
			  		//Create Table
					Table table = builder.startTable();
					
						for (int i = 0; i <= docxCells.getMaxDataRow(); i++) {
							builder.insertCell();
						    
							builder.getCellFormat().setWidth(100);
							builder.getCellFormat().setTopPadding(5);
							builder.getCellFormat().setBottomPadding(5);
							builder.getCellFormat().setVerticalAlignment(1);
							builder.write(docxCells.get(i, 0).getStringValue());
							
							builder.insertCell();
						    builder.getCellFormat().setWidth(300);
						    builder.getCellFormat().setTopPadding(5);
							builder.getCellFormat().setBottomPadding(5);
							builder.getCellFormat().setVerticalAlignment(1);
							builder.write(docxCells.get(i, 1).getStringValue());
							
							builder.endRow();
							
						}
						builder.endTable();
						
			  			 table.autoFit(2);
				  		 table.setAllowAutoFit(false);
				  		 
				  		 for (Row row : table.getRows()) {
				  			    for (Cell cell : row.getCells()) {
				  			        for (Paragraph paragraph : cell.getParagraphs()) {
				  			            // Reduce space after paragraph
				  			            paragraph.getParagraphFormat().setSpaceAfter(4);
				  			            for (Run run : paragraph.getRuns()) {
						  			    	run.getFont().setName("Segoe UI Emoji");
											run.getFont().setSize(11);
									    }
				  			            
				  			        }
				  			    }
				  			}
				  		 
				  		if(isDemo) {

							byte[] imageBytes;
						    try (InputStream is = ApplicationController.class.getResourceAsStream("/watermark.png")) {
						        if (is == null) throw new IllegalStateException("watermark.png not found");
						        imageBytes = is.readAllBytes();
						    }
						    
						    addFullPageWatermark(docxDocument, imageBytes);
					
						}
					 
					docxDocument.save(outputPath);
					 
					 //convert DOCX to XPS
					try(FileInputStream stream = new FileInputStream(directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".docx")){
						
						
						//Load full format docx file
						com.aspose.words.Document doc = new com.aspose.words.Document(stream);
						outputPath = directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".xps";
						
						// The reloaded document is saved under the .xps name with save-format code
						// 41.
						doc.save(outputPath, 41);	
						
						totalConverted.incrementAndGet();
						Platform.runLater(() -> {

							countFileLabel.setText(String.valueOf(totalConverted.get()));reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ , fileName.substring(0, fileName.length() - 5) + ".xps",directory.getAbsolutePath()));
						});
						
					}finally {
						File f = new File(directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".docx");
						f.delete();
					
					}
			  
			} else if (fileFormatName.equals("PNG") || fileFormatName.equals("JPG") || fileFormatName.equals("BMP")) {

				// Image output renders the sheet one page wide and as many pages tall as needed,
				// at 300 dpi.
				PageSetup pageSetup = worksheet.getPageSetup();
				pageSetup.setFitToPagesWide(1);
				pageSetup.setFitToPagesTall(0);

				
				// convert workbook to image
				ImageOrPrintOptions imageOrPrintOptions = new ImageOrPrintOptions();

				if (fileFormatName.equals("PNG")) {
					imageOrPrintOptions.setImageType(6);
				} else if (fileFormatName.equals("JPG")) {
					imageOrPrintOptions.setImageType(5);
				}else if (fileFormatName.equals("BMP")) {
					imageOrPrintOptions.setImageType(7);
				} 
				
				imageOrPrintOptions.setHorizontalResolution(300);
				imageOrPrintOptions.setVerticalResolution(300);
				
				// With one page per sheet off, a long sheet is split into several pages, each
				// rendered to its own image.
				imageOrPrintOptions.setOnePagePerSheet(false);
				
				
				SheetRender sr = new SheetRender(worksheet, imageOrPrintOptions);
				
				int totalPage = sr.getPageCount();
				
				// Images go into a subfolder named after the input, e.g. chat/, as Credential_0,
				// Credential_1 and so on.
				String baseOutputPath = directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5);
				
				File out = new File(baseOutputPath);
				
				out.mkdirs();
		
				
				if (fileFormatName.equals("PNG")) {
					
					// Each page is a separate output: three pages give Credential_0.png to
					// Credential_2.png, raise totalConverted by 3 and add three report rows.
					for (int i = 0; i < totalPage; i++) {
						
						String outputPath = baseOutputPath + File.separator+"Credential_"+ i + ".png";
						sr.toImage(i, outputPath);
						
						String imageName = "Credential_" + i + ".png";
						
						// Watermarking with transparency and alignment
				        if (isDemo) {
				            try {
				                File outFile = new File(outputPath);
				                // The rendered image is read back from disk so the watermark can
				                // be drawn over it and the file overwritten.
				                BufferedImage baseImage = ImageIO.read(outFile);

				                BufferedImage watermark;
				                try (InputStream is = ApplicationController.class.getResourceAsStream("/watermark.png")) {
				                    if (is == null) throw new IllegalStateException("Watermark not found");
				                    watermark = ImageIO.read(is);
				                }

				                Graphics2D g2d = baseImage.createGraphics();
				                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				                // The watermark is stretched over the whole image at 30% opacity,
				                // on top of the content.
				                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.30f)); // 30% opacity

				                // Stretch watermark to the base image width/height
				                g2d.drawImage(watermark, 0, 0, baseImage.getWidth(), baseImage.getHeight(), null);

				                g2d.dispose();
				                ImageIO.write(baseImage, "png", outFile);
				            } catch (IOException ex) {
				                // A failed watermark is logged and the unmarked image is still
				                // counted.
				                logger.info("Watermark failed for " + outputPath + ": " + ex.getMessage());
				            }
				        }  
						
						totalConverted.incrementAndGet();
						Platform.runLater(() -> {

							countFileLabel.setText(String.valueOf(totalConverted.get()));
							// Report rows for images point at the subfolder, not at the main
							// output folder.
							reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ ,imageName ,baseOutputPath));
							
						});
						
						
					}
					
				}else if (fileFormatName.equals("JPG")) {
					
					// Same steps for JPG, written back with the jpg writer.
					for (int i = 0; i < totalPage; i++) {
						
						String outputPath = baseOutputPath + File.separator+"Credential_"+ i + ".jpg";
						sr.toImage(i, outputPath);
						
						String imageName = "Credential_" + i + ".jpg";
						
						if(isDemo) {
							
							try {
								File outFile = new File(outputPath);
								BufferedImage baseImage = ImageIO.read(outFile);

								BufferedImage watermark;
								try (InputStream is = ApplicationController.class.getResourceAsStream("/watermark.png")) {
									if (is == null) {
										throw new IllegalStateException("Watermark not found");
									}
									watermark = ImageIO.read(is);
								}

								Graphics2D g2d = baseImage.createGraphics();
								g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
								g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
								g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.30f));

								g2d.drawImage(watermark, 0, 0, baseImage.getWidth(), baseImage.getHeight(), null);
								g2d.dispose();

								ImageIO.write(baseImage, "jpg", outFile);

							}catch (IOException ex) {
								logger.info("Watermark failed for " + outputPath + ": " + ex.getMessage());
							}
							
						}  
						
						totalConverted.incrementAndGet();
						
						Platform.runLater(() -> {

							countFileLabel.setText(String.valueOf(totalConverted.get()));
							reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ ,imageName ,baseOutputPath));
							
						});
						
						
					}
					
				}else if (fileFormatName.equals("BMP")) {
					
					for (int i = 0; i < totalPage; i++) {
						
						// Same steps for BMP, written back with the bmp writer.
						String outputPath = baseOutputPath + File.separator+"Credential_"+ i + ".bmp";
						sr.toImage(i, outputPath);
						
						String imageName = "Credential_" + i + ".bmp";
						
						if (isDemo) {
							try {
								File outFile = new File(outputPath);
								BufferedImage baseImage = ImageIO.read(outFile);

								BufferedImage watermark;
								try (InputStream is = ApplicationController.class.getResourceAsStream("/watermark.png")) {
									if (is == null)
										throw new IllegalStateException("Watermark not found");
									watermark = ImageIO.read(is);
								}

								Graphics2D g2d = baseImage.createGraphics();
								g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
								g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
								g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.30f)); // 30% opacity

								g2d.drawImage(watermark, 0, 0, baseImage.getWidth(), baseImage.getHeight(), null);
								g2d.dispose();

								ImageIO.write(baseImage, "bmp", outFile);
								
							} catch (IOException ex) {
								logger.info("Watermark failed for " + outputPath + ": " + ex.getMessage());
							}
						}
						
						totalConverted.incrementAndGet();
						Platform.runLater(() -> {

							countFileLabel.setText(String.valueOf(totalConverted.get()));
							reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ ,imageName ,baseOutputPath));
							
						});
						
						
					}
					
				}
				
			} else if (fileFormatName.equals("RTF") || fileFormatName.equals("OTT") || fileFormatName.equals("EPUB") || fileFormatName.equals("PCL") || fileFormatName.equals("TIFF")) {

				// RTF, OTT, PCL and TIFF are made by saving the workbook as a temporary .docx with
				// code 62, reloading it as a Word document, watermarking it in demo mode and
				// saving it in the target format; the .docx is deleted in the finally block. EPUB
				// is matched by the branch above before this one.
				try {

					//File conversion
					String outputPath = directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".docx";
					workbook.save(outputPath, 62);
					
					try {
						
						try(FileInputStream stream = new FileInputStream(directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".docx")){
							
							// Load the Word document
							com.aspose.words.Document wordDoc = new com.aspose.words.Document(stream);
							
							// The watermark is added to the reloaded document, so every target
							// format made from it carries it.
							if (isDemo) {
								
								byte[] imageBytes;
							    try (InputStream is = ApplicationController.class.getResourceAsStream("/watermark.png")) {
							        if (is == null) throw new IllegalStateException("watermark.png not found");
							        imageBytes = is.readAllBytes();
							    }
							    
							    addFullPageWatermark(wordDoc, imageBytes);
		
							}
							
							if (fileFormatName.equals("RTF")) {

								//File conversion
								wordDoc.save(directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".rtf", 30);
								
								totalConverted.incrementAndGet();

								Platform.runLater(() -> {

									countFileLabel.setText(String.valueOf(totalConverted.get()));
									reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ , fileName.substring(0, fileName.length() - 5) + ".rtf" , directory.getAbsolutePath()));
								});
								
							} else if (fileFormatName.equals("PCL")) {

								//File conversion
								wordDoc.save(directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".pcl", 48);
								
								totalConverted.incrementAndGet();

								Platform.runLater(() -> {

									countFileLabel.setText(String.valueOf(totalConverted.get()));
									reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ , fileName.substring(0, fileName.length() - 5) + ".pcl",directory.getAbsolutePath()));
								});
								
							} else if (fileFormatName.equals("OTT")) {
								
								// OTT is written with ODT save options, format code 61 and strict
								// schema.
								OdtSaveOptions odtOptions = new OdtSaveOptions();
								odtOptions.setSaveFormat(61);
								odtOptions.setMeasureUnit(0);
								odtOptions.isStrictSchema11(true);
								
								//File conversion
								wordDoc.save(directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".ott", odtOptions);
								
								totalConverted.incrementAndGet();

								Platform.runLater(() -> {

									countFileLabel.setText(String.valueOf(totalConverted.get()));
									reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ , fileName.substring(0, fileName.length() - 5) + ".ott",directory.getAbsolutePath()));
								});
								
							} else if (fileFormatName.equals("EPUB")) {
								
								// The options below produce one EPUB document with linked
								// resources rather than base64 ones.
								HtmlSaveOptions epubOptions = new HtmlSaveOptions(52);
								epubOptions.setDocumentSplitCriteria(0);
								epubOptions.setCssStyleSheetType(2);
								epubOptions.setExportHeadersFootersMode(0);
								epubOptions.setExportFontResources(true);
								epubOptions.setExportFontsAsBase64(false);
								epubOptions.setExportImagesAsBase64(false);
								epubOptions.setExportRoundtripInformation(false);
								epubOptions.setPrettyFormat(false);
								epubOptions.setExportOriginalUrlForLinkedImages(false);
								epubOptions.setEncoding(StandardCharsets.UTF_8);
								epubOptions.setExportTextInputFormFieldAsText(true);
								
								// The document is cleaned and its fields and layout updated before
								// saving.
								wordDoc.cleanup();
								wordDoc.updateFields();
								wordDoc.updatePageLayout();
								
								//File conversion
								wordDoc.save(directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".epub", epubOptions);
								
								totalConverted.incrementAndGet();

								Platform.runLater(() -> {

									countFileLabel.setText(String.valueOf(totalConverted.get()));
									reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ , fileName.substring(0, fileName.length() - 5) + ".epub",directory.getAbsolutePath()));
								});
								
							} else if (fileFormatName.equals("TIFF")) {

								
							    // Loop through each page of the Word document.
							    int pageCount = wordDoc.getPageCount();

							    // TIFF writes one file per page, numbered from 1: a three-page
							    // document gives chat_Page_1.tiff to chat_Page_3.tiff, each
							    // reported on its own.
							    for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
							        // Create ImageSaveOptions to convert the current page to TIFF format.
							        ImageSaveOptions tiffOptions = new ImageSaveOptions(100);
							        tiffOptions.setTiffCompression(2);
							        tiffOptions.setHorizontalResolution(300f);
							        tiffOptions.setVerticalResolution(300f);
							        tiffOptions.setUseHighQualityRendering(true);

							        // Specify the current page set (page range).
							        tiffOptions.setPageSet(new PageSet(pageIndex));

							        // Define the output path for the TIFF image.
							        String outputImagePath = directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ "_Page_"+(pageIndex + 1) +".tiff";
							        
							        // Save the specified page to TIFF format.
							        wordDoc.save(outputImagePath, tiffOptions);
							        
							        String imageName = fileName.substring(0, fileName.length() - 5) + "_Page_"+(pageIndex + 1) +".tiff";
							        
							        totalConverted.incrementAndGet();
									Platform.runLater(() -> {
										countFileLabel.setText(String.valueOf(totalConverted.get()));
										// For TIFF the report path includes the image name, so
										// View opens the image itself rather than its folder.
										reportTableData.add(new ReportFileModel(FILE_CONVERTED_COUNT++ , imageName , directory.getAbsolutePath()+File.separator+imageName));
									});
							    }
							}
							

						}
						
					}catch(Exception ex) {
						
						// A failed RTF, OTT, PCL or TIFF save is logged, as the other formats' are.
						logger.info(ex.toString());
						
					}

				}catch(Exception ex) {
					
					ex.printStackTrace();
					
				}finally {
					
					// Runs on every outcome, so the temporary .docx is removed even when loading
					// or saving failed.
					File f = new File(directory.getAbsolutePath()+ File.separator + fileName.substring(0,fileName.length()-5)+ ".docx");
					f.delete();
					
				}

			}
			
			
		}catch(Exception ex) {
			
			// Covers all branches; for example an unknown format name writes nothing and logs
			// nothing.
			logger.info(ex.toString());
			
		}
		
	}
	
	
	/**
	 * Puts the image into three header slots of every section, so each page kind of the document
	 * shows it.
	 */
	private static void addFullPageWatermark(com.aspose.words.Document doc, byte[] imageBytes) throws Exception {
	    for (Section section : doc.getSections()) {
	        com.aspose.words.PageSetup ps = section.getPageSetup();
	        HeaderFooterCollection headers = section.getHeadersFooters();

	        // Primary, first page and even page headers
	        addWatermarkToHeader(doc, headers, 1, ps, imageBytes);
	        addWatermarkToHeader(doc, headers, 4, ps, imageBytes);
	        addWatermarkToHeader(doc, headers, 0, ps, imageBytes);
	    }
	}

	private static void addWatermarkToHeader(com.aspose.words.Document doc, HeaderFooterCollection headers, int headerType, com.aspose.words.PageSetup ps, byte[] imageBytes) throws Exception {
        // The header of the requested type is created and attached when the section has none.
        HeaderFooter header = headers.getByHeaderFooterType(headerType);
        if (header == null) {
            header = new HeaderFooter(doc, headerType);
            headers.add(header);
        }
        // A floating image shape sized to the whole page, set at the page's top-left corner,
        // behind the text and 75% opaque.
        Shape watermark = new Shape(doc, 75);
        watermark.getImageData().setImageBytes(imageBytes);

        // Set the size to cover the full page
        double pageWidth = ps.getPageWidth();
        double pageHeight = ps.getPageHeight();
        watermark.setWidth(pageWidth);
        watermark.setHeight(pageHeight);

        // Position it relative to the page with no margin
        watermark.setRelativeHorizontalPosition(1);
        watermark.setRelativeVerticalPosition(1);
        watermark.setLeft(0);
        watermark.setTop(0);

        // Float the image behind the text
        watermark.setWrapType(3);
        watermark.setBehindText(true);

        // Set transparency for the watermark
        watermark.getFill().setOpacity(0.75);

        // Add the image shape to a new paragraph
        Paragraph p = new Paragraph(doc);
        // The shape needs a paragraph to live in, so a new one is made and appended to the header;
        // each call adds another shape.
        p.appendChild(watermark);

        // Append the paragraph to the header
        header.appendChild(p);
    }
	
	/**
	 * Tests whether target lies under base after both are made absolute and normalised. startsWith
	 * compares whole path parts, so /out2/x is not inside /out, and /out/a/../../x becomes /x and
	 * is outside.
	 */
	private static boolean isInsideFolder(File base, File target) {
		Path basePath = base.toPath().toAbsolutePath().normalize();
		Path targetPath = target.toPath().toAbsolutePath().normalize();
		return targetPath.startsWith(basePath);
	}
	
	/**
	 * Applies the same style to the key and value cells of one row.
	 */
	private void applyRowStyle(Cells cells, int row, Style style, StyleFlag flag) {
		cells.get(row, 0).setStyle(style, flag);
		cells.get(row, 1).setStyle(style, flag);
	}
	
	/**
	 * Repairs text whose UTF-8 bytes were read as Latin-1. "Ã©" turned into Latin-1 bytes C3 A9
	 * and read as UTF-8 gives "é". Text without the telltale characters, e.g. "abc", is returned
	 * as is.
	 */
	public static String fixUtf8(String text) {
	    if (text == null || text.isEmpty()) return text;

	    // Leave text that does not look double-encoded unchanged
	    if (!looksLikeDoubleEncodedUtf8(text)) {
	        return text;
	    }

	    try {
	        // Convert to bytes using ISO-8859-1 (which preserves non-ASCII byte values)
	        byte[] raw = text.getBytes(StandardCharsets.ISO_8859_1);

	        // Decode those bytes as UTF-8
	        String repaired = new String(raw, StandardCharsets.UTF_8);

	        // Only return if repaired version contains non-ASCII characters
	        if (!containsValidUnicode(repaired)) return text;

	        // Returned only if the repaired text has at least one non-ASCII character; otherwise
	        // the original stays.
	        return repaired;
	    } catch (Exception e) {
	        return text; // fallback: original
	    }
	}

	// Heuristic: does string look like double-encoded UTF-8?
	private static boolean looksLikeDoubleEncodedUtf8(String s) {
	    // These characters are typical of UTF-8 text read with the wrong charset, and U+FFFD is
	    // the replacement character.
	    return s.contains("Ã") || s.contains("Â") || s.contains("ð") || s.contains("\uFFFD");
	}

	// Heuristic: does decoded string look like real text?
	private static boolean containsValidUnicode(String s) {
	    // True as soon as one character is above 127 or a surrogate; pure ASCII gives false.
	    for (int i = 0; i < s.length(); i++) {
	        char ch = s.charAt(i);
	        if (Character.isSurrogate(ch) || ch > 127) return true;
	    }
	    return false;
	}

			
	/**
	 * Sets the row height from the text length; each later test overwrites the earlier one, so the
	 * highest threshold passed wins. 250 characters passes 120, 180 and 240 and ends at 140;
	 * exactly 120 passes none, and the height stays as it was.
	 */
	private void applyDynamicHeight(Cells cells, int row, String value, Worksheet ws) {
		
		try {
		// Increase row height based on the text length

		if (value.length() < 120) {
			cells.setRowHeight(row, 50);
		}

		if (value.length() > 120) {
			cells.setRowHeight(row, 80);
		}

		if (value.length() > 180) {
			cells.setRowHeight(row, 120);
		}

		if (value.length() > 240) {
			cells.setRowHeight(row, 140);
		}

		if (value.length() > 300) {
			cells.setRowHeight(row, 160);
		}

		if (value.length() > 360) {
			cells.setRowHeight(row, 200);
		}

		
		if (value.length() > 420) {
			cells.setRowHeight(row, 220);
		}
		
		if (value.length() > 480) {
			cells.setRowHeight(row, 240);
		}

		
		if (value.length() > 540) {
			cells.setRowHeight(row, 260);
		}

		
		if (value.length() > 600) {
			// Above 600 characters the height is 400.
			cells.setRowHeight(row, 400);
		}

		}catch(Exception ex) {
			
			// Logs instead of failing the row, e.g. when value is null.
			logger.info(ex.toString());
			
		}

	}
	
	/**
	 * Inserts a blank row at the given index, merges its two cells and styles it to show only a
	 * dotted bottom line, 20 high.
	 */
	private void addDottedSeparator(Worksheet ws, int row) {
		Cells cells = ws.getCells();
		cells.insertRow(row);
		// Merges 1 row by 2 columns, so the line spans the key and the value column.
		cells.merge(row, 0, 1, 2);

		Style style = ws.getWorkbook().createStyle();
		BorderCollection borders = style.getBorders();

		// Bottom border shows a dotted line
		borders.getByBorderType(8).setLineStyle(4);
		borders.getByBorderType(8).setColor(com.aspose.cells.Color.getBlack());

		// Other borders are white so only the dotted line appears
		borders.getByBorderType(4).setLineStyle(4);
		borders.getByBorderType(4).setColor(com.aspose.cells.Color.getWhite());
		borders.getByBorderType(1).setLineStyle(4);
		borders.getByBorderType(1).setColor(com.aspose.cells.Color.getWhite());
		borders.getByBorderType(2).setLineStyle(4);
		borders.getByBorderType(2).setColor(com.aspose.cells.Color.getWhite());

		cells.get(row, 0).setStyle(style);
		cells.get(row, 1).setStyle(style);

		// A fixed low height keeps the separator thin whatever the row held.
		cells.setRowHeight(row, 20);
	}

/**
 * Maps a detected MIME type to a file extension; any type not listed gets "dat".
 */
private static String getExtension(String mimeType) {
	switch (mimeType) {
		case "video/mpeg":
			return "mpeg";
		case "video/webm":
			return "webm";
		case "image/jpeg":
			return "jpg";
		case "image/tiff":
			return "tif";
		case "image/webp":
			return "webp";
		case "video/x-msvideo":
			return "avi";
		case "image/bmp":
			return "bmp";
		case "image/gif":
			return "gif";
		case "image/png":
			return "png";
		case "image/svg+xml":
			return "svg";
		case "video/quicktime":
			return "mov";
		case "audio/ogg":
			return "ogg";
		case "audio/wav":
			return "wav";
		case "video/mp4":
			return "mp4";
		case "audio/flac":
			return "flac";
		case "audio/mpeg":
			return "mp3";
		default:
			return "dat";
	}
}

/**
 * Base style of data cells: wrapped text, 18 pt Segoe UI Emoji, and four black borders in Table
 * View or white borderless edges in Plain Text View.
 */
public void setStyle(Style cellStyle) {
	cellStyle.setHorizontalAlignment(7);
	cellStyle.setVerticalAlignment(1);
	cellStyle.setTextWrapped(true);

	Font font = cellStyle.getFont();
	font.setSize(18);
	font.setName("Segoe UI Emoji");

	// Table view draws black borders, plain text view hides them
	if (IS_TABLE_VIEW) {
		// In Table View all four borders are solid and black.
		BorderCollection borders = cellStyle.getBorders();
		borders.getByBorderType(1).setLineStyle(1);
		borders.getByBorderType(1).setColor(com.aspose.cells.Color.getBlack());
		borders.getByBorderType(2).setLineStyle(1);
		borders.getByBorderType(2).setColor(com.aspose.cells.Color.getBlack());
		borders.getByBorderType(4).setLineStyle(1);
		borders.getByBorderType(4).setColor(com.aspose.cells.Color.getBlack());
		borders.getByBorderType(8).setLineStyle(1);
		borders.getByBorderType(8).setColor(com.aspose.cells.Color.getBlack());
	} else {
		// In Plain Text View the borders get line style 0 and white colour.
		BorderCollection borders = cellStyle.getBorders();
		borders.getByBorderType(1).setLineStyle(0);
		borders.getByBorderType(1).setColor(com.aspose.cells.Color.getWhite());
		borders.getByBorderType(2).setLineStyle(0);
		borders.getByBorderType(2).setColor(com.aspose.cells.Color.getWhite());
		borders.getByBorderType(4).setLineStyle(0);
		borders.getByBorderType(4).setColor(com.aspose.cells.Color.getWhite());
		borders.getByBorderType(8).setLineStyle(0);
		borders.getByBorderType(8).setColor(com.aspose.cells.Color.getWhite());
	}
}

/**
 * Treats a string as base64 only if it is non-blank, its trimmed length is a multiple of 4, and it
 * decodes. Short words like "true" pass, which is why the MIME check follows.
 */
private static boolean isBase64(String s) {
        if (s == null || s.isBlank()) return false;

        // Length must be multiple of 4
        if (s.trim().length() % 4 != 0) return false;

        try {
            Base64.getDecoder().decode(s.trim()); // will throw if invalid
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

/**
 * Turns an array whose first token has already been read into text: [1,"a",[2]] becomes [1, "a",
 * [2]], and an empty array gives []. The parser ends on the array's END_ARRAY.
 */
private String buildArrayString(JsonParser parser, JsonToken firstToken) throws IOException {
    StringBuilder sb = new StringBuilder("[");
    if (firstToken != JsonToken.END_ARRAY) {
        sb.append(parseValueAsString(parser));
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            sb.append(", ").append(parseValueAsString(parser));
        }
    }
    sb.append("]");
    return sb.toString();
}

/**
 * Renders the current value as text, reading nested arrays and objects to their end. Strings are
 * put in quotes without escaping; any other token gives "null".
 */
private String parseValueAsString(JsonParser parser) throws IOException {
    JsonToken t = parser.getCurrentToken();
    if (t == JsonToken.VALUE_STRING) return "\"" + parser.getText() + "\"";
    if (t.isNumeric() || t == JsonToken.VALUE_TRUE || t == JsonToken.VALUE_FALSE || t == JsonToken.VALUE_NULL)
        return parser.getText();
    if (t == JsonToken.START_ARRAY) {
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            if (!first) sb.append(", ");
            sb.append(parseValueAsString(parser));
            first = false;
        }
        sb.append("]");
        return sb.toString();
    }
    if (t == JsonToken.START_OBJECT) {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (!first) sb.append(", ");
            // Inside an object the current token is the field name, and nextToken moves to its
            // value.
            String key = parser.getCurrentName();
            sb.append("\"").append(key).append("\":");
            parser.nextToken();
            sb.append(parseValueAsString(parser));
            first = false;
        }
        sb.append("}");
        return sb.toString();
    }
    return "null";
}

/**
 * Opens a URL in the default browser off the JavaFX thread and returns a status text; a bad URI or
 * a failed browse prints the trace and returns the error text.
 */
private String openLink(String url) {

	try {

		URI uri = new URI(url);

		if (!Desktop.isDesktopSupported()) {
			return "Browser not opened.";
		} else {
			Desktop desktop = Desktop.getDesktop();
			onDesktopThread(() -> desktop.browse(uri));
		}

		return "Successfully opened browser.";

	} catch (Exception ex) {
		ex.printStackTrace();
	}

	return "Error opening browser.";
}

/**
 * Lets the lambdas throw checked exceptions such as the IOException of browse or open.
 */
private interface DesktopCall {
	void run() throws Exception;
}

/**
 * Runs a call to the desktop on a thread of its own and waits for it while events go on. On Linux,
 * AWT's Desktop takes the GTK lock that the JavaFX thread holds while it handles an event, so a
 * call made by a handler itself would hang the window. An exception of the call is thrown here.
 */
private static void onDesktopThread(DesktopCall call) throws Exception {
	// The key ties the nested loop's entry and exit together, so only this call's exit ends it.
	Object key = new Object();
	AtomicReference<Exception> failure = new AtomicReference<>();
	new Thread(() -> {
		try {
			call.run();
		} catch (Exception ex) {
			failure.set(ex);
		}
		// The exit is posted with runLater, so it runs on the JavaFX thread inside the nested loop
		// even if the call ends before the loop is entered.
		Platform.runLater(() -> Platform.exitNestedEventLoop(key, null));
	}).start();
	// Events keep being handled while this waits; enterNestedEventLoop may be called on the JavaFX
	// thread only, and elsewhere it throws.
	Platform.enterNestedEventLoop(key);
	// A failure of the call is rethrown to the caller, as Desktop.open's IllegalArgumentException
	// is to the View handler.
	if (failure.get() != null) {
		throw failure.get();
	}
}

/**
 * Posts the alert with runLater, so it can be called from any thread, including the scan and
 * conversion threads.
 */
private void showAlert(String message) {

	Platform.runLater(() -> {
		// Create an information alert
		Alert alert = new Alert(Alert.AlertType.INFORMATION);
		alert.setTitle(AllData.appTitle);
		
		alert.setGraphic(appImageIcon);
		alert.setContentText(message);
		alert.setHeaderText("Information");
		Stage alertStage = (Stage) alert.getDialogPane().getScene().getWindow();
		alertStage.getIcons().add(new Image(getClass().getResource(AllData.appIcon).toExternalForm()));

		// Show the alert and wait for the user to close it
		alert.showAndWait();
	});

}

/**
 * Returns true for an empty or whitespace-only file. Latin-1 accepts any byte, so only a read
 * error fails here, and that is reported as blank too.
 */
private boolean isBlankFile(File jsonFile) {

	try {
		String fileContents = Files.readString(jsonFile.toPath(), StandardCharsets.ISO_8859_1);
		
		if (fileContents.isBlank())
			return true;
		else
			return false;
	} catch (Exception ex) {
		
		StringWriter sw = new StringWriter();
		   PrintWriter pw = new PrintWriter(sw);
		   ex.printStackTrace(pw);

		return true;
		
	}

}

/**
 * Accepts a file if the whole of it parses as JSON, comments allowed, or, when it does not, if it
 * is a zip with a file entry that parses as JSON; other errors give false.
 */
private boolean isValidJSONFile(File jsonFile) {
	try {
		// Try to parse the file as JSON using Jackson library
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
		
		// readTree parses the whole file, so a syntax error anywhere rejects it.
		mapper.readTree(new InputStreamReader(new FileInputStream(jsonFile), StandardCharsets.UTF_8));
		return true;
	} catch (JsonParseException ex) {
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		String exceptionText = sw.toString();
		System.out.println( exceptionText);
		
		System.out.println("Catched ZIP file Exception");
		
		// Not plain JSON: check whether it is a zip archive containing JSON
	    try {
	    	
	    	Path path = Path.of(jsonFile.getAbsolutePath());
			ZipInputStream zipFile = new ZipInputStream(Files.newInputStream(path));
			
			
			ZipEntry entry;

			// The first file entry that parses as JSON makes the file valid and shows a notice;
			// entries that do not parse are passed over.
			while ((entry = zipFile.getNextEntry()) != null) {
				
				try {
				if (!entry.isDirectory()) {

					    // Create a new ObjectMapper
		                ObjectMapper mapper = new ObjectMapper();
		                mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);

		                // Read the entry content
		                byte[] cleanBytes = zipFile.readAllBytes();
		                String cleanText = new String(cleanBytes, StandardCharsets.UTF_8);

		                // Try to read the JSON from the entry content
		                mapper.readTree(cleanText);

		                showAlert("! This file has JSON content but also some Meta Data");
		                zipFile.close();
		                return true;
					
				}
		    }catch (Exception ext) {
				
		    	
			}

			}
			
			// No entry parsed as JSON, so the file is not accepted.
			zipFile.close();
			
			return false;
	    } catch (Exception ext) {
	      
	    	StringWriter stw = new StringWriter();
			PrintWriter ptw = new PrintWriter(stw);
			ext.printStackTrace(ptw);
			String exceptionTex = stw.toString();
			System.out.println( exceptionTex);
			
			System.out.println("Zip File exception can also not handle this.");
			
		}

	    return false;
	} catch (Exception allEx) {
		
		StringWriter stw = new StringWriter();
		PrintWriter ptw = new PrintWriter(stw);
		allEx.printStackTrace(ptw);
	}
	return false;
}

/**
 * Renumbers all rows from 1 in table order on the JavaFX thread; with two rows left they get 1 and
 * 2, and serialNumber ends at 3.
 */
public void arrangeTableRows() {

	// Run operations on JavaFX Application Thread.
	Platform.runLater(() -> {
		serialNumber = 1;
		for (JSONFileModel files : tableView.getItems()) {

			files.setSnProperty(serialNumber++);
		}

	});

}


//Recursive method for getting all the JSON files from the directory and its sub directories.


public void getAllTheJSONFiles(File directory) {
	// Walks the folder depth first on a background thread, adding each .json file not listed yet;
	// isStopped stops it between entries.
	try {

	
		if (isStopped.get()) return;

		File[] contents = directory.listFiles();

		// listFiles is null for an unreadable folder, which is then skipped.
		if (contents == null)
			return;

		for (File file : contents) {

			if (isStopped.get()) return;

			if (!file.isDirectory()) {

				// The name needs at least one character before ".json", so a file named only
				// ".json" is not taken; the extension test ignores case.
				if (file.getName().length() >= 6) {

					String extension = file.getName().substring(file.getName().length() - 5);

					if (extension.equalsIgnoreCase(".json")) {

						// A path already listed sets IS_JSON_FILE_ALREADY_ADDED and is skipped.
						if (!directoryAndFiles.add(file.getAbsolutePath())) {
							IS_JSON_FILE_ALREADY_ADDED = true;
							continue;
						} else {

							totalCount++;

							double fileLength = file.length();
							
							System.out.println("This is File length : "+fileLength);

							// Same KB/MB text as for a single added file.
							fileSize = fileLength / 1024.0;

							String sizeOfFile = "";

							if (fileSize > 1024) {

								fileSize = fileSize / 1024.0;
								sizeOfFile = String.format("%.2f", fileSize);
								sizeOfFile = sizeOfFile + " MB";

							} else {
								sizeOfFile = String.format("%.2f", fileSize);
								sizeOfFile = sizeOfFile + " KB";
							}

							String fileSizeText = sizeOfFile;

							// The row is added and serialNumber incremented inside runLater, on
							// the JavaFX thread that shows the table.
							Platform.runLater(() -> {

								// Shows the count so far and the file just found in the progress
								// window.
								countFileLabel.setText(String.valueOf(totalCount));
								fileNameLabel.setText(file.getAbsolutePath());

								tableData.add(new JSONFileModel(false, serialNumber++, file.getName(),
										file.getAbsolutePath(), fileSizeText,String.valueOf(0)));

							});

						}	

					}

				}

			} else if (file.isDirectory()) {

				// Subfolders are searched at any depth.
				getAllTheJSONFiles(file);

			}

		}
		
	}catch(Exception ex) {
		
		// An error stops the scan of this folder level only; the caller's loop goes on with its
		// own next entry.
		StringWriter sw = new StringWriter();
		   PrintWriter pw = new PrintWriter(sw);
		   ex.printStackTrace(pw);
		
	}
	

}

/**
 * Tells whether a click falls inside a node: the scene point is turned into the node's local
 * coordinates and tested; a hidden node never contains it.
 */
private boolean isEventWithinComponent(MouseEvent event, Node component) {
	if (!component.isVisible())
		return false;

	Point2D scenePos = new Point2D(event.getSceneX(), event.getSceneY());
	Point2D localPos = component.sceneToLocal(scenePos);

	return component.contains(localPos);
}


/**
 * Points the "controller" logger at <log folder>/<app title>_json_chat_converter.log, appending
 * across runs, with only that file as output and every level logged.
 */
public void setupLogger() {
	try {
		
		File log = new File(logFilePathText);
		
		
			// The log folder is created if missing.
			log.mkdirs();
	        File logFile = new File(log , AllData.appTitle+"_json_chat_converter.log");
	        
	        Path logPath = logFile.toPath();

			// An earlier Convert's handler is closed first, so a run writes only to its own file.
			for (Handler oldHandler : Logger.getLogger("controller").getHandlers()) {
				// Removes and closes every handler of the named logger, since the same logger
				// object is returned each time and would keep writing to the earlier files.
				Logger.getLogger("controller").removeHandler(oldHandler);
				oldHandler.close();
			}

			FileHandler fileHandler = new FileHandler(logPath.toString(), true);
			SimpleFormatter formatter = new SimpleFormatter();
			fileHandler.setFormatter(formatter);
			// Assigned only after the FileHandler is built, so when it fails logger keeps its
			// earlier value, null before the first success.
			logger = Logger.getLogger("controller"); // Getting the logger for "controller"
			logger.setUseParentHandlers(false); // Disabling parent handlers to remove the default console handler
			logger.addHandler(fileHandler);
			logger.setLevel(Level.ALL);
			  // Initial log for debugging
	      logger.info("Logger initialized at: " + logFile);
		
	} catch (Exception ex) {
		
		// A failure is printed; conversion still runs.
		ex.printStackTrace();

	}

}

/**
 * Called by the launcher with the main window after loading, when initialize has already set the
 * flags; it adds the license name to the title.
 */
public void setStage(Stage stage) {

	mainStage = stage;

	// The first true flag wins. Here licensName becomes "Single" or "Administration" for those
	// licenses; the enterprise branch keeps the name initialize set.
	if (isDemo) {

		System.out.println("This is Demo Version");

		Platform.runLater(() -> {

			mainStage.setTitle(AllData.appTitle + " (Demo)");

			licensName = "Demo";

		});

	}else if (singlelicense) {

		System.out.println("This is Single License Version");

		Platform.runLater(() -> {

			mainStage.setTitle(AllData.appTitle + " (Single)");

			licensName = "Single";

		});
	}else if (adminLicense) {

		System.out.println("This is Administration License Version");

		Platform.runLater(() -> {

			mainStage.setTitle(AllData.appTitle + " (Administration)");

			licensName = "Administration";

		});
	}else if (techLicense) {

		System.out.println("This is Technician Version");

		Platform.runLater(() -> {

			mainStage.setTitle(AllData.appTitle + " (Technician)");

			licensName = "Technician";

		});
	}else if (enterpriceLicense) {

		System.out.println("This is Enterprise Version");

		Platform.runLater(() -> {

			mainStage.setTitle(AllData.appTitle + " (Enterprise)");

		});
	}


}

/**
 * Builds and shows the modal progress window on the JavaFX thread, so it can be called from a
 * background task; closing it after confirming sets both stop flags.
 */
public void startProgressStage(Stage currentStage) {
	
try {
		
		Platform.runLater(() -> {

            // Create a new Stage for the progress window
        	Stage progressStage = new Stage();
        	progressStage.initModality(Modality.APPLICATION_MODAL);
        	progressStage.initOwner(currentStage);
        	progressStage.setTitle(AllData.appTitle);
        	progressStage.getIcons().add(new Image(getClass().getResource(AllData.appIcon).toExternalForm()));
            progressStage.setWidth(700);
            progressStage.setHeight(300);
			
			// Prevent resizing
            progressStage.setResizable(false);

            // Center the progress stage on the screen
            progressStage.centerOnScreen();
            
            // Assigned inside runLater, so it refers to this window only once the post has run.
            progressStageStatic = progressStage;

            progressStage.setOnCloseRequest(eve -> {

				try {
					Alert alert = new Alert(Alert.AlertType.WARNING);

					alert.setTitle(AllData.appTitle);
					alert.setHeaderText("Warning");
					alert.setContentText("Are you sure?");

					alert.setGraphic(appImageIcon);

					Stage alertStage = (Stage) alert.getDialogPane().getScene().getWindow();

					alertStage.getIcons().add(new Image(getClass().getResource(AllData.appIcon).toExternalForm()));

					Optional<ButtonType> result = alert.showAndWait();

					// OK closes the window and stops both the scan and the conversion; any other
					// answer keeps it open and clears both flags.
					if (result.isPresent() && result.get() == ButtonType.OK) {

						progressStage.close();

						isStopped.set(true);
						isConversionStopped.set(true);

					} else {

						eve.consume();
						isStopped.set(false);
						isConversionStopped.set(false);

					}
				} catch (Exception ex) {

					ex.printStackTrace();

					eve.consume();

				}

			});
            
            // progressIndicator, fileNameLabel and countFileLabel are shared fields; adding them
            // to this window's panes moves them out of any earlier progress window.
            StackPane progressStack = new StackPane(progressIndicator);
            progressStack.setPadding(new Insets(15,0,0,0));
            
            // A new heading label per window; startConvertion sets its text afterwards through
            // runLater.
            scan = new Label();
            
            scan.setStyle("-fx-font-size: 24px;"
                    			    +"-fx-font-weight: bold;"
                    			    +"-fx-text-fill: #003a79;");
            
            StackPane scanning = new StackPane(scan);
            scanning.setPadding(new Insets(15,0,15,0));
            
            //File Name
            fileNameLabel.setStyle("-fx-font-size: 12px;"
	                    			    +"-fx-font-weight: bold;"
	                    			    +"-fx-text-fill: #003a79;");
			
			StackPane nameStack = new StackPane(fileNameLabel);
            nameStack.setPadding(new Insets(0,15,0,15));
            
            // Total converted file count 
            
			Label countLabel = new Label("Total Converted :  ");
			countLabel.setStyle("-fx-font-size: 18px;"
                    			    +"-fx-font-weight: bold;"
                    			    +"-fx-text-fill: #003a79;");
			
			countFileLabel.setStyle("-fx-font-size: 18px;"
	                    			 +"-fx-font-weight: bold;"
	                    			 +"-fx-text-fill: #003a79;");	
			
			// The count row is pushed 250 px from the left.
			HBox hbox = new HBox(countLabel,countFileLabel);
			hbox.setPadding(new Insets(0,0,0,250));
            
            VBox box = new VBox(15,progressStack,scanning,nameStack,hbox);
			box.setStyle("-fx-background-color: white;");
            
            Scene scene = new Scene(box);

            progressStage.setScene(scene);

            // Show the progress stage
            progressStage.show();
			
		});
		
	}catch(Exception ex) {
		
		ex.printStackTrace();
		
	}
	
}

}
