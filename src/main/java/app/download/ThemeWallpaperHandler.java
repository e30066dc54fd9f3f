/*
 * Main-thread handler for the wallpaper list loader's results. One code stores the picture list
 * and attaches a new PictureGridAdapter to the grid; the other shows a load error toast and sets
 * flag 1.
 */
package app.download;

import android.os.Message;
import android.widget.Toast;

import com.velvito.android.theme.bean.PictureInfo;
import com.velvito.android.view.StaggeredGridView;

import java.util.List;

class ThemeWallpaperHandler implements MessageCallback {

	final ThemeWallpaperListPage page;
	
	ThemeWallpaperHandler(ThemeWallpaperListPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1879113981:
			page.hideWaitBar();
			// pictures must be assigned before setAdapter, because the adapter reads it for its
			// count.
			page.pictures = (List<PictureInfo>) msg.obj;
			page.gridView = (StaggeredGridView) page.findView(R.id.list_view);
			page.gridView.setAdapter(page.adapter = new PictureGridAdapter(page));
			break;
		case 1879113986:
			page.hideWaitBar();
			Toast.makeText(page.getApplication(), page.getString(R.string.load_error), Toast.LENGTH_SHORT).show();
			page.setFlag(1, true);
			break;
		}
	}
	
}
