package main;

/**
 * Application data for the main window. Where the activation package's AllData holds the same
 * value, it is taken from there.
 */
public class AllData {

	/**
	 * The leading / makes App's getResource look from the classpath root rather than from the
	 * package of main.
	 */
	public static String appIcon = "/images/logo(48x48).png";

	/**
	 * Values are copied once, when this class loads. A later change to the activation AllData's
	 * field is not seen here.
	 */
	public static String appTitle = com.valredex.DuplicateFileFinder.activation.AllData.messageboxtitle;

	public static String tagline = "Convert JSON chat exports to PDF, DOCX, images and more";

	/**
	 * Built once from the activation package's domain, with a fixed year in the text.
	 */
	public static String copyRightName = "Copyright \u00A9 2026 " + com.valredex.DuplicateFileFinder.activation.AllData.domain + ". All rights reserved.";

	public static String buyurl = com.valredex.DuplicateFileFinder.activation.AllData.buyurl;

	public static String exploreMoreProducts = com.valredex.DuplicateFileFinder.activation.AllData.exploremoreproducts;

	public static String helpuri = com.valredex.DuplicateFileFinder.activation.AllData.helpuri;

	public static String helpurl = com.valredex.DuplicateFileFinder.activation.AllData.helpurl;

	public static String updatedExeUrl = com.valredex.DuplicateFileFinder.activation.AllData.updatedExeUrl;

	public static String infourl = com.valredex.DuplicateFileFinder.activation.AllData.infourl;

	public static String websiteurl = com.valredex.DuplicateFileFinder.activation.AllData.websiteurl;

	public static String salemailid = com.valredex.DuplicateFileFinder.activation.AllData.mail;

	public static String eulaLink = com.valredex.DuplicateFileFinder.activation.AllData.eula;
}
