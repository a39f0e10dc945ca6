/*
 * Sets up the SDK as an app would in onCreate: init, then an installation id so injections pass
 * the identity check, then the beacon service.
 */
package com.renrorex.example;

import android.app.Application;
import android.content.Intent;

import com.renrorex.Renrorex;
import com.renrorex.service.BeaconScannerService;

/**
 * An app's part: the initializer in Application.onCreate, an identity, and the beacon service.
 */
public class ExampleApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The server URL comes from the renrorex.server system property. Without it, the URL is
		// port 8080 on localhost, which is the default port in RenrorexServer.
		Renrorex mof = Renrorex.init(this, "example-app-key",
				System.getProperty("renrorex.server", "http://localhost:8080/"));
		mof.addInstallationIdAsIdentity();
		startService(new Intent(this, BeaconScannerService.class));
	}
}
