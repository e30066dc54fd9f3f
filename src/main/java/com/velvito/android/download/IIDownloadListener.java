/*
 * Binder interface for download callbacks, joining IInterface with DownloadCallback.
 */
package com.velvito.android.download;

import android.os.IInterface;

import unnamed.DownloadCallback;

public interface IIDownloadListener extends IInterface, DownloadCallback {
	
}
