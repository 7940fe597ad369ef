package com.lannevio.android.app;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's configuration statics. ThemeColors extends it with the price colours.
 */
public class AppConfig
{
	public static boolean debug = false;
	public static boolean liquidationEnabled = true;
	/** Put before the login id in the forgot-password request. */
	public static String loginIdPrefix = "";
	/** Trade agreement page by language: EN, SC, TC. */
	public static Map<String, String> agreementUrls = new HashMap<String, String>();
	/** The lot wheel's three columns: units, tenths (with the point) and hundredths. */
	public static String[] firstColumnValues = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
	public static String[] secondColumnValues = {".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9"};
	public static String[] thirdColumnValues = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
	public static int themeStyle = 0;
	public static String[] values = new String[0];
}
