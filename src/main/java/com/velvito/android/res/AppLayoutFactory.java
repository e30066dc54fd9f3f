package com.velvito.android.res;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Builds the layout inflater of a context: a copy of the base inflater with InternalFactory
 * installed, so "App.X" tags map to com.velvito.android.view.X.
 */
public class AppLayoutFactory {

    private final LayoutInflater inflater;

    private final Context context;

    private AppLayoutFactory(Context context, LayoutInflater base) {
        this.context = context;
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

    /**
     * The attributes of the root element of a layout, for views and layout params made in code.
     */
    public AttributeSet newViewAttrs(int layoutId) throws XmlPullParserException, IOException {
        XmlResourceParser parser = context.getResources().getLayout(layoutId);
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        }
        return Xml.asAttributeSet(parser);
    }
}
