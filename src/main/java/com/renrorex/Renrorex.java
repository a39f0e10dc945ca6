/*
 * Holds the SDK's process-wide state (app key, server URL and named identities) in one lazily
 * created instance bound to the application context, and passes every value to RenrorexClient.
 * init stores the key and URL on that instance, registers it with RenrorexSessionLogger as the
 * session listener, and schedules the first probe alarm through AlarmService. injectValue refuses
 * to send until the app key, the server URL and at least one identity are set. Callers must
 * therefore run init and an add...AsIdentity method first. Session ends come back through
 * onSessionInject, which wraps the session's times as JSON and injects them under the session key.
 */
package com.renrorex;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.renrorex.exception.AppKeyNotSetException;
import com.renrorex.exception.IdentityNotSetException;
import com.renrorex.exception.SdkNotInitializedException;
import com.renrorex.exception.ServerURLNotSetException;
import com.renrorex.service.AlarmService;
import com.renrorex.session.RenrorexSessionLogger;
import com.renrorex.util.Utils;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's entry point: one instance per process, on the application context.
 */
public class Renrorex implements RenrorexSessionLogger.SessionInjectionListener {

	private static String TAG = Renrorex.class.getCanonicalName();
	private static String RENROREX_INSTALLATION_ID = "RENROREX_INSTALLATION_ID";
	/**
	 * Created once by the synchronized getInstance and never replaced, so every caller shares the
	 * same key, URL and identities.
	 */
	private static Renrorex instance;

	private final Context context;
	private final RenrorexClient client;
	/**
	 * Keyed by identity name, so adding the same identity again replaces its value rather than
	 * adding a second one.
	 */
	private final Map<String, String> identities = new ConcurrentHashMap<>();
	/**
	 * Null until init runs, and getInstance(context, true) treats a null appKey as not
	 * initialized.
	 */
	private String appKey;
	private String serverURL;
	private boolean useVerboseContext = false;

	private Renrorex(Context context) {
		this.context = context;
		// One client per instance, so all values go through its single background thread.
		this.client = new RenrorexClient(context);
	}

	/**
	 * The initializer: call it in your Application.onCreate.
	 */
	public static Renrorex init(Application application, String appKey, String serverURL) {
		// init may run more than once, and each call overwrites the key and URL on the same shared
		// instance.
		Renrorex mof = getInstance(application);
		mof.appKey = appKey;
		mof.serverURL = serverURL;
		new RenrorexSessionLogger().register(application, mof);
		AlarmService.doScheduleNextInjection(application);
		return mof;
	}

	public static synchronized Renrorex getInstance(Context context) {
		// Only the first caller's context is used, and it is always reduced to the application
		// context, so the instance holds no Activity.
		if (instance == null) instance = new Renrorex(context.getApplicationContext());
		return instance;
	}

	public static Renrorex getInstance(Context context, boolean checkInitialized) {
		Renrorex mof = getInstance(context);
		// With checkInitialized false this is the same as getInstance(context).
		if (checkInitialized && mof.appKey == null) throw new SdkNotInitializedException();
		return mof;
	}

	public void addAdvertisingIdAsIdentity() {
		String advertisingId = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
		// The null check is needed because ConcurrentHashMap throws NullPointerException on a null
		// value, and the setting is null when the device has none.
		if (advertisingId != null) identities.put("advertisingId", advertisingId);
	}

	public void addInstallationIdAsIdentity() {
		// The id is created on the first call and kept in preferences, so later calls and launches
		// report the same installation id.
		identities.put("installationId", Utils.getKeptId(context, RENROREX_INSTALLATION_ID, false));
	}

	/**
	 * Sends the value under the key, with the identities and the session id, to the server.
	 */
	public void injectValue(String key, String value) {
		// The checks run in this order, so a caller who has set nothing gets AppKeyNotSetException
		// first. Errors after this point happen on the client's thread and reach only the log.
		if (appKey == null) throw new AppKeyNotSetException();
		if (serverURL == null) throw new ServerURLNotSetException();
		if (identities.isEmpty()) throw new IdentityNotSetException();
		client.send(serverURL, appKey, identities, key, value);
	}

	@Override
	public void onSessionInject(Context context, long startDate, long endDate, long sessionLength) {
		try {
			// The session JSON is sent as a string inside the body's value field. In the logger
			// test, a start 60000 ms back and an end 45000 ms back give a sessionLength of 15000.
			injectValue(RenrorexClient.K_RENROREX_SESSION_KEY_NAME, new JSONObject()
				.put("startDate", startDate)
				.put("endDate", endDate)
				.put("sessionLength", sessionLength).toString());
		} catch (Exception e) {
			// A refused injection is logged so that an activity's lifecycle does not crash the app.
			Log.e(TAG, "onSessionInject", e);
		}
	}

	public boolean isUseVerboseContext() {
		return useVerboseContext;
	}

	public void setUseVerboseContext(boolean useVerboseContext) {
		this.useVerboseContext = useVerboseContext;
	}

	public String getSdkType() {
		return "android";
	}

	public String getSdkVersion() {
		return "1.0.0";
	}
}
