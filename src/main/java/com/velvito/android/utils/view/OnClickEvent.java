/*
 * Click listener that reflectively calls a stored method on a stored receiver. It passes no
 * arguments when the stored params are null and that array otherwise. The clicked view is never
 * passed on. Access or invocation failures are rethrown as VelvitoRuntimeException.
 */
package com.velvito.android.utils.view;

import android.view.View;

import com.velvito.android.exception.VelvitoRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class OnClickEvent implements View.OnClickListener {

    private final Object mReceiver;
    private final Method mMethod;
    private final Object[] mParams;

    OnClickEvent(Object receiver, Method method, Object[] params) {
        mReceiver = receiver;
        mMethod = method;
        mParams = params;
    }

    @Override
    public void onClick(View v) {
        try {
            if (mParams == null)
                mMethod.invoke(mReceiver);
            else
                mMethod.invoke(mReceiver, mParams);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new VelvitoRuntimeException(e);
        }
    }
}
