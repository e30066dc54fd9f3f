/*
 * Click handler that reruns AppUpdatePage.loadInstalledApps, which checks the network again before
 * loading.
 */
package app.download;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {

    final AppUpdatePage page;

    RetryClickListener2(AppUpdatePage updatePage) {
        this.page = updatePage;
    }

    public void onClick(View view) {
        this.page.loadInstalledApps();
    }
}
