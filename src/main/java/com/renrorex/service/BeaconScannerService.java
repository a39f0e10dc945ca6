/*
 * Keeps a started, unbound Android service alive so that the beacon scanner singleton is
 * initialised with the application context whenever the service is created.
 */
package com.renrorex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrorex.Renrorex;
import com.renrorex.sensors.BeaconScannerSensor;

public class BeaconScannerService extends Service {

	private static String TAG = BeaconScannerService.class.getCanonicalName();
	public static Renrorex mof = null;
	

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		// Returning null means clients cannot bind, so this works only as a started service.
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "created");
		super.onCreate();
		// start the beacon scanner as soon as the service is created
		BeaconScannerSensor.getInstance().init(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "started");
		// A sticky start lets the system recreate the service after its process is killed, which
		// reruns onCreate and so the scanner init.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "destroyed");
		super.onDestroy();
	}

}
