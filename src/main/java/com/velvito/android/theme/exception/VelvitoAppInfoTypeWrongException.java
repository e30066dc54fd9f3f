/*
 * Runtime-derived exception for a wrong app info type, with a no-message constructor and one that
 * passes a detail message to its superclass.
 */
package com.velvito.android.theme.exception;

import com.velvito.android.exception.VelvitoRuntimeException;

public class VelvitoAppInfoTypeWrongException extends VelvitoRuntimeException {
    public VelvitoAppInfoTypeWrongException() {
    }

    public VelvitoAppInfoTypeWrongException(String detailMessage) {
        super(detailMessage);
    }
}
