/*
 * Unchecked exception whose default message says the app key or identities were not found, and
 * points to the initializer in Application.onCreate and the manifest application tag.
 */
package com.renrorex.exception;

public class SdkNotInitializedException extends RuntimeException {
	public SdkNotInitializedException() {
		super("Renrorex: app key or identities not found: make sure your " +
				"initializer code is present in Application.onCreate and make " +
				"sure android:name attribute is present in your application " +
				"tag within manifest.xml");
	}

	public SdkNotInitializedException(String detailMessage) {
		super(detailMessage);
	}
}
