/*
 * Checked exception type with no state of its own; its four constructors hand an optional message
 * and cause straight to Exception.
 */
package org.cysatra.pin.config;

public class ConsistencyFailedException extends Exception{
	private static final long serialVersionUID = 8050330672575854484L;

	public ConsistencyFailedException() {
		super();
	}

	public ConsistencyFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConsistencyFailedException(String message) {
		super(message);
	}

	public ConsistencyFailedException(Throwable cause) {
		super(cause);
	}
}
