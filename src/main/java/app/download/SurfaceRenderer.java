/*
 * Drives drawing onto a SurfaceHolder's surface: it registers itself for surface callbacks, starts
 * a PollingThread when the surface is created and stops rendering when it is destroyed. The
 * running flag and the lock monitor are package-visible fields, and requestRedraw and
 * stopRendering notify on lock to wake anything waiting there. onSnapshot locks the canvas, paints
 * a fixed background, draws through either drawFrame or drawOverlay, and posts the result.
 * Subclasses supply those drawing hooks plus touch and size handling, all of which are no-ops
 * here.
 */
package app.download;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class SurfaceRenderer implements SurfaceHolder.Callback {
     /**
      * startRendering sets it and stopRendering clears it, both under lock.
      */
     boolean running = false;
     /**
      * Zero-length array used as the monitor for the synchronized blocks and notifyAll calls
      * below.
      */
     final byte[] lock = new byte[0];
     private final SurfaceHolder holder;
    private PollingThread renderThread;

    public SurfaceRenderer(SurfaceHolder holder) {
        this.holder = holder;
        // Because of this registration, surfaceCreated and surfaceDestroyed start and stop
        // rendering without further calls.
        this.holder.addCallback(this);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    protected void onRenderStart() {
    }

    /**
     * Reports whether rendering has started; subclasses may override this.
     */
    protected boolean isReady() {
        return running;
    }


    protected void drawFrame(Canvas canvas) {
    }

    protected void drawOverlay(Canvas canvas) {
    }

    private void clearBackground(Canvas canvas) {
        // An opaque fill repaints the whole surface before either drawing hook runs.
        canvas.drawColor(0xffccffff);
    }

    /**
     * rebuild picks drawFrame, otherwise drawOverlay is used.
     */
    void onSnapshot( boolean rebuild) {
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            // lockCanvas returns null when the surface cannot be drawn, and the frame is then
            // skipped.
            if (canvas == null) return;
            clearBackground(canvas);
            if (rebuild) {
                drawFrame(canvas);
            } else {
                drawOverlay(canvas);
            }
        } catch (Exception e) {
            // a failed frame is skipped
        } finally {
            // Posting in finally releases a locked canvas even when a draw throws.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void startRendering() {
        synchronized (lock) {
            running = true;
            // Each start creates a new thread for this renderer; stopRendering only clears running
            // and drops the reference.
            renderThread = new PollingThread(this);
            renderThread.start();
        }
    }

    public void stopRendering() {
        synchronized (lock) {
            running = false;
            renderThread = null;
            // Wakes any thread waiting on lock so it can see that running is false.
            lock.notifyAll();
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        startRendering();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRendering();
    }

    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    public final void requestRedraw() {
        synchronized (lock) {
            // Only wakes waiters on lock; nothing is drawn on the calling thread.
            lock.notifyAll();
        }
    }

    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
    }
}
