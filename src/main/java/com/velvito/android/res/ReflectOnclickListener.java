/*
 * Click listener that calls a reflected Method on a fixed receiver, passing the clicked view as
 * the only argument. An exception thrown inside the handler is unwrapped and rethrown as the
 * unchecked OnClickInvokeException.
 */
package com.velvito.android.res;

import android.view.View;

import com.velvito.android.exception.VelvitoRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectOnclickListener implements View.OnClickListener {

    private final Object mReceiver ;

    private final Method mMethod ;

    public ReflectOnclickListener(Object receiver, Method method) {
        mReceiver = receiver ;
        mMethod = method ;
    }

    @Override
    public void onClick(View view) {
        try {
            mMethod.invoke(mReceiver, view);
        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {
            // Takes the handler's own exception, then the cause, then the wrapper itself, so the
            // rethrown exception never has a null cause.
            Throwable t = e.getTargetException();
            if (t == null) {
                t = e.getCause();
            }
            if (t == null) {
                t = e ;
            }
            throw new OnClickInvokeException(t);
        }
    }

    /* package */static class OnClickInvokeException extends VelvitoRuntimeException {
        public OnClickInvokeException(Throwable throwable) {
            super("There is a exception occur , this is not invoke cause but something wrong in your code", throwable);
        }
    }

}
