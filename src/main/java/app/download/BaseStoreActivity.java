package app.download;

import android.content.Intent;
import android.view.View;

/**
 * Page base of the app and icon store pages; forwards the page hooks to the hook names the store
 * pages use.
 */
public abstract class BaseStoreActivity extends Page2 {

    private boolean firstShow = true;

    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    public void onCreate() {
        onCreateActivity();
        onPrepared(true);
    }

    @Override
    public void onResume() {
        onResumeActivity();
        onResumed();
    }

    @Override
    public void onPause() {
        onPauseActivity();
        onPaused();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestroyActivity();
        onDestroyed();
    }

    @Override
    public void onPageShown(boolean shown) {
        onShown(firstShow);
        firstShow = false;
    }

    @Override
    public void onButtonClick(View view) {
        onViewClick(view);
    }

    public void onCreateActivity() {
    }

    public void onResumeActivity() {
    }

    public void onPauseActivity() {
    }

    public void onDestroyActivity() {
    }

    public void onPrepared(boolean firstTime) {
    }

    public void onShown(boolean firstTime) {
    }

    public void onResumed() {
    }

    public void onPaused() {
    }

    public void onDestroyed() {
    }

    public void onViewClick(View view) {
    }
}
