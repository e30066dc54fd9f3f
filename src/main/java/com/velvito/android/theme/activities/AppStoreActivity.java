package com.velvito.android.theme.activities;

import android.content.Intent;

import com.velvito.android.context.StackViewActivity;

/**
 * Hosts the app store page. Extras of the start intent (such as key_app_store_search_str) are
 * handed on to StoreMainPage.
 */
public class AppStoreActivity extends StackViewActivity {

    @Override
    protected void onStackRestored(boolean restored) {
        super.onStackRestored(restored);
        // A restored stack already holds the store page.
        if (!restored) {
            // Pages are loaded by class name from the intent component.
            Intent intent = new Intent().setClassName(this, "app.download.StoreMainPage");
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            pushPage(intent, false);
        }
    }

    @Override
    protected boolean needsConfigure() {
        return false;
    }
}
