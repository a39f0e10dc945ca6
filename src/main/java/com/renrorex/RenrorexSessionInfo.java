/*
 * Reads the session id that Utils.getKeptId stores under its own preferences name, or replaces it
 * when newSession is true.
 */
package com.renrorex;

import android.content.Context;

import com.renrorex.util.Utils;

public class RenrorexSessionInfo {

	private static String RENROREX_SESSION_ID = "RENROREX_SESSION_ID";

	/**
	 * The current session id; a new random one when asked for, or when none is kept yet.
	 */
	public static String getSessionId(Context context, boolean newSession) {
		return Utils.getKeptId(context, RENROREX_SESSION_ID, newSession);
	}
}
