package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.ImageCoverInfo;

import java.util.List;

/**
 * Adapter over the page's own covers list, held by reference. Items appended by the handler show
 * up after notifyDataSetChanged.
 */
public class ImageCoverAdapter2 extends BaseAdapter {
    final WallpaperSelectPage page;
    private List<ImageCoverInfo> covers;
    String category;

    @Override
    public Object getItem(int position) {
        return getCover(position);
    }

    public ImageCoverAdapter2(WallpaperSelectPage page, List<ImageCoverInfo> covers,
                              String category) {
        this.page = page;
        this.covers = covers;
        this.category = category;
    }

    @Override
    public int getCount() {
        return covers.size();
    }

    /**
     * Gets the data item associated with the specified position in the data
     * set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    public ImageCoverInfo getCover(int position) {
        return covers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ImageCoverViewHolder holder;
        // A recycled view carries its holder as its tag, which ImageCoverViewHolder sets in its
        // constructor.
        if (convertView == null) {
            holder = new ImageCoverViewHolder(page);
            convertView = holder.getRootView();
        } else {
            holder = (ImageCoverViewHolder) convertView.getTag();
        }

        // Null entries skip bind, so the view keeps its current binding and visibility.
        if (getCover(position) != null) {
            holder.bind(getCover(position), category);
        }

        return convertView;
    }
}
