/*
 * Builds the JSON of device facts used as the probe value. It always holds the SDK type and
 * version, manufacturer, model, release and API level. With verbose set, it also holds brand,
 * device, locale, time zone and screen size in pixels. A JSONException stops the filling and
 * returns whatever was put so far, never throwing.
 */
package com.renrorex.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device context that the probe injects.
 */
public class MO_Device {

	private static String TAG = MO_Device.class.getCanonicalName();

	public static JSONObject getExtras(Context context, boolean verbose,
			String sdkType, String sdkVersion) {
		JSONObject extras = new JSONObject();
		try {
			extras.put("sdkType", sdkType)
				.put("sdkVersion", sdkVersion)
				.put("manufacturer", Build.MANUFACTURER)
				.put("model", Build.MODEL)
				.put("release", Build.VERSION.RELEASE)
				.put("apiLevel", Build.VERSION.SDK_INT);
			if (verbose) {
				// The context is used only here, to read the display size, so the short form needs
				// no resources.
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				extras.put("brand", Build.BRAND)
					.put("device", Build.DEVICE)
					.put("locale", Locale.getDefault().toString())
					.put("timeZone", TimeZone.getDefault().getID())
					.put("screenWidth", metrics.widthPixels)
					.put("screenHeight", metrics.heightPixels);
			}
		} catch (JSONException e) {
			Log.e(TAG, "getExtras", e);
		}
		return extras;
	}
}
