/*
 * Checked exception that carries just a reason string as its message.
 */
package org.quatetix.library.okhttpapi.exception;

public class UnParseableResponseDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnParseableResponseDataException(String reason) {
		super(reason);
	}

}
