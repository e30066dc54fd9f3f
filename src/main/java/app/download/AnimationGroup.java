/*
 * Runs child animations on views and reports their lifecycle to one AnimationEventListener. Each
 * event is tagged with the child's index and the state passed to startAnimation. Each added child
 * gets the group as its listener and an AnimationState in stateMap. The group rejects its own
 * listener and duration through Throwers. An event listener must be set before any child starts,
 * or the callbacks throw.
 */
package app.download;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.HashMap;

public class AnimationGroup extends Animation implements Animation.AnimationListener {

    private ArrayList<Animation> animations = new ArrayList<>();
    private HashMap<Animation, AnimationState> stateMap = new HashMap<>();
    private int nextIndex = 0;
    private AnimationEventListener listener;

    @Override
    public void setAnimationListener(AnimationListener listener) {
        Throwers.throwRuntime(
                "Can't set AnimationListener for this class. " +
                        "You can set EditTemplateAnimListener for this class.");
    }

    @Override
    public void setDuration(long durationMillis) {
        Throwers.throwRuntime("Can't set duration for this class");
    }

    /**
     * ArrayList.add always returns true, so a repeated child is listed again and its stateMap
     * entry is replaced. Example: adding A, B, A gives positions 0, 1 and 2, but events from A
     * report index 2.
     */
    public void addAnimation(Animation animation) {
        if (animations.add(animation)) {
            animation.setAnimationListener(this);
            AnimationState animationState = new AnimationState(nextIndex);
            stateMap.put(animation, animationState);
            nextIndex++;
        }
    }

    public void setEventListener(AnimationEventListener listener) {
        this.listener = listener;
    }

    /**
     * which is a list position, and an out-of-range value throws IndexOutOfBoundsException. The
     * state is stored before the view starts the animation, so the start callback already sees it.
     */
    public void startAnimation(View view, int which, int state) {
        Animation solution = getAnimation(which);
        AnimationState animationState = stateMap.get(solution);
        animationState.state = state;
        view.startAnimation(solution);
    }

    private Animation getAnimation(int which) {
        return animations.get(which);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (listener!=null) {
            listener.onStart(this, getIndex(animation), getState(animation));
        } else {
            Throwers.throwNullPointer("You must set a EditTemplateAnimListener first");
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (listener!=null) {
            listener.onEnd(this, getIndex(animation), getState(animation));
        } else {
            Throwers.throwNullPointer("You must set a EditTemplateAnimListener first");
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (listener!=null) {
            listener.onRepeat(this, getIndex(animation), getState(animation));
        } else {
            Throwers.throwNullPointer("You must set a EditTemplateAnimListener first");
        }
    }

    private int getState(Animation animation) {
        return stateMap.get(animation).state;
    }

    private int getIndex(Animation animation) {
        return stateMap.get(animation).index;
    }
}
