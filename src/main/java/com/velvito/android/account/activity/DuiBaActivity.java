package com.velvito.android.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvito.android.account.R;
import com.velvito.android.utils.view.SafeWebClient;
import com.velvito.android.view.SafeWebView;

/**
 * The DuiBa points mall: the login-free mall address opened in a SafeWebView.
 */
public class DuiBaActivity extends Activity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, DuiBaActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duiba_page);
        SafeWebView webView = (SafeWebView) findViewById(R.id.web_view);
        new SafeWebClient(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
