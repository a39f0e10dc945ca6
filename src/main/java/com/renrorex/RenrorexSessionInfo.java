package com.renrorex;

import android.content.Context;

import com.renrorex.util.Utils;

import java.util.UUID;

public class RenrorexSessionInfo {

	private static String RENROREX_SESSION_ID = "RENROREX_SESSION_ID";

	/**
	 * The current session id; a new random one when asked for, or when none is kept yet.
	 */
	public static String getSessionId(Context context, boolean newSession) {
		String sessionId = Utils.getSharedPreferences(context)
			.getString(RENROREX_SESSION_ID, null);
		if (newSession || sessionId == null) {
			sessionId = UUID.randomUUID().toString();
			Utils.getPreferencesEditor(context)
				.putString(RENROREX_SESSION_ID, sessionId).commit();
		}
		return sessionId;
	}
}
