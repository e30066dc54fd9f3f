package com.velvito.android.res;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Layout inflater of the app's contexts; InternalFactory creates the views of the app's layout tags
 * through it.
 */
class AppLayoutInflater extends LayoutInflater {

    AppLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new AppLayoutInflater(this, newContext);
    }

    /**
     * Instantiates the class through its (Context, AttributeSet) constructor.
     */
    View createAppView(String className, AttributeSet attrs) throws ClassNotFoundException {
        return createView(className, null, attrs);
    }
}
