/*
 * Callback with no arguments for when a PIN flow finishes.
 */
package app.download;

public interface FinishListener
{
    public abstract void onFinish();
}
