/*
 * Computes a Matrix that places an image of the set width and height inside a layout area,
 * combining rotation, scale type, an extra scale factor and a fractional offset. Setters only
 * record settings; applyLayout must be called to rebuild the matrix, which getMatrix then returns
 * live. Example: a 400x200 image in a 1000x1000 area gets factor 2.5 with FIT_CENTER and 5 with
 * CENTER_CROP, before the extra scale.
 */
package app.download;

import android.graphics.Matrix;
import android.widget.ImageView.ScaleType;

import com.velvito.android.utils.view.DeltaPoint;
import com.velvito.android.view.RotateType;

public class ImageTransform {
	/**
	 * Width and height start at -1 and must be set with setSize before applyLayout gives
	 * meaningful values.
	 */
	private int width = -1;
	private int height = -1;
	private RotateType rotation = RotateType.NONE;
	private ScaleType scaleType = ScaleType.CENTER_CROP;
	private Matrix matrix = new Matrix();
	private float scale = 1f;

	/**
	 * Offset is a fraction of the layout size; 0.5, 0.5 keeps the image centered.
	 */
	private final DeltaPoint offset = new DeltaPoint(0.5f, 0.5f);

	public ImageTransform() {
	}

	/**
	 * The matrix is not copied; the copy starts with an identity matrix until its own applyLayout
	 * runs.
	 */
	public ImageTransform(ImageTransform src) {
		this.width = src.width;
		this.height = src.height;
		this.rotation = src.rotation;
		this.scaleType = src.scaleType;
		this.scale = src.scale;
		this.offset.set(src.offset);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setOffset(DeltaPoint point) {
		this.offset.set(point);
	}

	public void setOffsetXY(float x, float y) {
		this.offset.set(x, y);
	}

	/**
	 * 记得不要修改返回的对象
	 */
	public DeltaPoint getOffset() {
		return this.offset;
	}

	/**
	 * 记得不要修改返回的对象
	 */
	public Matrix getMatrix() {
		return matrix;
	}

	public void setRotation(RotateType rotation) {
		// Null falls back to no rotation, so applyLayout can always read rotation degrees.
		if (rotation == null) {
			this.rotation = RotateType.NONE;
		} else {
			this.rotation = rotation;
		}
	}

	public ScaleType getScaleType() {
		return scaleType;
	}

	public void setScaleType(ScaleType scaleType) {
		// Null falls back to CENTER_CROP, so the switch in applyLayout always has a value.
		if (scaleType == null) {
			this.scaleType = ScaleType.CENTER_CROP;
		} else {
			this.scaleType = scaleType;
		}
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * 根据当前的rotation、scale设置 ，以及提供的背景的大小和偏移以及当前的图片的宽高，最终确定当前图片的位置和缩放值
	 * 
	 * @param lb
	 *            layout对象
	 */
	public void applyLayout(LayoutBounds lb) {
		final int viewWidth = this.width;
		final int viewHeight = this.height;
		final int imageCenterX = viewWidth / 2;
		final int imageCenterY = viewHeight / 2;

		final RotateType rotate = this.rotation;
		// The content area is the outer size minus the insets on both sides.
		final int layoutWidth = lb.width - lb.left - lb.right;
		final int layoutHeight = lb.height - lb.top - lb.bottom;

		final DeltaPoint offset = this.offset;
		final Matrix matrix = this.matrix;

		matrix.reset();

		// Integer division happens before the float conversion, so an odd difference loses half a
		// pixel; layout 1080 and view 501 gives 289.
		float dx = (layoutWidth - viewWidth) / 2;
		float dy = (layoutHeight - viewHeight) / 2;
		// Moves the image by how far the offset is from center; with a layout width of 1000 and
		// deltaX 0.25, dx drops by 250.
		dx -= (0.5f - offset.deltaX) * layoutWidth;
		dy -= (0.5f - offset.deltaY) * layoutHeight;
		matrix.setTranslate(dx, dy);

		// preRotate concatenates before the translation, so the image is turned about its own
		// center first and then moved.
		matrix.preRotate(rotate.degrees, imageCenterX, imageCenterY);

		int imageWidth;
		int imageHeight;

		// Any other rotation is treated as a quarter turn, which swaps width and height for the
		// fit calculation.
		if (rotate == RotateType.NONE || rotate == RotateType.UP_SIDE_DOWN) {
			imageWidth = viewWidth;
			imageHeight = viewHeight;
		} else {
			imageWidth = viewHeight;
			imageHeight = viewWidth;
		}

		switch (scaleType) {
		case FIT_CENTER:
			// Picks the smaller factor so the whole image fits: 400x200 in 1000x1000 compares
			// 400000 with 200000 and takes 1000/400 = 2.5.
			float fs = imageWidth * layoutHeight > layoutWidth * imageHeight ? ((float) layoutWidth / imageWidth)
					: ((float) layoutHeight / imageHeight);

			fs *= scale;

			matrix.preScale(fs, fs, imageCenterX, imageCenterY);
			break;
		case CENTER_CROP:
		case CENTER_INSIDE:
		default:
			// Picks the larger factor so the image covers the area: the same 400x200 in 1000x1000
			// takes 1000/200 = 5; CENTER_INSIDE and any other type fall here too.
			float s = imageWidth * layoutHeight > layoutWidth * imageHeight ? ((float) layoutHeight / imageHeight)
					: ((float) layoutWidth / imageWidth);

			s *= scale;

			matrix.preScale(s, s, imageCenterX, imageCenterY);
			break;
		}
	}

}
