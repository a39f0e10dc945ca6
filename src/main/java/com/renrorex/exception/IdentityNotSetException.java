/*
 * Unchecked exception whose no-argument form says at least one user identity must be set before
 * sending values.
 */
package com.renrorex.exception;

public class IdentityNotSetException extends RuntimeException {
	public IdentityNotSetException() {
		super("Renrorex: at least one user identity needs be set before you can send any values to the server");
	}

	public IdentityNotSetException(String detailMessage) {
		super(detailMessage);
	}
}
