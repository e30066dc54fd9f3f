package app.download;

/**
 * Told when a desktop item is selected in the editor.
 */
public interface OnItemSelectedListener {

    void onItemSelected(DesktopItemController item);
}
