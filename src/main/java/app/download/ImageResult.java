/*
 * Pairs a path with a bitmap and an isDefault flag; the two-argument constructor leaves isDefault
 * at its false initializer.
 */
package app.download;

import android.graphics.Bitmap;

public class ImageResult {
	public ImageResult(String path, Bitmap bitmap) {
		this.path = path;
		this.bitmap = bitmap;
	}
	public ImageResult(String path, Bitmap bitmap, boolean isDefault) {
		this.path = path;
		this.bitmap = bitmap;
		this.isDefault  = isDefault;
	}
	public String   path;
	public Bitmap   bitmap;
	public boolean isDefault = false;
}
