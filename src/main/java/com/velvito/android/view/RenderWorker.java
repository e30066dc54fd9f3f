package com.velvito.android.view;

/**
 * Draws frames of its BaseRenderThread while the surface exists, then waits until woken by
 * wakeUp or surfaceDestroyed.
 */
class RenderWorker extends Thread {
	private final BaseRenderThread owner;

	RenderWorker(BaseRenderThread owner, byte marker) {
		super("RenderWorker");
		this.owner = owner;
	}

	@Override
	public void run() {
		while (BaseRenderThread.isThreadRunning(owner)) {
			BaseRenderThread.drawFrame(owner, true);
			byte[] lock = BaseRenderThread.getLock(owner);
			synchronized (lock) {
				if (!BaseRenderThread.isThreadRunning(owner)) {
					break;
				}
				try {
					if (!owner.wakePending) {
						lock.wait();
					}
					owner.wakePending = false;
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}
}
