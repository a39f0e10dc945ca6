/*
 * Schedules the next device probe one hour of elapsed time ahead. Each call sets a single alarm
 * and does not repeat it, so another call is needed to schedule the probe after that.
 */
package com.renrorex.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.renrorex.receivers.AlarmNotificationReceiver;

/**
 * Schedules the device probe: an inexact alarm that broadcasts to AlarmNotificationReceiver.
 */
public class AlarmService {

	/**
	 * AlarmManager.INTERVAL_HOUR is 3600000 ms.
	 */
	private static long INJECTION_INTERVAL = AlarmManager.INTERVAL_HOUR;

	public static void doScheduleNextInjection(Context context) {
		// The receiver acts only on an intent that has extras.
		Intent intent = new Intent(context, AlarmNotificationReceiver.class)
			.putExtra("scheduledAt", System.currentTimeMillis());
		// The same request code and intent, so a new alarm replaces the one before.
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME counts time since boot, ignores wall-clock changes and does not wake
		// the device. From API 19, set is inexact, so the broadcast may arrive later than one
		// hour.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + INJECTION_INTERVAL, operation);
	}
}
