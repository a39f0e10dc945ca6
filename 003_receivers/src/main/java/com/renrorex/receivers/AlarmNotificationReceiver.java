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

public class AlarmNotificationReceiver extends BroadcastReceiver {
	Bundle extras;
	private static String TAG = AlarmNotificationReceiver.class.getCanonicalName();

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.i(TAG, "ENTER");
		Bundle extras = intent.getExtras();
		// Intents without extras do nothing, so no next injection is scheduled and the alarm chain
		// stops here.
		if(extras != null) {
			Renrorex mof = Renrorex.getInstance(context);	
			mof.addAdvertisingIdAsIdentity();
			mof.injectValue(RenrorexClient.K_RENROREX_PROBE_KEY_NAME, 
					MO_Device.getExtras(
							context, 
							mof.isUseVerboseContext(), 
							mof.getSdkType(), 
							mof.getSdkVersion() ).toString());
			// Each alarm schedules the following one only after injecting the probe value.
			AlarmService.doScheduleNextInjection(context);
		}
		
	}
	
	
}
