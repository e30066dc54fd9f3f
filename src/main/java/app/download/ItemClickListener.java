/*
 * Callback that receives the view id of the item clicked in an AppChoicePopup.
 */
package app.download;

public interface ItemClickListener {
    void onItemClick(int actionId);
}
