/*
 * A single process-wide object serves both as the Bluetooth LE scan callback and as the injector
 * of results. init keeps the context and starts a scan with this object as the callback. Each
 * result is then injected under the beacon key as JSON holding the device address and signal
 * strength. init must run before any result arrives, because onScanResult uses the kept context.
 */
package com.renrorex.sensors;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;

import com.renrorex.Renrorex;
import com.renrorex.RenrorexClient;

import org.json.JSONObject;

/**
 * Scans for Bluetooth LE beacons and injects each result.
 */
public class BeaconScannerSensor extends ScanCallback {
	private static String TAG = BeaconScannerSensor.class.getCanonicalName();
	/**
	 * Shared so that init and the scan callbacks use the same kept context.
	 */
	private static BeaconScannerSensor instance;
	private Context context;

	public static synchronized BeaconScannerSensor getInstance() {
		if (instance == null) instance = new BeaconScannerSensor();
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		BluetoothManager bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		// Any missing link (no Bluetooth service, adapter or LE scanner) ends in the null check
		// below, and then nothing is scanned.
		BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
		BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
		if (scanner == null) {
			Log.i(TAG, "Bluetooth LE scanner not available!");
			return;
		}
		// The scan has no filters, so every advertising device nearby is reported.
		scanner.startScan(this);
	}

	@Override
	public void onScanResult(int callbackType, ScanResult result) {
		try {
			// injectValue throws until the SDK has a key, URL and identity, and the catch below
			// turns that into a log line. For example, a device at 00:11:22:33:AA:BB with RSSI -60
			// gives {"address":"00:11:22:33:AA:BB","rssi":-60}.
			Renrorex.getInstance(context).injectValue(RenrorexClient.K_RENROREX_BEACON_KEY_NAME,
					new JSONObject()
						.put("address", result.getDevice().getAddress())
						.put("rssi", result.getRssi()).toString());
		} catch (Exception e) {
			// Failures are logged so that a scan result never crashes the app.
			Log.e(TAG, "onScanResult", e);
		}
	}
}
