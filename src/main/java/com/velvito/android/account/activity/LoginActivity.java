package com.velvito.android.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvito.android.account.R;

import java.lang.ref.WeakReference;

import app.download.AccountManager3;
import app.download.LoginHandler;

/**
 * The QQ login screen. It starts the Tencent login through the account manager and stays open
 * (showing a wait hint) until the login listener closes it. Login results that come back as
 * activity results are handed to the account manager, retried every 100 ms until it exists.
 */
public class LoginActivity extends Activity {

    private static WeakReference<LoginActivity> current;

    private LoginHandler handler;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Finishes the login screen if one is open.
     */
    public static void closeLogin() {
        LoginActivity activity = current == null ? null : current.get();
        current = null;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns false while there is no account manager to take the result.
     */
    public static boolean a(int requestCode, int resultCode, Intent data) {
        AccountManager3 account = AccountManager3.getInstance();
        if (account == null) {
            return false;
        }
        account.onActivityResult(requestCode, resultCode, data);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        handler = new LoginHandler(null);
        current = new WeakReference<LoginActivity>(this);
        AccountManager3 account = AccountManager3.getInstance();
        if (account == null) {
            finish();
            return;
        }
        account.loginWithActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handler.obtainMessage(1881145365, requestCode, resultCode, data).sendToTarget();
    }

    @Override
    protected void onDestroy() {
        if (current != null && current.get() == this) {
            current = null;
        }
        super.onDestroy();
    }
}
