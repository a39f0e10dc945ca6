/*
 * Tracks app sessions by keeping a start and an end timestamp in shared preferences, driven by
 * activity lifecycle callbacks. Starts and resumes go through sessionControl, and pauses and stops
 * stamp the end time. When a start comes more than the timeout after a stored end, the finished
 * session is passed to the listener and a new start time is stored. Call register first so that
 * the listener is set and callbacks are attached.
 */
package com.renrorex.session;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.renrorex.RenrorexSessionInfo;
import com.renrorex.util.Utils;

public class RenrorexSessionLogger {

	private static String MOMOFILER_SESSION_START_DATE =
			"MOMOFILER_SESSION_START_DATE",
			MOMOFILER_SESSION_END_DATE = "MOMOFILER_SESSION_END_DATE";
	/**
	 * Gap in milliseconds (30 seconds) after the last recorded end, beyond which the next start
	 * closes the old session.
	 */
	private static long SESSION_TIMEOUT_AFTER_END = 30 * 1000L;
	/**
	 * Stays null until register runs, and in that case finished sessions are not reported
	 * anywhere.
	 */
	private SessionInjectionListener mInjectionListener;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void register(Application appl,
                         SessionInjectionListener sdkListener) {
		this.mInjectionListener = sdkListener;
		// Lifecycle callbacks exist only from API 14, so on older devices sessions change only if
		// the caller invokes onStartSession and onEndSession itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			RenrorexSessionLoggerListener sessionLoggerListener =
                    new RenrorexSessionLoggerListener();

			appl.registerActivityLifecycleCallbacks(sessionLoggerListener);
		}
	}

	public void onStartSession(Context context) {
		sessionControl(context);
	}

	/**
	 * Only records the time; whether the session really ended is decided at the next start, once
	 * the timeout has passed.
	 */
	public void onEndSession(Context context) {
		Utils.getPreferencesEditor(context).
            putLong(MOMOFILER_SESSION_END_DATE, System.currentTimeMillis())
			.commit();
	}

	private void sessionControl(Context context) {
		long startDate = Utils.getSharedPreferences(context)
			.getLong(MOMOFILER_SESSION_START_DATE, 0);
		long endDate = Utils.getSharedPreferences(context)
			.getLong(MOMOFILER_SESSION_END_DATE, 0);

		// A zero start means no session has been stored yet, so one begins at once.
		if (startDate != 0) {
			// This is the recorded end minus the start. If no end has been stored in this session
			// yet, the result is not positive, so the session continues.
			long timeElapsed = endDate - startDate;
			// Example: an end 45,000 ms ago is more than 30,000 ms, so the old session is saved
			// and a new one begins.
			if (timeElapsed > 0
					&& System.currentTimeMillis() - endDate > SESSION_TIMEOUT_AFTER_END) {
				saveSession(context, startDate, endDate, timeElapsed);
				generateNewSession(context);
			}
		} else {
			generateNewSession(context);
		}
	}

	private void saveSession(Context context, long startDate, long endDate,
                             long sessionLength) {
		if (mInjectionListener != null) mInjectionListener.
            onSessionInject(context, startDate, endDate, sessionLength);
	}

	/**
	 * Only the start is overwritten, so the old end stays below the new start and the session
	 * continues until the next pause stores a fresh end.
	 */
	private void generateNewSession(Context context) {
		RenrorexSessionInfo.getSessionId(context, true);
		Utils.getPreferencesEditor(context).
            putLong(MOMOFILER_SESSION_START_DATE, System.currentTimeMillis())
			.commit();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private class RenrorexSessionLoggerListener implements
            Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity,
                                      Bundle savedInstanceState) {

		}

		@Override
		public void onActivityStarted(Activity activity) {
			// Started and resumed both call this, and the second call finds a start later than the
			// stored end, so it changes nothing.
			onStartSession(activity);
		}

		@Override
		public void onActivityResumed(Activity activity) {
			onStartSession(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
			// Paused and stopped both stamp the end, and the later stamp replaces the earlier one.
			onEndSession(activity);
		}

		@Override
		public void onActivityStopped(Activity activity) {
			onEndSession(activity);
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {

		}
	}

	public interface SessionInjectionListener {
		void onSessionInject(Context context,
                             long startDate,
                             long endDate,
                             long sessionLength);
	}
}
