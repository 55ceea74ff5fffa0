/*
 * Holds process-wide static settings for the activation screens: dialog colors, the activation
 * endpoint, the product title, version, brand, web links, and the demo-limit message. The title
 * also names the per-user folder where license files are kept, and it is the input to the
 * product-code lookup. Changing it therefore moves license storage and changes the computed
 * offline key.
 */
package com.valredex.DuplicateFileFinder.activation;

import java.awt.Color;

public class AllData {
	//Application Dynamic Data
	//--------------------------------------------------
	public static Color hvrcolor = new Color(0,138,198);
	public static Color frcolor = new Color(92,132,243);
	//--------------------------------------------------
	public static String ToolUri = System.getenv("TOOL_URI") != null ? System.getenv("TOOL_URI") : "https://activation.example/activation-tool/json-file-converter-for-mac-activation.php?";
	public static String version = "V-26.01";
	public static String messageboxtitle = "Cigati Mac JSON Chat Converter Tool";
	//--------------------------------------------------
	protected static String orderTFvalue = "CIGJSONCHATORD";
	public static String buyurl="https://www.vendor.example/mac/json-converter/purchase-now.php";
	public static String infourl="https://www.vendor.example/json-converter/";
	public static String helpurl="https://www.vendor.example/json-converter/how-it-works.html";
	public static String domain="vendor.example";
	
	public static String projectTitle;
	public static String websiteurl = "https://www.vendor.example";
	public static String helpuri="http://messenger.providesupport.com/messenger/YOUR_ACCOUNT_ID.html";
	
	public static String Brand = "DRS";
	//--------------------------------------------------
	public static String updatedExeUrl = "https://www.vendor.example/demo-version/json-converter-mac.dmg";
	//--------------------------------------------------
	public static String exploremoreproducts = "https://www.vendor.example/products.html";
	
	public static boolean upgradeCheck = false;
	
	public static String eula="https://www.vendor.example/pdf/eula.pdf";
	
	public static String mail="sales@vendor.example";
	
	/**
	 * The text is rebuilt on each call, so it reflects the current messageboxtitle.
	 */
	public static String getDemoConditionMessage(){
		return messageboxtitle+" Demo version will convert only (20 key, values) of JSON file along with watermark.\n\nTo enable full JSON conversion activate the full edition license.";
	}
	
	public static String input_default="Message File (.msg)";
}
