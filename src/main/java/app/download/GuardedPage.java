/*
 * PageLifecycle subclass that makes onLeave and onDetach final, so its subclasses keep the
 * parent's behaviour for those two callbacks.
 */
package app.download;

public class GuardedPage extends PageLifecycle {

    @Override
    protected final void onLeave() {
        super.onLeave();
    }

    @Override
    protected final void onDetach() {
        super.onDetach();
    }
}
