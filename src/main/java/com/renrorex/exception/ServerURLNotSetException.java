/*
 * Unchecked exception with a default "server url not set" message, or a caller-supplied one.
 */
package com.renrorex.exception;

public class ServerURLNotSetException extends RuntimeException {
	public ServerURLNotSetException() {
		super("Renrorex: server url not set");
	}

	public ServerURLNotSetException(String detailMessage) {
		super(detailMessage);
	}
}
