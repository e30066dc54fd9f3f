package app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base class of the pages shown on the page stack. The page is its own context (the hosting
 * activity is its base), inflates its content into the page view and is started by Intent.
 */
public abstract class Page2 extends StackPage implements AppContextProvider {

    /* Content */

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    public void setContentView(int layoutResId) {
        putContent(LayoutInflater.from(this).inflate(layoutResId, (android.view.ViewGroup) getView(), false));
    }

    public void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
    }

    public void setPageLayout(int layoutResId) {
        setContentView(layoutResId);
    }

    public void setPageContent(int layoutResId) {
        setContentView(layoutResId);
    }

    public void setPageContent(View view) {
        setContentView(view);
    }

    public void inflateContent(int layoutResId) {
        setContentView(layoutResId);
    }

    public View getPageView() {
        return getView();
    }

    public View getContentRoot() {
        return getView();
    }

    public View findView(int id) {
        return getView().findViewById(id);
    }

    public View findPageView(int id) {
        return findView(id);
    }

    public Context getPageContext() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public Intent getIntent() {
        return intent;
    }

    public Intent getPageIntent() {
        return intent;
    }

    public Intent getStartIntent() {
        return intent;
    }

    public Context getHostContext() {
        return this;
    }

    public View findViewById(int id) {
        return findView(id);
    }

    public View findContentView(int id) {
        return findView(id);
    }

    public boolean isCancelable() {
        return false;
    }

    public boolean isStateful() {
        return false;
    }

    public void setMenuEnabled(boolean enabled) {
    }

    public boolean handleExitCheck() {
        return false;
    }

    public PageHost getPageManager() {
        return host;
    }

    public boolean isFullScreen() {
        return false;
    }

    public void handleMessage(Message msg) {
    }

    /* Navigation */

    public void startPage(Intent intent) {
        startPage(intent, true);
    }

    /**
     * Pushes a new page over this one.
     */
    public void openPage(Intent intent, boolean animate) {
        startPageForResult(intent, animate);
    }

    /**
     * Opens the intent's page in place of this one.
     */
    public void replacePage(Intent intent, boolean animate) {
        closePage(1);
        startPage(intent, animate);
    }

    /**
     * Goes back to the page the intent names, closing the pages above it.
     */
    public void popToPage(Intent intent) {
        host.onNewIntent(intent);
    }

    public void returnToPage(Intent intent) {
        popToPage(intent);
    }

    public void closePage() {
        closePage(1);
    }

    public void finishWithResult(int count) {
        closePage(count);
    }

    /**
     * Goes back to the page the intent names and hands it the intent there.
     */
    public void deliverResult(Intent intent, boolean animate) {
        host.startPage(intent, animate);
    }

    /* Hooks */

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onPageNewIntent(intent);
    }

    public void onPageNewIntent(Intent intent) {
        onNewPageIntent(intent);
    }

    public void onNewPageIntent(Intent intent) {
    }

    public void onSwitchState(boolean state) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        onFocusChanged(hasFocus);
        onPageFocusChanged(hasFocus);
    }

    public void onFocusChanged(boolean hasFocus) {
    }

    public void onPageFocusChanged(boolean hasFocus) {
    }

    public void onStartPage() {
    }

    public void onDestroyPage() {
    }

    @Override
    public void onStart() {
        onStartPage();
    }

    @Override
    public void onDestroy() {
        onDestroyPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onBackKeyPressed();
        }
        return false;
    }

    public boolean onBackKeyPressed() {
        return onBackKey();
    }

    public boolean onBackKey() {
        return onBackPressed();
    }

    public boolean onBackPressed() {
        return onBack();
    }

    /**
     * Returns true when the page consumed back; otherwise the host pops the page.
     */
    public boolean onBack() {
        return false;
    }

    public boolean onConfirm() {
        return onTitleRightClick();
    }

    public boolean onTitleRightClick() {
        return false;
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    public void handleClick(View view) {
        onButtonClick(view);
    }

    public void onButtonClick(View view) {
    }

    /**
     * Left title button: back, closing the page when back is not consumed.
     */
    public final void leftTitleButtonClick(View v) {
        if (!onBack()) {
            closePage();
        }
    }

    /**
     * Right title button: confirm.
     */
    public final void rightTitleButtonClick(View v) {
        onConfirm();
    }
}
