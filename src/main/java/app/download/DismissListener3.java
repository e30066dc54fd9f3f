/*
 * Callback told when a PinLockDialog has been dismissed, receiving that dialog.
 */
package app.download;

public interface DismissListener3
{
    public void onDismiss(PinLockDialog dialog);
}
