/*
 * Per-child record holding a fixed list index and a state that stays -1 until the child is
 * started.
 */
package app.download;

class AnimationState {
    final int index;
    int state;

    AnimationState(int index) {
        this.index = index;
        this.state = -1;
    }
}
