package com.renrorex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {

	private static String PREFERENCES_NAME = "com.renrorex";

	/**
	 * The SDK's one private preferences file.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getPreferencesEditor(Context context) {
		return getSharedPreferences(context).edit();
	}
}
