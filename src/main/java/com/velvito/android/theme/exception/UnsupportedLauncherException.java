/*
 * Checked-style exception for an unsupported type; for type "abc" the message reads "type :abc is
 * not supported."
 */
package com.velvito.android.theme.exception;

import com.velvito.android.exception.VelvitoException;

public class UnsupportedLauncherException extends VelvitoException {
    public UnsupportedLauncherException(String type) {
        super("type :" + type + " is not supported.");
    }
}
