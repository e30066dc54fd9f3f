/*
 * Data holder for one theme package: its name, icon style, launcher settings, and lists of icon
 * entries, secondary icons, workspaces and plugins. All fields are public and start as null.
 */
package app.download;

import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.LauncherInfoBean;
import com.velvito.android.theme.bean.PluginInfoBean;
import com.velvito.android.theme.bean.WorkspaceInfoBean;

import java.util.List;

public class ThemePackageInfo {

	public String name;
	public IconStyleInfo iconStyle;
	public LauncherInfoBean launcher;
	public List<IconEntryInfoBean> iconEntries;
	public List<IconEntryInfoBean> secondaryIcons;
	public List<WorkspaceInfoBean> workspaces;
	public List<PluginInfoBean> plugins;
	
}
