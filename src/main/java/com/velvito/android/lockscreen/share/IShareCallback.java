package com.velvito.android.lockscreen.share;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the share outcome; errorMsg may be null.
 */
public interface IShareCallback extends IInterface {

    /**
     * 分享结果回调
     */
    void onShareResult(boolean success, String errorType, String errorMsg) throws RemoteException;
}
