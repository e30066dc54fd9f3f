/*
 * Backs one recycled grid cell of album covers: it inflates the cell once, binds a cover to it,
 * and on click opens the wallpaper list page for that cover.
 */
package app.download;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.velvito.android.theme.bean.ImageCoverInfo;

class ImageCoverViewHolder implements OnClickListener {
    private ImageView imageView;
    private View rootView;
    private ImageCoverInfo cover;
    private String category;
    final WallpaperSelectPage page;

    ImageCoverViewHolder(WallpaperSelectPage page) {
        this.page = page;
        rootView = View.inflate(page.getApplication(), R.layout.grid_item_album_preview, null);
        imageView = (ImageView) rootView.findViewById(R.id.preview);
        imageView.setOnClickListener(this);
        // The root carries this holder as its tag so the adapter can fetch it back from a recycled
        // convertView.
        rootView.setTag(this);
    }

    View getRootView() {
        return rootView;
    }

    void bind(ImageCoverInfo cover, String category) {
        this.category = category;
        // Unregistering the previous cover's name stops a late cache load for that cover from
        // being drawn into this reused view.
        if (this.cover != null) {
            page.pendingImages.remove(this.cover.getImageName());
            this.cover = null;
        }
        if (cover == null) {
            rootView.setVisibility(View.INVISIBLE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            try {
                page.pendingImages.put(cover.getImageName(), imageView);
            } catch (Exception ignored) {
            }
            // The cached drawable may be null; the page's onEntryLoaded fills the view later
            // through pendingImages.
            imageView.setImageDrawable(page.drawableCache
                    .get(cover.getImageName()));
            this.cover = cover;
        }
    }

    @Override
    public void onClick(View v) {
        if (cover != null) {
            Intent intent = new Intent(page.getApplication(), ThemeWallpaperListPage.class);
            intent.putExtra("update_wall_paper_id",page.wallpaperId);
            intent.putExtra("velvito_web_info", cover.toJSONString());
            intent.putExtra("web_info_category_name", category);
            page.startPageForResult(intent, true);
        }
    }
}
