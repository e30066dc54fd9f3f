/*
 * Listens to a desktop item's tap animation: when it ends, it launches the item if the item is
 * launchable, then clears tapped so the next tap can start.
 */
package app.download;

import android.view.animation.Animation;

class ItemAnimationListener implements Animation.AnimationListener {

    final DesktopItemController controller;

    ItemAnimationListener(DesktopItemController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (controller.isLaunchable()) {
            controller.launch();
        }
        controller.tapped = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
