/*
 * Callback invoked by OverlayClickListener when the overlay root is clicked.
 */
package app.download;

public interface DismissListener {
    public void onDismiss();
}
