/*
 * Turns each value into one JSON body on the caller's thread and posts it to the server URL on a
 * single background thread. Values therefore leave one at a time, in the order they were sent. The
 * session id and date are read when send is called, not when the post runs. A failed build,
 * connection or reply is logged and the value is dropped, with no retry.
 */
package com.renrorex;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's side of the Renrorex server: posts each value as JSON, off the main thread.
 */
public class RenrorexClient {

	/**
	 * Keys the SDK itself uses for its device probe, its session reports and its beacon results.
	 */
	public static final String K_RENROREX_PROBE_KEY_NAME = "renrorex_probe",
			K_RENROREX_SESSION_KEY_NAME = "renrorex_session",
			K_RENROREX_BEACON_KEY_NAME = "renrorex_beacon";
	private static String TAG = RenrorexClient.class.getCanonicalName();

	private final Context context;
	/**
	 * A single thread keeps the posts in call order and off the caller's thread.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	RenrorexClient(Context context) {
		this.context = context;
	}

	void send(final String serverURL, String appKey, Map<String, String> identities,
			String key, String value) {
		// The body is built before the hand-off, so later changes to identities do not affect a
		// value that is already queued.
		final String body;
		try {
			body = new JSONObject()
				.put("appKey", appKey)
				.put("identities", new JSONObject(identities))
				.put("sessionId", RenrorexSessionInfo.getSessionId(context, false))
				.put("key", key)
				.put("value", value)
				.put("date", System.currentTimeMillis()).toString();
		} catch (JSONException e) {
			Log.e(TAG, "send", e);
			return;
		}
		executor.execute(() -> post(serverURL, body));
	}

	private void post(String serverURL, String body) {
		try {
			// Each value opens its own connection to the full server URL.
			HttpURLConnection connection = (HttpURLConnection) new URL(serverURL).openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			// getResponseCode waits for the reply, and any code other than 200 (201 or 204, for
			// example) is logged as an error.
			int code = connection.getResponseCode();
			connection.disconnect();
			if (code != HttpURLConnection.HTTP_OK) Log.e(TAG, "server answered " + code);
		} catch (Exception e) {
			// A failed send is logged, not thrown.
			Log.e(TAG, "post", e);
		}
	}
}
