/*
 * Background loop for a SurfaceRenderer: it signals the start and takes one forced snapshot. It
 * then waits on the owner's lock and, after each wake-up, takes a normal snapshot if the owner is
 * ready, leaving as soon as running turns false.
 */
package app.download;

class PollingThread extends Thread {

    final SurfaceRenderer owner;
    PollingThread(SurfaceRenderer v) {
        this.owner = v;
    }

    @Override
    public final void run() {
        owner.onRenderStart();
        if(owner.running) {
            owner.onSnapshot(true);
        }
        while (owner.running) {
            synchronized (owner.lock) {
                try {
                    // running is checked both before and after the wait, so a stop that wakes the
                    // thread ends it without another snapshot.
                    if(!owner.running) return;
                    owner.lock.wait();
                    if(!owner.running) return;
                } catch (InterruptedException e) {
                    // an interrupted wait skips this round and waits again
                    continue;
                }
            }
            if(owner.isReady()) {
                owner.onSnapshot(false);
            }
        }
    }
}
