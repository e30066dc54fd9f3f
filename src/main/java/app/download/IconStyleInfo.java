/*
 * Mutable description of an icon style. The column and row counts default to 1.
 */
package app.download;

import com.velvito.android.bean.Size;

public class IconStyleInfo {

	public Size size;
	public int columnCount = 1;
	public int rowCount = 1;
	public float scale;
	public int type;
	public String label;
	public String path;

}
