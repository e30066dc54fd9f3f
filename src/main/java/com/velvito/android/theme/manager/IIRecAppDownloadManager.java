/*
 * Binder interface type that merges IInterface with the RecAppDownloader methods, which the stub
 * dispatches to.
 */
package com.velvito.android.theme.manager;

import android.os.IInterface;

import app.download.RecAppDownloader;

public interface IIRecAppDownloadManager extends IInterface,RecAppDownloader {
}
