/*
 * Handles an alarm broadcast: when it carries extras, it registers the advertising and
 * installation IDs as identities, injects a device description under the probe key, then schedules
 * the next injection, so each firing arranges the following one.
 */
package com.renrorex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renrorex.Renrorex;
import com.renrorex.RenrorexClient;
import com.renrorex.device.MO_Device;
import com.renrorex.service.AlarmService;

/**
 * Injects the MO_Device information into Renrorex when the alarm fires and
 * schedules the next injection.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {

	private static String TAG =
            AlarmNotificationReceiver.class.getCanonicalName();

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.i(TAG, "ENTER");
		Bundle extras = intent.getExtras();
		try {
			// A broadcast without extras is skipped entirely, so no next injection is scheduled
			// from it.
			if (extras != null) {
				Log.d(TAG , "Action ="+intent.getAction());
				Log.d(TAG , "Extras ="+intent.getExtras());
				Log.d(TAG , "isInitialStickyBroadcast ="+this.isInitialStickyBroadcast());
				Log.d(TAG , "isOrderedBroadcast ="+this.isOrderedBroadcast());
				// Get Renrorex instance to track this system event and context
				Renrorex mof =  Renrorex.getInstance(context, true);
				mof.addAdvertisingIdAsIdentity();
				mof.addInstallationIdAsIdentity();
				mof.injectValue(RenrorexClient.K_RENROREX_PROBE_KEY_NAME,
						MO_Device.getExtras(context, mof.isUseVerboseContext(),
								mof.getSdkType(), mof.getSdkVersion())
							.toString());
				// Scheduling comes last, so an exception from any earlier step skips it and is
				// only logged.
				AlarmService.doScheduleNextInjection(context);
			}
		}  catch (Exception e) {
			Log.e(TAG, "onReceive", e);
		}
	}
}
