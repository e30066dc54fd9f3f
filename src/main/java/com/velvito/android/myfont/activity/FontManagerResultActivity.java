/*
 * An activity whose only work is to ask FontManager to load the font named by its "font-key"
 * extra, passing itself as both the context and the result listener. start puts the font's key in
 * that extra. Whichever onResult overload the manager calls forwards its argument to
 * FontEventDispatcher and then finishes the activity.
 */
package com.velvito.android.myfont.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.FontEventDispatcher;
import unnamed.FontManager;
import unnamed.FontResultListener;
import unnamed.BaseActivity;
import unnamed.FontInfo;

public class FontManagerResultActivity extends BaseActivity implements
        FontResultListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra("font-key");
        // If the activity was started without the extra, getStringExtra gives null and that null
        // is passed on as the key.
        FontManager.getInstance().loadFont(key, this, this);
    }

    @Override
    public final void onResult(FontInfo newFont) {
        FontEventDispatcher.getInstance().dispatch(newFont);
        finish();
    }

    @Override
    public final void onResult(String key) {
        FontEventDispatcher.getInstance().dispatch(key);
        finish();
    }

    public static void start(Context context, FontInfo font) {
        Intent t = new Intent(context, FontManagerResultActivity.class);
        t.putExtra("font-key", font.key);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(t);
    }

}
