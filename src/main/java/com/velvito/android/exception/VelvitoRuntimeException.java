/*
 * Unchecked exception whose four constructors pass an optional message and an optional cause
 * straight to RuntimeException, so it can wrap a checked failure without a throws clause.
 */
package com.velvito.android.exception;

public class VelvitoRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 783241287756752284L;

	public VelvitoRuntimeException() {
		super();
	}

	public VelvitoRuntimeException(final String detailMessage) {
		super(detailMessage);
	}

	public VelvitoRuntimeException(final Throwable cause) {
		super(cause);
	}

	public VelvitoRuntimeException(final String detailMessage,
			final Throwable cause) {
		super(detailMessage, cause);
	}

}
