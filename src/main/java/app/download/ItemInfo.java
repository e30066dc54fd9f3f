package app.download;

import com.velvito.android.theme.bean.IconEntryInfoBean;

/**
 * One row of the app drawer list. position is the row type: 0 for an app row (in grid mode a row
 * of up to four apps in beans), 1 for a section header. label starts with the section letter.
 */
public class ItemInfo {
	public static final int TYPE_APP = 0;
	public static final int TYPE_SECTION = 1;

	public String label;
	public int position;
	public IconEntryInfoBean bean;
	/**
	 * Grid mode only: the apps of this row, bean being the first of them.
	 */
	public IconEntryInfoBean[] beans;

	public ItemInfo(int position, String label, IconEntryInfoBean bean) {
		this.position = position;
		this.label = label;
		this.bean = bean;
	}
}
