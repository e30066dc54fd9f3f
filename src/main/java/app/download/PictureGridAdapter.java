/*
 * Adapts the owner page's pictures list to a grid, creating a PictureItemHolder for each new view
 * and reusing it through the view's tag.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.PictureInfo;

public class PictureGridAdapter extends BaseAdapter {
	
	final ThemeWallpaperListPage owner;
	
	public PictureGridAdapter(ThemeWallpaperListPage owner) {
		this.owner = owner;
	}

	@Override
	public Object getItem(int item) {
		return getPicture(item);
	}

	@Override
	public int getCount() {
		// Reads the owner's list on every call, so pictures must be set before the adapter is
		// attached.
		return owner.pictures.size();
	}
	
	public PictureInfo getPicture(int position) {
		return owner.pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			PictureItemHolder holder = null;
		    // New views get a holder that stores itself as the view's tag; recycled views give
		    // back that same holder.
		    if (convertView == null) {
		    	holder = new PictureItemHolder(owner);
		    	convertView = holder.getView();
		    } else {
		    	holder = (PictureItemHolder) convertView.getTag();
		    }
		    // A null picture hides the view, so a recycled view shows no previous binding.
		    if ( getPicture(position) != null ) {
		    	holder.bind(getPicture(position), position);
		    	convertView.setVisibility(View.VISIBLE);
		    } else {
		    	convertView.setVisibility(View.INVISIBLE);
		    }
		    return convertView;
	}
	
}
