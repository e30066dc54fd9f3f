package com.velvito.android.lockscreen.share;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

public interface IShare extends IInterface {

    /**
     * The fallback flag travels as an int after the optional intent.
     */
    void share(Intent intent, boolean fallback);

    void setCallback(IBinder callback);
}
