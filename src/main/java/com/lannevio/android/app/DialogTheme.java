package com.lannevio.android.app;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;

/**
 * The dialogs' theme and the app's language, environment and label tables.
 */
public class DialogTheme
{
	/** The theme of the app's AlertDialogs. */
	public static int theme = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
	public static boolean dark = false;
	public static String[] labels = new String[0];
	public static HashMap<String, String> languageCodes = new HashMap<String, String>();
	public static HashMap<String, String> environmentCodes = new HashMap<String, String>();
	public static HashMap<String, String> secondaryCodes = new HashMap<String, String>();

	/** Takes the labels from a JSON array of strings. */
	public static void init(Context context, String labelsJson) {
		try {
			JSONArray array = new JSONArray(labelsJson);
			String[] read = new String[array.length()];
			for (int i = 0; i < read.length; i++)
				read[i] = array.getString(i);
			labels = read;
		} catch (JSONException e) {
			labels = new String[0];
		}
	}

	/** The name of the default contract saved in the settings (the screens' preferences), or null. */
	public static String defaultKey(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("DEFAULT_CONTRACT", null);
	}
}
