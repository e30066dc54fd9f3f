/*
 * Hands size changes to one listener on the main looper: onSizeChanged stores the four sizes in
 * fields and posts an empty message, and the handler reads the fields only when it runs, so
 * several calls made before dispatch each deliver the latest values.
 */
package com.velvito.android.utils.view;

import android.os.Message;

import app.download.HandlerFactory;
import app.download.MessageCallback;
import app.download.MessageDispatcher;

public class ViewSizeMonitor implements IViewSizeMonitor {

    OnSizeChangeListener mOnSizeChangeListener = null;
    int width;
    int height;
    int oldwidth;
    int oldheight;

    private MessageDispatcher mSender = HandlerFactory.createOnMainLooper(new MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            // A null listener drops the update.
            if (mOnSizeChangeListener != null) {
                mOnSizeChangeListener.onSizeChanged(width, height, oldwidth, oldheight);
            }
        }
    });

    @Override
    public void setOnSizeChangeListener(OnSizeChangeListener l) {
        mOnSizeChangeListener = l;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        width = w;
        height = h;
        oldwidth = oldw;
        oldheight = oldh;
        mSender.sendEmptyMessage(0);
    }

}
