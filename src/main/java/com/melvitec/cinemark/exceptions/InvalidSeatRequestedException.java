/*
 * Checked exception that carries only an optional message and cause, both passed unchanged to
 * Exception; code that throws it must catch or declare it.
 */
package com.melvitec.cinemark.exceptions;

public class InvalidSeatRequestedException extends Exception {

	private static final long serialVersionUID = -1414768651717016352L;

	public InvalidSeatRequestedException() {
	}

	public InvalidSeatRequestedException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidSeatRequestedException(String message) {
		super(message);
	}

	public InvalidSeatRequestedException(Throwable cause) {
		super(cause);
	}


}
