/*
 * Extends the zoom-and-rotate renderer so the frame can be an IconShape instead of a plain square.
 * setShape scales the shape's path to the frame size and builds two paths from it: a fill that
 * pairs the shape with its bounding rectangle, painted in the mask color, and an outline stroked
 * with the content paint. With no shape set, drawing falls back to the base square frame.
 * createThumbnail renders the transformed image into a small bitmap and, when a shape is set,
 * erases the area around the shape before stroking the outline. buildFramePath reruns setShape
 * after each size change so both paths follow the new frame size.
 */
package app.download;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;

import com.velvito.android.bean.Size;

public abstract class ShapeMaskRenderer extends ZoomRotateRenderer {
    /**
     * Shape path plus its bounding rectangle, in frame coordinates, filled with the mask color
     * inside the frame; setShape rebuilds it.
     */
    private Path shapeFill = new Path();
    /**
     * Shape path alone, scaled to frame coordinates; it is stroked as the visible outline and
     * reused inside the thumbnail's erase path.
     */
    private Path shapeOutline = new Path();
    /**
     * Paint in CLEAR transfer mode: wherever it fills, destination pixels become transparent.
     */
    private Paint clearPaint = new Paint();
    private Paint shapePaint = new Paint();
    /**
     * True only while currentShape is non-null; it chooses between the shape paths and the base
     * square frame.
     */
    private boolean hasShape = false;
    private IconShape currentShape;
    /**
     * Derived from the stroke width: false when the width is zero or negative, which suppresses
     * the outline both on screen and in thumbnails.
     */
    private boolean outlineEnabled = true;

    public boolean isOutlineEnabled() {
        return outlineEnabled;
    }

    public ShapeMaskRenderer(SurfaceHolder holder) {
        super(holder);

        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(0x3FFF0000);
        clearPaint.setFilterBitmap(true);

        shapePaint.setAntiAlias(true);
        shapePaint.setStyle(Paint.Style.FILL);
        // Starts at the same value as the base class's default mask color, so the shape fill
        // matches the outer mask until setMaskColor changes both.
        shapePaint.setColor(0x7f000000);

        // The crosshair grid is hidden for shaped frames.
        setGridVisible(false);
    }

