/*
 * Defines the page-level contract. It covers access to the hosting Activity and Application,
 * navigation to other pages by Intent, lifecycle hooks from resume to finish, and saving and
 * restoring state through a Bundle. It also covers visibility and finish queries, plus helpers for
 * key handling, the content view, delayed posting and window flags.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public interface PageCallbacks {

    /* Lifecycle callbacks */

    Activity getActivity();

    Application getApplication();

    void startPage(Intent intent, boolean finishCurrent);

    void startPageForResult(Intent intent, boolean finishCurrent);

    void finishPage();

    void onResumePage();

    void onPausePage();

    void onStopPage();

    void onFinish();

    void onNewIntent(Intent intent);

    void onSaveState(Bundle outState);

    void onRestoreState(Bundle savedInstanceState);

    boolean isFinishing();

    boolean isDestroyed();

    boolean isVisible();

    /* Help methods */

    boolean hasPageOfType(Class<? extends Page2> clazz);

    boolean onKeyDown(int keyCode, KeyEvent event);

    View getContentView();

    void setContentView(View contentView);

    boolean postDelayed(Runnable runnable, long delayMillis);

    void setFlag(int flags, boolean enabled);

    void setWindowFlags(int flags);
}
