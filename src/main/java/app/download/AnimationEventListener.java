/*
 * Receives a group's child animation events with the child's index and the state it was started
 * with.
 */
package app.download;

import android.view.animation.Animation;

public interface AnimationEventListener {

    void onStart(Animation animation, int which, int state);

    void onEnd(Animation animation, int which, int state);

    void onRepeat(Animation animation, int which, int state);
}