    @Override
    public void setMaskColor(int maskColor) {
        super.setMaskColor(maskColor);

        // Keeps the shape fill in step with the outer mask, so the area outside the shape looks
        // uniform.
        shapePaint.setColor(maskColor);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        // The flag is set before the base setter requests the redraw, so that redraw already sees
        // it.
        outlineEnabled = strokeWidth > 0;

        super.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void drawShape(Canvas canvas, Path frameRect, Paint dashPaint) {
        // draw shape
        if ((hasShape)) {
            // drawMaskAndFrame has already moved the canvas origin to the frame's top-left, so
            // these paths, built from 0 to frameSize, land on the frame.
            canvas.save();
            canvas.drawPath(shapeFill, shapePaint);
            if (outlineEnabled)
                canvas.drawPath(shapeOutline, dashPaint);
            canvas.restore();
        } else {
            IconLog.info("test_draw_framw", new Object[]{"hasShape: ", hasShape});
            // Without a shape, the base class strokes the plain square frame path.
            super.drawShape(canvas, frameRect, dashPaint);
        }
    }

    public void setShape(IconShape shape) {
        // A null shape turns shape mode off; the old paths stay as they are but are no longer
        // drawn.
        hasShape = shape != null;
        currentShape = shape;
        if (!hasShape) {
            requestRedraw();
            return;
        }

        int width = shape.getWidth();
        int height = shape.getHeight();
        Path shapePath = shape.getPath();

        Path fillPath = shapeFill;
        // Only the width sets the scale, and it is applied to both axes: a shape 108 wide in a 540
        // frame gets scale 5, so a 108-by-80 shape maps to 540 by 400.
        float scale = getFrameSize() * 1f / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // rewind empties the reused path before the shape and its rectangle are added in shape
        // units.
        fillPath.rewind();
        fillPath.addPath(shapePath);
        // The bounding rectangle is traced as a separate closed contour, so the fill result
        // depends on the path's fill rule and on how the two contours wind.
        fillPath.moveTo(0, 0);
        fillPath.lineTo(0, height);
        fillPath.lineTo(width, height);
        fillPath.lineTo(width, 0);
        fillPath.lineTo(0, 0);

        // Both paths are built in shape units and scaled at the end by the same matrix, which
        // keeps fill and outline aligned.
        fillPath.transform(matrix);

        Path outlinePath = shapeOutline;
        outlinePath.rewind();
        outlinePath.addPath(shapePath);

        outlinePath.transform(matrix);

        requestRedraw();
    }
    @Override
    public Bitmap createThumbnail(Size thumbMax) {
        // The thumbnail side is a third of the allowed width, capped at 128. For example, width
        // 300 gives 100, and with frameSize 540 the scale is about 0.185.
        float thumbSize = Math.min(thumbMax.width / 3f, 128);
        float strokeWidth = getStrokeWidth();
        float frameSize = getFrameSize();
        float scale = thumbSize / frameSize;

        // Adds one stroke width of margin in frame units, converted to pixels: stroke 4 adds about
        // 8 × 0.185 ≈ 1.5, so a 100 thumbnail becomes a 101-pixel bitmap after truncation.
        float canvasSize = thumbSize + (strokeWidth + strokeWidth) * scale;
        Bitmap bitmap = Bitmap.createBitmap((int) canvasSize, (int) canvasSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0);

        // contents
        int checkpoint = canvas.save();
        canvas.scale(scale, scale);
        // Shifts view coordinates so the frame's top-left, at getOffsetX/getOffsetY in the view,
        // lands half a stroke inside the bitmap, leaving room for the outline.
        canvas.translate((frameSize - getViewWidth() + strokeWidth) / 2, (frameSize - getViewHeight() + strokeWidth) / 2);

        // Reuses the matrix from the latest draw instead of rebuilding it, so the thumbnail
        // matches what was last shown.
        drawImage(canvas, getMatrix());

        // Restoring drops the view-space transform before the frame-space transform for the mask
        // is set up.
        canvas.restoreToCount(checkpoint);

        if (hasShape) {
            // clear background
            checkpoint = canvas.save();
            canvas.scale(scale, scale);
            // The shape paths start at 0 in frame units, so a half-stroke shift matches the margin
            // used for the contents.
            canvas.translate(strokeWidth / 2, strokeWidth / 2);

            Path maskPath = new Path();
            maskPath.addPath(shapeOutline);

            // Side, in frame units, of a square covering the whole bitmap; starting it at
            // -strokeWidth/2 puts its corner on the bitmap's origin.
            float size = canvasSize / scale;
            maskPath.moveTo(-strokeWidth / 2, -strokeWidth / 2);
            maskPath.lineTo(-strokeWidth / 2, -strokeWidth / 2 + size);
            maskPath.lineTo(-strokeWidth / 2 + size, -strokeWidth / 2 + size);
            maskPath.lineTo(-strokeWidth / 2 + size, -strokeWidth / 2);
            maskPath.lineTo(-strokeWidth / 2, -strokeWidth / 2);

            // Erases to transparency every pixel the combined path fills, which is how the area
            // around the shape is cut out of the image.
            canvas.drawPath(maskPath, clearPaint);

            if (outlineEnabled) {
                // The content paint carries the current stroke width and color, which
                // getContentPaint sets on each call.
                canvas.drawPath(shapeOutline, getContentPaint());
            }

            canvas.restoreToCount(checkpoint);
        }

        return bitmap;
    }

    @Override
    protected void buildFramePath(Path frameRect) {
        super.buildFramePath(frameRect);
        if (hasShape) {
            // With a shape set, a size change rescales the shape paths to the new frame size.
            setShape(currentShape);
        }
    }

}
