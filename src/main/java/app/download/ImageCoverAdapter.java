/*
 * Adapter for the staggered cover grid. It reads the list handed to it, which ImageCoverGridView
 * passes as its own covers list, so items appended there appear after notifyDataSetChanged. Item
 * ids are plain positions. getView creates a CoverViewHolder for new views and reuses the holder
 * found in a recycled view's tag.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.ImageCoverInfo;

import java.util.List;

public class ImageCoverAdapter extends BaseAdapter {

	private List<ImageCoverInfo> covers;
	String tag = null;
	final ImageCoverGridView page;

	@Override
	public Object getItem(int position) {
		return getCover(position);
	}

	public ImageCoverAdapter(ImageCoverGridView page, List c, String tag) {
		super();
		this.page = page;
		this.covers = c;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return covers.size();
	}

	public ImageCoverInfo getCover(int position) {
		return covers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView,
                        final ViewGroup parent) {
		CoverViewHolder coverViewHolder;
		if (convertView == null) {
			coverViewHolder = new CoverViewHolder(page);
			convertView = coverViewHolder.getRootView();
		} else {
			// Expects a recycled view's tag to be the CoverViewHolder made for it when the view
			// was first created above.
			coverViewHolder = (CoverViewHolder) convertView.getTag();
		}

		// A null entry is not bound, so a recycled view keeps whatever it showed before.
		if (getCover(position) != null) {

			coverViewHolder.bind(getCover(position), tag);
		}
		return convertView;
	}

}
