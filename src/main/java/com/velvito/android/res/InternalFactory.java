/*
 * LayoutInflater factory that turns layout tags into class names and asks
 * AppLayoutInflater.createAppView to build the view. A tag is resolved from a static cache first,
 * then by its App. or Android. prefix, then as a dotted class name, then as a bare name under each
 * platform package. Each name that produced a view is cached under its tag for later inflations.
 * Any TextView created is also underlined when its underLine styleable attribute is true.
 */
package com.velvito.android.res;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvito.android.view.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/* package */class InternalFactory implements LayoutInflater.Factory {

    private final AppLayoutInflater mCreator;

    /**
     * Static, so every factory instance shares it. It maps a tag to the class name that last
     * created a view for it, and is written only after a successful creation.
     */
    private final static Map<String, String> CLASS_NAMES = new ConcurrentHashMap<String, String>();

    private final static String APP_CLASS_PREFIX = "com.velvito.android.view.";

    private final static String ANDROID_TAG_PREFIX = "Android.";

    private final static String APP_TAG_PREFIX = "App.";

    private final static String[] CLASS_PREFIX_LIST = {
        "android.widget.",
        "android.webkit.",
        "android.view."
    };

    InternalFactory(AppLayoutInflater creator) {
        mCreator = creator;
    }

    @Override
    public View onCreateView(String tag, Context context, AttributeSet attrs) {
        View view = null;
        if (tag != null) {
            String cachedClassName = CLASS_NAMES.get(tag);
            if (cachedClassName != null) {
                // A null tag is passed so that a cache hit is not stored again.
                view = createView(null, cachedClassName, attrs);
            }
            if (view == null) {
                // Example: "App.Clock" becomes "com.velvito.android.view.Clock". "Android.Button"
                // tries android.widget.Button, then android.webkit, then android.view, and the
                // first one that creates a view wins.
                if (tag.startsWith(APP_TAG_PREFIX)) {
                    view = createView(tag, replacePrefix(APP_TAG_PREFIX, APP_CLASS_PREFIX, tag), attrs);
                } else if(tag.startsWith(ANDROID_TAG_PREFIX)){
                    for (String prefix : CLASS_PREFIX_LIST) {
                        view = createView(tag, replacePrefix(ANDROID_TAG_PREFIX, prefix, tag), attrs);
                        if (view != null) {
                            break;
                        }
                    }
                }
            }
            // Fallback when prefix resolution found nothing. A dotted tag, including an unresolved
            // "App.Clock", is tried literally as a class name.
            if (view == null && tag.contains(".")) {
                view = createView(tag, tag, attrs);
            } else if (view == null) {
                for (String prefix : CLASS_PREFIX_LIST) {
                    view = createView(tag, prefix + tag, attrs);
                    if (view != null) {
                        break;
                    }
                }
            }
            if (view != null && view instanceof TextView) {
                // Reads the app's TextView styleable from the same attrs the view was inflated
                // with; the array is recycled once the underline flag is read.
                TypedArray array = context.obtainStyledAttributes(attrs,
                        R.styleable.TextView
                        );
                if (array != null) {
                    boolean hasUnderLine = array.getBoolean(R.styleable.TextView_underLine, false);
                    if (hasUnderLine) {
                        ((TextView) view).getPaint().setUnderlineText(true);
                    }
                    array.recycle();
                }
            }
        }
        return view;
    }

    /**
     * A missing class gives null, so the caller moves on to its next candidate. When tag is null,
     * nothing is cached.
     */
    private View createView(String tag, String className, AttributeSet attrs) {
        className = onInterceptCreateView(className, attrs);
        View view = null;
        try {
            view = mCreator.createAppView(className, attrs);
        } catch (ClassNotFoundException e) {
            // do nothing
        }
        if (view != null && tag != null) {
            CLASS_NAMES.put(tag, className);
        }
        return view;
    }

    /**
     * Assumes source starts with prefix and drops exactly prefix.length() characters, e.g. "App.",
     * "com.velvito.android.view.", "App.Clock" gives "com.velvito.android.view.Clock".
     */
    private static String replacePrefix(String prefix, String to, String source) {
        int prefixLength = prefix.length();
        return to + source.substring(prefixLength);
    }

    /**
     * Identity hook; createView passes every candidate class name through it before creation.
     */
    private String onInterceptCreateView(String src, AttributeSet attrs){
        return src;
    }
}
