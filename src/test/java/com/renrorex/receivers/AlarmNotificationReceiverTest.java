package com.renrorex.receivers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.renrorex.Renrorex;
import com.renrorex.RenrorexClient;
import com.renrorex.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmNotificationReceiverTest {

	@Test
	public void theAlarmSendsTheProbeAndSchedulesTheNextOnlyAfterInit() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
		TestServer server = new TestServer();
		Settings.Secure.putString(application.getContentResolver(), "advertising_id", "ad-1");
		// The intent carries an extra but arrives before init, so no alarm may follow.
		application.sendBroadcast(new Intent(application, AlarmNotificationReceiver.class).putExtra("x", 1));
		shadowOf(Looper.getMainLooper()).idle();
		// peekNextScheduledAlarm leaves the list as it is, while getNextScheduledAlarm removes the
		// alarm.
		assertNull(alarms.peekNextScheduledAlarm());

		Renrorex.init(application, "app-key", server.url());
		// Removing init's alarm here means later peeks see only alarms scheduled after this point.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// This intent has no extras, so the receiver must ignore it even after init.
		application.sendBroadcast(new Intent(application, AlarmNotificationReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alarms.peekNextScheduledAlarm());

		// The alarm's intent carries the scheduledAt extra, so this broadcast is acted on.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject probe = server.next();
		assertEquals(RenrorexClient.K_RENROREX_PROBE_KEY_NAME, probe.getString("key"));
		assertEquals("ad-1", probe.getJSONObject("identities").getString("advertisingId"));
		assertTrue(probe.getJSONObject("identities").has("installationId"));
		// The probe value is a JSON string built from device facts, so it is parsed again to read
		// the model.
		assertEquals(Build.MODEL, new JSONObject(probe.getString("value")).getString("model"));
		assertNotNull(alarms.peekNextScheduledAlarm());
	}
}
