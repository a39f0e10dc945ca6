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
 * Runs on each alarm broadcast. Intents without extras are ignored and schedule no further alarm.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {
	
	Bundle extras;
	private static String TAG = AlarmNotificationReceiver.class.getCanonicalName();

	public void onReceive(Context context, Intent intent) {
		Log.i(TAG , "ENTER onReceive");
			 try {
				 // Check if the intent has data
				 if (intent.getExtras() != null) {
					 Log.d(TAG , "Action ="+intent.getAction());
					 Log.d(TAG , "Extras ="+intent.getExtras());
					 Log.d(TAG , "isInitialStickyBroadcast ="+this.isInitialStickyBroadcast());
					 Log.d(TAG , "isOrderedBroadcast ="+this.isOrderedBroadcast());
					 // Get Renrorex instance to track this system event and context
					 	Renrorex mof =  Renrorex.getInstance(context, true);
						// enable Ad id tracking
						mof.addAdvertisingIdAsIdentity();
						// enable installation id tracking
						mof.addInstallationIdAsIdentity();
						// inject the device context under the probe key
						mof.injectValue(RenrorexClient.K_RENROREX_PROBE_KEY_NAME, MO_Device.getExtras(context, mof.isUseVerboseContext(), mof.getSdkType(), mof.getSdkVersion()).toString());
						// Scheduling comes last, so the next alarm is set only after the context
						// injection succeeds. An earlier exception skips it.
						AlarmService.doScheduleNextInjection(context);
				}
		    }  catch (Exception e) {
		    	// Failures are logged and swallowed so the broadcast does not crash the app.
		    	Log.e(TAG, "onReceive", e);
		    }
			

	}
}
