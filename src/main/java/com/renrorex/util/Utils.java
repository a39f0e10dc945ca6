/*
 * Keeps the SDK's values in one private SharedPreferences file and lazily creates the random UUID
 * ids stored in it.
 */
package com.renrorex.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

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

	/**
	 * The random id kept under the name; a new one when asked for, or when none is kept yet.
	 */
	public static String getKeptId(Context context, String name, boolean newId) {
		String id = getSharedPreferences(context).getString(name, null);
		// On the first call, or whenever newId is true, a new UUID replaces the kept one.
		// Otherwise the same id is returned every time.
		if (newId || id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the new id is on disk before it is returned.
			getPreferencesEditor(context).putString(name, id).commit();
		}
		return id;
	}
}
