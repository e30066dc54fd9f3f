/*
 * Drives drawing onto a SurfaceHolder's surface. Creating the surface marks the instance running
 * and starts a RenderWorker. Destroying it clears the flag and notifies the shared lock, and
 * wakeUp sets wakePending and notifies the same lock. drawFrame paints one frame by filling the
 * canvas with a fixed color and then calling either drawContent or drawOverlay, which are hooks
 * for subclasses to override.
 */
package com.velvito.android.view;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class BaseRenderThread implements SurfaceHolder.Callback {
	private RenderWorker renderThread;
	private final SurfaceHolder holder;
	private boolean running = false;
	/**
	 * Zero-length array used only as a monitor; running, renderThread and wakePending are changed
	 * while holding it.
	 */
	private final byte[] lock = new byte[0];
	/**
	 * Set by wakeUp and cleared by the worker under the lock, so a wake-up that comes while a
	 * frame is being drawn still gets its frame.
	 */
	boolean wakePending = false;
	public BaseRenderThread(final SurfaceHolder holder) {
		super();
		this.holder = holder;
		this.holder.addCallback(this);
	}
	public SurfaceHolder getSurfaceHolder() {
		return this.holder;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	public boolean isRunning() {
		return this.running;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		synchronized(this.lock) {
			this.running = true;
			// A new worker is made on each surface creation, because destruction drops the
			// reference to the previous one.
			this.renderThread = new RenderWorker(this, (byte) 0);
			this.renderThread.start();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized(this.lock) {
			this.running = false;
			this.renderThread = null;
			// Wakes every thread waiting on the lock so it can see that running is now false.
			this.lock.notifyAll();
		}
	}
	public boolean onTouch(final MotionEvent me) {
		return false;
	}
	public final void wakeUp() {
		synchronized(this.lock) {
			this.wakePending = true;
			this.lock.notifyAll();
		}
	}
	
	protected void onRegionChanged(final int left, final int top, final int rigth, final int bottom) {}
	
	protected void drawContent(Canvas canvas) {
	}
	protected void drawOverlay(Canvas canvas) {
	}
	
	public static boolean isThreadRunning(final BaseRenderThread thread) {
		return thread.running;
	}
	
	public static byte[] getLock(final BaseRenderThread thread) {
		return thread.lock;
	}
	
	/**
	 * bBackground picks drawContent when true and drawOverlay when false; the fill runs in both
	 * cases, so each frame starts from a uniform canvas.
	 */
	public static void drawFrame(final BaseRenderThread thread, final boolean bBackground) {
		Canvas canvas = null;
		try {
			canvas = thread.holder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(0xffBCB79A);
				if (bBackground) {
					thread.drawContent(canvas);
				} else {
					thread.drawOverlay(canvas);
				}
		    }
		}
		catch (Exception e) {
			// a failed frame is skipped
		}
		finally {
			// Only a canvas that was actually locked is posted, and this still happens after a
			// drawing exception, so the surface does not stay locked.
			if (canvas != null) {
		        thread.holder.unlockCanvasAndPost(canvas);
		    }
		}
	}
}
