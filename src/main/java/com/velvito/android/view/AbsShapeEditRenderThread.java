/*
 * Lets the square viewfinder take the outline of an IconShape. setShape scales the shape to the
 * frame and builds its outline and a cover path, drawFramePath draws those in place of the square,
 * and createThumbnail crops the content to the shape by erasing with a CLEAR paint. The cross is
 * off by default, and a stroke width of 0 hides the outline while the cover stays.
 */
package com.velvito.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;

import com.velvito.android.bean.Size;

import app.download.IconShape;

/**
 * 提供形状取景框的区域编辑显示
 * 
 */
public abstract class AbsShapeEditRenderThread extends
        AbsAreaEditRenderThread {

    private Path shapeCoverPath = new Path();
    private Path shapePath = new Path();
    private Paint clearPaint = new Paint();
    private Paint shapeCoverPaint = new Paint();

    private boolean hasShape = false;
    private IconShape shape;
    private boolean frameVisible = true;

    public AbsShapeEditRenderThread(SurfaceHolder holder) {
        super(holder);
        clearPaint.setAntiAlias(true);
        // PorterDuff CLEAR sets every pixel it covers to transparent, so this paint's colour never
        // shows.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(0x3fff0000);
        clearPaint.setFilterBitmap(true);

        shapeCoverPaint.setAntiAlias(true);
        shapeCoverPaint.setStyle(Paint.Style.FILL);
        shapeCoverPaint.setColor(0x7f000000);
        setDrawCross(false);
    }

    @Override
    public void setCoverColor(int color) {
        // shapeCoverPaint is separate from the base cover paint, so it is given the new colour as
        // well.
        super.setCoverColor(color);
        shapeCoverPaint.setColor(color);
    }

    @Override
    public void setFrameStrokeWidth(float size) {
        // A width of 0 or less marks the outline as hidden; drawFramePath and createThumbnail then
        // skip it.
        frameVisible = size > 0;
        super.setFrameStrokeWidth(size);
    }

    public boolean isDrawFrame() {
        return frameVisible;
    }

    @Override
    protected final void drawFramePath(Canvas c, Path path, Paint paint) {
        // The base drawFrame has already moved the canvas to the frame's top-left, so the shape
        // paths, which start at the origin, sit on the frame. drawFrame still draws the outer
        // cover around the square, and shapeCoverPath adds shade inside it.
        if (hasShape) {
            c.save();
            c.drawPath(shapeCoverPath, shapeCoverPaint);
            if (frameVisible)
                c.drawPath(shapePath, paint);
            c.restore();
        } else {
            super.drawFramePath(c, path, paint);
        }
    }

    public void setShape(IconShape newShape) {
        shape = newShape;
        hasShape = newShape != null;
        // A null shape just clears it and redraws, and drawFramePath then falls back to the
        // square.
        if (!hasShape) {
            wakeUp();
            return;
        }
        int sw = newShape.getWidth(), sh = newShape.getHeight();
        Path path = newShape.getPath();
        Path c = shapeCoverPath;
        // One factor, frameSize / shape width, is used for both axes, so the shape keeps its
        // proportions: a 100-wide shape in a 540 frame is scaled by 5.4.
        float scale = 1f * getFrameSize() / sw;
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        c.rewind();
        // The cover is the shape outline joined with the full sw×sh rectangle in one path, and
        // that path is filled with the cover paint.
        c.addPath(path);
        c.moveTo(0, 0);
        c.lineTo(0, sh);
        c.lineTo(sw, sh);
        c.lineTo(sw, 0);
        c.lineTo(0, 0);
        c.transform(m);

        c = shapePath;
        c.rewind();
        c.addPath(path);
        c.transform(m);
        wakeUp();
    }

    @Override
    public final Bitmap createThumbnail(final Size s) {
        float max = 128;
        float width = s.width / 3.0f;
        if (width > max)
            width = max;
        // The bitmap grows by one stroke on each edge so the outline fits: width 128, frame 540
        // and stroke 4 give scale ≈ 0.237 and textureSize ≈ 129.9, a 129-pixel bitmap.
        float frameStrokeSize = getFrameStrokeWidth();
        float size = getFrameSize();// 裁剪框大小
        float scale = width / size;// 框的缩放比例

        float textureScale = scale;
        float textureSize = frameStrokeSize * 2 * scale + width;
        Bitmap bmp = Bitmap.createBitmap((int) textureSize, (int) textureSize,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.TRANSPARENT);
        int save = c.save();
        c.scale(scale, scale);
        // 按大小进行缩放
        c.translate((size - getWidth() + frameStrokeSize) / 2.0f,
                (size - getHeight() + frameStrokeSize) / 2.0f);
        drawContent2(c);
        c.restoreToCount(save);

        if (hasShape) {
            int shapeSaveCount = c.save();
            c.scale(scale, scale);
            c.translate(frameStrokeSize / 2, frameStrokeSize / 2);
            Path path = new Path();
            path.addPath(shapePath);
            // Adds a rectangle covering the whole bitmap in frame units (textureSize /
            // textureScale), offset by half a stroke to cancel the translate. Filling shape plus
            // rectangle with the CLEAR paint erases every pixel that fill covers.
            path.moveTo(-frameStrokeSize / 2, -frameStrokeSize / 2);
            path.lineTo(-frameStrokeSize / 2, -frameStrokeSize / 2
                    + textureSize / textureScale);
            path.lineTo(-frameStrokeSize / 2 + textureSize / textureScale,
                    -frameStrokeSize / 2 + textureSize / textureScale);
            path.lineTo(-frameStrokeSize / 2 + textureSize / textureScale,
                    -frameStrokeSize / 2);
            path.lineTo(-frameStrokeSize / 2, -frameStrokeSize / 2);
            c.drawPath(path, clearPaint);
            // The outline is drawn after the clear pass so the erase cannot remove it.
            if (frameVisible)
                c.drawPath(shapePath, getFramePaint());
            c.restoreToCount(shapeSaveCount);
        }
        return bmp;
    }

    @Override
    protected final void buildFramePath(Path path) {
        // The square is built into framePath. A shape's outline and shade are scaled again to the
        // new frame size, so a shape set before the surface exists still fits the frame.
        super.buildFramePath(path);
        if (hasShape) {
            setShape(shape);
        }
    }
}
