/*
 * Runs ExampleApplication under Robolectric. It starts the beacon service the app requested, opens
 * an activity, fires the scheduled probe alarm and closes the activity, then waits for the
 * background posts. It asserts nothing, only prints progress, so its result is what the server at
 * the configured URL receives.
 */
package com.renrorex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renrorex.service.BeaconScannerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Runs the example app under Robolectric against the server stand-in (see README). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class Example {

	@Test
	public void run() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// Android creates the service that the application started; Robolectric does not.
		Intent started = shadowOf(application).getNextStartedService();
		// Creates the service and delivers one start command, with flags 0 and start id 1.
		Robolectric.buildService(BeaconScannerService.class, started).create().startCommand(0, 1);
		ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
		System.out.println("Example: started the beacon service and opened an activity");
		// getNextScheduledAlarm takes the alarm that init scheduled, and sending its PendingIntent
		// queues the broadcast.
		shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().operation.send();
		// Broadcasts and lifecycle work run only when the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		activity.pause().stop().destroy();
		System.out.println("Example: fired the device probe alarm and closed the activity");
		Thread.sleep(3000); // the SDK sends on its own background thread
		System.out.println("Example: done");
	}
}
