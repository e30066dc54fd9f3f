/*
 * Mutable record pairing a list position and item id with a View.
 */
package app.download;

import android.view.View;

public class ViewHolderRecord {
	public int position;
	public long itemId;
	public View view;
}
