/*
 * Callbacks for a SettingsMenuLayout being attached and a menu item id being selected.
 */
package app.download;

import com.velvito.android.view.SettingsMenuLayout;

public interface SettingsMenuListener {
	void onMenuAttached(SettingsMenuLayout layout);
	void onMenuItemSelected(int id);
}
