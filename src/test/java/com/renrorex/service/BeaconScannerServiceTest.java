/*
 * Initializes the SDK, creates BeaconScannerService, and passes a made-up scan result to every
 * callback registered on the shadow scanner. It then checks the beacon value that reaches the
 * server.
 */
package com.renrorex.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.renrorex.Renrorex;
import com.renrorex.RenrorexClient;
import com.renrorex.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeaconScannerServiceTest {

	@Test
	public void theServiceScansAndInjectsEachResult() throws Exception {
		TestServer server = new TestServer();
		// Without an identity, injectValue would throw, the sensor would only log it, and
		// server.next would time out.
		Renrorex.init(RuntimeEnvironment.getApplication(), "app-key", server.url()).addInstallationIdAsIdentity();
		Robolectric.buildService(BeaconScannerService.class).create();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Looping over all callbacks means the test does not depend on which callback object the
		// service registered.
		for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
			// The arguments are the device, no scan record, an RSSI of -60 and a timestamp of 0.
			scan.onScanResult(0, new ScanResult(adapter.getRemoteDevice("00:11:22:33:AA:BB"), null, -60, 0));
		}
		JSONObject value = server.next();
		assertEquals(RenrorexClient.K_RENROREX_BEACON_KEY_NAME, value.getString("key"));
		// The exact string compared here relies on the JSON keeping its keys in insertion order.
		assertEquals("{\"address\":\"00:11:22:33:AA:BB\",\"rssi\":-60}", value.getString("value"));
	}
}
