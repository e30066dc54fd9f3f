/*
 * Called by ViewVisibilityAnimator when an animated show or hide has finished.
 */
package app.download;

import android.view.View;

public interface VisibilityListener {

        public void onVisibilityChanged(View view, boolean shown);
        
    }
