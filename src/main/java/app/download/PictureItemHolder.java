/*
 * Holds one wallpaper thumbnail cell. bind registers the cell's image view in the owner page's
 * imageViews map under the picture's name plus thumbnail property, so loaded images can be routed
 * to it. A tap opens a preview page. Which preview page opens, and with which extras, depends on
 * the configured picture source and on an update id in the owner's intent.
 */
package app.download;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.velvito.android.theme.bean.PictureInfo;

class PictureItemHolder implements View.OnClickListener {

	final ThemeWallpaperListPage owner;
	private ImageView image;
	private PictureInfo picture;
	private View itemView;
	private int position;
	
	PictureItemHolder(ThemeWallpaperListPage page) {
		this.owner = page;
		itemView = View.inflate(owner.getContext(), R.layout.onlinetheme_picture_item, null);
		image = (ImageView) itemView.findViewById(R.id.image);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setOnClickListener(this);
		itemView.setTag(this);
	}
	
	View getView() {
		return itemView;
	}
	
	void bind(PictureInfo picture, int position) {
		this.position = position;
		if ( this.picture != null ) {
			// Removes the old key only if it still points to this image, since another cell may
			// have claimed the same key in the meantime.
			if (owner.imageViews.get(this.picture.getImageName() + this.picture.getThumbnailProp()) == image)
				owner.imageViews.remove(this.picture.getImageName() + this.picture.getThumbnailProp());
			this.picture = null;
		}
		if ( picture == null ) {
			itemView.setVisibility(View.INVISIBLE);
		} else {
			itemView.setVisibility(View.VISIBLE);
			owner.imageViews.put(picture.getImageName() + picture.getThumbnailProp(), image);
			image.setImageDrawable(owner.imageLoader.get(picture.getImageName() + picture.getThumbnailProp()));
			this.picture = picture;
		}
	}

	@Override
	public void onClick(View v) {
		if(this.picture != null){
			// The whole list goes to the preview as its string form, together with this cell's
			// position.
			String json = owner.pictures.toString();
			if (ConfigManager.getOpenPicSource().equals(ConfigManager.openPicFromMainKey)) {
				final Intent i = new Intent(this.owner.getContext(), PicturePreviewBasePage.class);
				i.putExtra("is_edit_picture", false);
				i.putExtra("url", ConfigManager.wallpaperImageBaseUrl + this.picture.getImageName());
				i.putExtra("image_info_list", json);
				i.putExtra("image_info_position", this.position);
				i.setAction("com.velvito.android.theme.NEW_IMAGE");
				this.owner.startPageForResult(i, true);
			}else{
				// -1 means no id. With an id the page is started without waiting for a result;
				// otherwise startPageForResult is used.
				long id = owner.getPageIntent().getLongExtra("update_wall_paper_id", -1);
				final Intent i = new Intent(this.owner.getContext(), PicturePreviewPage.class);
				i.putExtra("url", ConfigManager.wallpaperImageBaseUrl + this.picture.getImageName());
				i.setAction("com.velvito.android.theme.NEW_IMAGE");
				if (id != -1) {
					i.putExtra("update_wall_paper_id", id);
					this.owner.startPage(i, true);
				}else{
					owner.startPageForResult(i, true);
				}
			}
		}
		
	}

}
