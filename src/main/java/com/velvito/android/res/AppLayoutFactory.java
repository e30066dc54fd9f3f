package com.velvito.android.res;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Builds the layout inflater of a context: a copy of the base inflater with InternalFactory
 * installed, so "App.X" tags map to com.velvito.android.view.X.
 */
public class AppLayoutFactory {

    private final LayoutInflater inflater;

    private AppLayoutFactory(Context context, LayoutInflater base) {
        AppLayoutInflater appInflater = new AppLayoutInflater(base, context);
        appInflater.setFactory(new InternalFactory(appInflater));
        this.inflater = appInflater;
    }

    public static AppLayoutFactory obtain(Context context, LayoutInflater base) {
        return new AppLayoutFactory(context, base);
    }

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }
}
