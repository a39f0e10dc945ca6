/*
 * Unchecked exception whose no-argument form carries a default message saying the api key must be
 * set first.
 */
package com.renrorex.exception;

public class AppKeyNotSetException extends RuntimeException {
	public AppKeyNotSetException() {
		super("Renrorex: api key needs be set before you can send any values to the server");
	}

	public AppKeyNotSetException(String detailMessage) {
		super(detailMessage);
	}
}
