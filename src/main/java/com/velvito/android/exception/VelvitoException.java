/*
 * Checked exception that carries only a detail message for callers to handle.
 */
package com.velvito.android.exception;

public class VelvitoException extends Exception {

	public VelvitoException(final String detailMessage) {
		super(detailMessage);
	}

}
