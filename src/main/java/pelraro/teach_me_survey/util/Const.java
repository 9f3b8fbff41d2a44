/*
 * Holds app-wide static values that the util classes share. draw reads its input from getData and
 * scales every coordinate by dp, and subscribe decides whether the connectivity receiver shows the
 * offline dialog.
 */
package pelraro.teach_me_survey.util;

import java.util.ArrayList;

public class Const {

	public static ArrayList<String> getData;
	public static final String App = "App.txt";
	public static final int INTENT_PRG = 0;
	public static final String STR_INTENT_PRG = "Program";
	public static final String STR_INTENT_CORD_DEC = "CORD_DEG";
	public static final String STR_INTENT_DMS_DEG = "DMS_DEG";
	public static final String STR_INTENT_DEG_DMS = "DEG_DMS";
	public static final int Billing_Const = 0x00001;
	public static float dp;

	public static int length = 250;
	public static final int Billing_Const_Cancel = 0x00002;

	/**
	 * This is read on every connectivity broadcast, so setting it to true stops any new offline
	 * dialog from appearing.
	 */
	public static boolean subscribe = false;

	public static boolean New = false;

	public static boolean h_v = false;

	public static final String upgrade = "You are using free version, upgrade to premium version\nto enjoy ads free application and unlock new programs updates.";

}
