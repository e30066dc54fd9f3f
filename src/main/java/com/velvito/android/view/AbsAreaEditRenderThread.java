/*
 * Renders a content image that can be panned, zoomed and rotated under a fixed square viewfinder,
 * with a translucent cover outside the square and an optional dashed cross through it.
 * onRegionChanged sizes the square to half the view width, builds the frame, cover and cross paths
 * and fits the content. onTouch turns one-finger drags into pans and two-finger gestures into
 * pinch zoom and snapped rotation, updating contentX/Y, centerX/Y, scale and rotateDegrees.
 * drawContent2 rebuilds the shared matrix from those fields on each call and hands it to the
 * subclass's drawContentBitmap. Setters store state and call wakeUp so the next frame shows it.
 */
package com.velvito.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.velvito.android.bean.Size;

/**
 * 提供区域编辑显示的基本框架
 * 
 */
public abstract class AbsAreaEditRenderThread extends
        BaseRenderThread {

    public AbsAreaEditRenderThread(SurfaceHolder holder) {
        super(holder);
        // The assignments nested in setColor and setStrokeWidth seed frameColor, frameStrokeWidth
        // and coverColor, which getFramePaint and getCoverPaint apply again on every call. The
        // cross paint is dashed 5 on, 5 off.
        Paint p = getFramePaint();
        p.setColor(frameColor = 0xffffffff);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(frameStrokeWidth = 1);
        p.setAntiAlias(true);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);

        getCoverPaint().setColor(coverColor = 0x7f000000);
        getCoverPaint().setStyle(Paint.Style.FILL);

        crossPaint.setColor(0xc8ffffff);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setAntiAlias(true);
        crossPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5,
                5 }, 1));
        crossPaint.setStrokeWidth(1);
        crossPaint.setStrokeJoin(Paint.Join.ROUND);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Reset and rebuilt by every drawContent2 call, so getMatrix returns whatever the last draw or
     * thumbnail built.
     */
    private Matrix matrix = new Matrix();

    private float touchX;
    private float touchY;

    /**
     * 内容坐标
     */
    private float contentX;
    private float contentY;

    /**
     * 视图中心坐标
     */
    private float centerX;
    /**
     * centerX/centerY is the view point where content point (contentX, contentY) is drawn;
     * drawContent2 rotates and scales about that content point and then moves it here.
     */
    private float centerY;

    /**
     * 缩放比例
     */
    private float scale = 1;

    /**
     * 上次手指间距
     */
    private float lastDistance;

    /**
     * 视图宽度
     */
    private int viewWidth;
    /**
     * 视图高度
     */
    private int viewHeight;

    private Path framePath = new Path();
    private Path coverPath = new Path();
    private Path crossPath = new Path();

    private Paint framePaint = new Paint();
    private Paint coverPaint = new Paint();
    private Paint crossPaint = new Paint();

    /**
     * Full width of the snap window; onTouch halves it, so each right angle snaps within ±5
     * degrees.
     */
    private int snapRange = 10;
    /**
     * Stays -1 until onRegionChanged sets it to half the view width; fitContent does nothing while
     * it is not positive.
     */
    private int frameSize = -1;
    private RotateType rotateType = RotateType.NONE;
    private float rotateDegrees = 0;
    /**
     * The gesture's unsnapped angle, kept in [0, 360); rotateDegrees is either this value or the
     * right angle it snapped to.
     */
    private float rawAngle = rotateDegrees;

    private boolean touchRotate = true;

    private int pointerCount = 0;

    private Vector startVector = new Vector();
    private Vector currentVector = new Vector();
    private boolean drawCross = true;
    private boolean initInside = true;

    public boolean isTouchRotate() {
        return touchRotate;
    }

    public void setInitInside(boolean fitInside) {
        this.initInside = fitInside;
    }

    public void setTouchRotate(boolean touchLimit) {
        // Turning rotation on syncs rawAngle to the shown angle, so the next twist starts from
        // what is on screen.
        if (touchLimit)
            rawAngle = rotateDegrees;
        this.touchRotate = touchLimit;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public int getWidth() {
        return viewWidth;
    }

    public int getHeight() {
        return viewHeight;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getFramePaint() {
        // Stroke width and colour are applied again on each call, so setFrameStrokeWidth and
        // setFrameColor take effect on the next draw without touching the paint.
        framePaint.setStrokeWidth(frameStrokeWidth);
        framePaint.setColor(frameColor);
        return framePaint;
    }

    private int frameColor;

    /**
     * 设置取景框外围阴影层颜色
     * 
     * @param color
     */
    public void setCoverColor(int color) {
        this.coverColor = color;
        wakeUp();
    }

    private Paint getCoverPaint() {
        coverPaint.setColor(coverColor);
        return coverPaint;
    }

    private int coverColor;

    /**
     * 设置取景框邊線宽度
     * 
     * @param size
     */
    public void setFrameStrokeWidth(float size) {
        frameStrokeWidth = size;
        wakeUp();
    }

    public float getFrameStrokeWidth() {
        return frameStrokeWidth;
    }

    /**
     * 設置取景框颜色
     * 
     * @param color
     */
    public void setFrameColor(int color) {
        frameColor = color;
        wakeUp();
    }

    private float frameStrokeWidth;

    /**
     * 设置旋转方向
     * 
     * @param rotateType
     */
    public void setRotateType(RotateType rotateType) {
        this.rotateType = rotateType;
        // rawAngle is reset along with the preset angle, so a later twist continues from the
        // preset instead of the old gesture angle.
        this.rotateDegrees = rotateType.degrees;
        this.rawAngle = this.rotateDegrees;
        wakeUp();
    }

    /**
     * 获取旋转方向
     */
    public RotateType getRotateType() {
        return rotateType;
    }

    /**
     * 重置视图
     */
    public final void resetView() {
        fitContent();
        wakeUp();
    }

    /**
     * 设置是否绘制十字辅助线
     * 
     * @param drawCross
     */
    public void setDrawCross(boolean drawCross) {
        this.drawCross = drawCross;
    }

    public boolean isDrawCross() {
        return drawCross;
    }

    protected abstract void drawContentBitmap(Canvas c, Matrix matrix);

    protected abstract float getContentWidth();

    protected abstract float getContentHeight();

    protected abstract boolean hasContent();

    public Bitmap createThumbnail(final Size s) {
        // The thumbnail side is a third of s.width, capped at 128: s.width 1080 gives 360 and is
        // capped to 128. onRegionChanged must already have set frameSize.
        float max = 128;
        float width = s.width / 3.0f;
        if (width > max)
            width = max;
        // Maps the frame onto the bitmap: a 540 frame into 128 pixels gives a scale of about
        // 0.237.
        float scale = width / frameSize;
        Bitmap bmp = Bitmap.createBitmap((int) width, (int) width,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.TRANSPARENT);
        int save = c.save();
        c.scale(scale, scale);
        // Shifts the frame's top-left corner to the origin (the negative of the frame's left/top),
        // so only the framed area lands in the bitmap. The matrix is built here, as a draw builds it.
        c.translate((frameSize - viewWidth) / 2, (frameSize - viewHeight) / 2);
        drawContent2(c);
        c.restoreToCount(save);

        return bmp;
    }

    @SuppressWarnings("unused")
    @Override
    public final boolean isRunning() {
        return true;
    }

    @Override
    protected final void drawContent(Canvas c) {
        // Content first, then the cover and frame on top of it, then the cross last so it stays
        // visible.
        drawContent2(c);
        drawFrame(c);
        if (drawCross)
            drawCross(c);

    }

    @Override
    protected final void drawOverlay(Canvas c) {
        drawContent2(c);
        drawFrame(c);
        if (drawCross)
            drawCross(c);
    }

    private void drawFrame(Canvas c) {
        // 绘制取景框
        c.drawPath(coverPath, getCoverPaint());
        // 绘制取景
        int save = c.save();
        c.translate(getFrameLeft(), getFrameTop());
        // framePath is built at the origin, so the canvas is moved to the frame's top-left first
        // and restored afterwards; the cover path is already in view coordinates.
        drawFramePath(c, framePath, getFramePaint());
        c.restoreToCount(save);
    }

    protected void drawFramePath(Canvas c, Path path, Paint paint) {
        c.drawPath(path, paint);
    }
    
    private void drawCross(Canvas c){
        c.drawPath(crossPath, crossPaint);
    }

    protected void drawContent2(Canvas c) {
        float scale = this.scale;
        Matrix matrix = this.matrix;
        // Post-operations apply in order: rotate about the content point, scale about it, then
        // translate it to (centerX, centerY). Changing the order would move the pivot.
        matrix.reset();
        matrix.postRotate(rotateDegrees, contentX, contentY);
        matrix.postScale(scale, scale, contentX, contentY);
        matrix.postTranslate(centerX - contentX, centerY - contentY);
        drawContentBitmap(c, matrix);
    }

    @Override
    protected final void onRegionChanged(int width, int height, int left,
            int top) {
        // With a 1080×1920 view, frameSize is 540 and the frame spans x 270..810 and y 690..1230.
        frameSize = width / 2;
        viewWidth = width;
        viewHeight = height;
        centerX = width / 2.0f;
        centerY = height / 2.0f;
        buildFramePath(framePath);
        {
            // 构建取景框遮罩
            Path path = coverPath;
            int l = getFrameLeft(), t = getFrameTop(), r = l + frameSize, b = t
                    + frameSize;
            // The outer rectangle is traced clockwise and the frame square the opposite way, so
            // under Path's default winding fill the square is a hole and only the area outside the
            // frame is shaded.
            path.rewind();
            path.moveTo(0, 0);
            path.lineTo(viewWidth, 0);
            path.lineTo(viewWidth, viewHeight);
            path.lineTo(0, viewHeight);
            path.lineTo(0, 0);
            
            path.moveTo(l, t);
            path.lineTo(l, b);
            path.lineTo(r, b);
            path.lineTo(r, t);
            path.lineTo(l, t);
        }
        {
            // 构建十字 
            Path path = crossPath;
            int l = getFrameLeft(), t = getFrameTop(), r = l + frameSize, b = t
                    + frameSize;
            int cx = viewWidth/2;
            int cy = viewHeight/2;
            // One horizontal line across the frame at the view's middle height and one vertical
            // line down it at the middle width.
            path.rewind();
            path.moveTo(l, cy);
            path.lineTo(r, cy);
            
            path.moveTo(cx, t);
            path.lineTo(cx, b);
            
        }
        // fitContent must follow the size fields set above, because it reads frameSize and the
        // view size.
        fitContent();
        wakeUp();
        super.onRegionChanged(width, height, left, top);
    }

    protected void buildFramePath(Path path) {
        // 构建取景框
        int width = frameSize, height = frameSize;
        path.rewind();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.lineTo(0, 0);
    }

    protected int getFrameLeft() {
        return (viewWidth - frameSize) / 2;
    }

    protected int getFrameTop() {
        return (viewHeight - frameSize) / 2;
    }

    @Override
    public final boolean onTouch(MotionEvent event) {

        // Every event returns true, so the whole gesture stream is consumed here.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                pointerCount = 1;
                break;

            case MotionEvent.ACTION_UP:
                // On lift the anchor is moved back to the content centre, so later zooms and
                // rotations start from it.
                centerContent();
                pointerCount = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                boolean dirty = false;
                // Two-finger move: the content point under the old midpoint follows the new
                // midpoint, and the scale follows the change in finger spacing.
                if (pointerCount == 2) {
                    float newDistance = spacing(event, 0, 1);
                    // 保存最新的2根手指坐标
                    currentVector.setBetween(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                    centerX = (event.getX(0) + event.getX(1)) / 2.0F;
                    centerY = (event.getY(0) + event.getY(1)) / 2.0F;
                    // Zoom is relative to the previous move: spacing growing from 200 to 300 px
                    // multiplies scale by 1.5.
                    scale *= newDistance / lastDistance;
                    lastDistance = newDistance;

                    if (touchRotate) {
                        double a = rawAngle;
                        Vector v1 = startVector;
                        Vector v2 = currentVector;
                        // 两向量夹角，叉积决定方向
                        double cos = (v1.x * v2.x + v1.y * v2.y)
                                / (v2.length() * v1.length());
                        // Rounding can push the cosine slightly above 1, where acos gives NaN, so
                        // it is clamped before being converted to degrees.
                        double v = Math.acos(cos > 1.0 ? 1.0 : cos) * 180.0
                                / Math.PI;
                        // acos only gives 0..180, so the sign of the 2D cross product decides
                        // which way the fingers turned.
                        if (!(v1.x * v2.y - v2.x * v1.y > 0)) {
                            v = -v;
                        }
                        rawAngle = (float) (a + v);
                        // Wraps the sum into [0, 360): -3 becomes 357.
                        if (rawAngle < 0)
                            rawAngle += 360;
                        if (rawAngle >= 360)
                            rawAngle -= 360;

                        // With snapRange 10 the window is ±5: rawAngle 87 snaps to 90, 356 snaps
                        // to 0, and 80 stays at 80.
                        int snapRange = this.snapRange / 2;

                        if (rawAngle > 90 - snapRange
                                && rawAngle < 90 + snapRange) {
                            rotateDegrees = 90;
                            rotateType = RotateType.TUEN_RIGHT;
                        } else if (rawAngle > 360 - snapRange
                                || rawAngle < snapRange) {
                            rotateDegrees = 0;
                            rotateType = RotateType.NONE;
                        } else if (rawAngle > 180 - snapRange
                                && rawAngle < 180 + snapRange) {
                            rotateDegrees = 180;
                            rotateType = RotateType.UP_SIDE_DOWN;
                        } else if (rawAngle > 270 - snapRange
                                && rawAngle < 270 + snapRange) {
                            rotateDegrees = 270;
                            rotateType = RotateType.TURN_LEFT;
                        } else {
                            // Between snaps the free angle is shown, and rotateType keeps the
                            // value it last snapped to.
                            rotateDegrees = rawAngle;
                        }
                        // The current vector becomes the new reference, so each move adds only its
                        // own turn to rawAngle.
                        startVector.set(currentVector);
                    }
                    dirty = true;

                } else if (pointerCount == 1) {
                    // One-finger move pans by the finger's screen delta, and the touch point is
                    // then updated so deltas do not pile up.
                    moveContent(event.getX() - touchX, event.getY() - touchY);
                    touchX = event.getX();
                    touchY = event.getY();
                    // Re-anchoring on the content centre keeps the picture where it is on screen.
                    centerContent();
                    dirty = true;
                }
                if (dirty)
                    wakeUp();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch; a third only raises the count.
                pointerCount++;
                if (pointerCount == 2) {
                    // 当有两个手指按在屏幕上
                    lastDistance = spacing(event, 0, 1);
                    if (touchRotate)
                        startVector.setBetween(event.getX(0), event.getY(0),
                                event.getX(1), event.getY(1));
                    // Moves the anchor to the content point under the finger midpoint without
                    // moving the picture, so the pinch scales and rotates about the fingers.
                    moveContent(centerX - (event.getX(0) + event.getX(1))
                            / 2.0F, centerY - (event.getY(0) + event.getY(1))
                            / 2.0F);
                    centerX = (event.getX(0) + event.getX(1)) / 2.0F;
                    centerY = (event.getY(0) + event.getY(1)) / 2.0F;
                    wakeUp();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                // Going from three fingers to two rebuilds the pinch from the two that remain.
                // During ACTION_POINTER_UP the lifted pointer still has an index in the event, so
                // it must be skipped.
                if (pointerCount == 2) {
                    // 当有两个手指按在屏幕上
                    int idx = event.getActionIndex();
                    int i1, i2;
                    // Picks the two indices other than the lifted one; an index above 2 falls back
                    // to 0 and 1.
                    if (idx == 0) {
                        i1 = 1;
                        i2 = 2;
                    } else if (idx == 1) {
                        i1 = 0;
                        i2 = 2;
                    } else if (idx == 2) {
                        i1 = 0;
                        i2 = 1;
                    } else {
                        i1 = 0;
                        i2 = 1;
                    }
                    lastDistance = spacing(event, i1, i2);
                    if (touchRotate)
                        startVector.setBetween(event.getX(i1), event.getY(i1),
                                event.getX(i2), event.getY(i2));

                    moveContent(
                            centerX - (event.getX(i1) + event.getX(i2)) / 2.0F,
                            centerY - (event.getY(i1) + event.getY(i2)) / 2.0F);
                    centerX = (event.getX(i1) + event.getX(i2)) / 2.0F;
                    centerY = (event.getY(i1) + event.getY(i2)) / 2.0F;
                    wakeUp();
                } else if (pointerCount == 1) {
                    // 只剩一个手指按在屏幕上
                    int index = 0;
                    // The remaining finger becomes the pan origin, so the next move does not jump
                    // by the distance to the lifted finger.
                    if (event.getActionIndex() == 0) {
                        index = 1;
                    } else {
                        index = 0;
                    }
                    touchX = event.getX(index);
                    touchY = event.getY(index);
                    centerContent();
                }
                break;
        }
        return true;
    }

    /**
     * 计算2个手指之间的距离
     * 
     * @param event
     * @param idx1
     * @param idx2
     * @return
     */
    private static float spacing(MotionEvent event, int idx1, int idx2) {
        float x = event.getX(idx1) - event.getX(idx2);
        float y = event.getY(idx1) - event.getY(idx2);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void moveContent(float distanceX, float distanceY) {
        // Converts a screen delta into content units by rotating it back by rotateDegrees and
        // dividing by scale. Subtracting it moves the content point at the anchor the other way,
        // so the picture follows the finger.
        double r = (rotateDegrees * Math.PI / 180);
        double c = Math.cos(r);
        double s = Math.sin(r);
        contentX -= (distanceX * c + distanceY * s) / scale;
        contentY -= (-distanceX * s + distanceY * c) / scale;
    }

    private void centerContent() {
        // Works out the view-space offset of the anchor from the content centre, moves the anchor
        // onto the content centre (contentX/Y become half the content size), and shifts centerX/Y
        // by the same offset, so the drawn picture stays put.
        double r = (rotateDegrees * Math.PI / 180);
        double c = Math.cos(r);
        double s = Math.sin(r);
        float px = (contentX - getContentWidth() / 2f) * scale;
        float py = (contentY - getContentHeight() / 2f) * scale;
        float dx = (float) (px * c - py * s);
        float dy = (float) (px * s + py * c);
        moveContent(dx, dy);
        centerX -= dx;
        centerY -= dy;
    }

    private void fitContent() {
        // Without a positive frame size or without content there is nothing to fit, and the
        // current view is kept.
        if (!(frameSize > 0) || !hasContent())
            return;
        float content = getContentWidth();
        // initInside fits the longer side and otherwise the shorter one: content of 2000×1000 in a
        // 540 frame gets scale 0.27 (540×270, all visible) or 0.54 (1080×540, frame filled).
        if (initInside) {
            if (content < getContentHeight())
                content = getContentHeight();
        } else {
            if (content > getContentHeight())
                content = getContentHeight();
        }
        scale = 1f * frameSize / content;
        contentX = getContentWidth() / 2f;
        contentY = getContentHeight() / 2f;
        centerX = viewWidth / 2.0f;
        centerY = viewHeight / 2.0f;
    }

    public void setScale(float scale) {
        // A zero or negative scale is ignored.
        if (scale > 0) {
            this.scale = scale;
            wakeUp();
        }
    }

    public float getScale() {
        return scale;
    }

    public void setRotateDregress(int degress) {
        // Any angle counts as free rotation, so rotateType becomes NONE even for 90.
        rotateType = RotateType.NONE;
        rotateDegrees = degress;
        rawAngle = degress;
        wakeUp();
    }

    public int getRotateDregress() {
        // The fractional part is dropped: 89.7 is returned as 89.
        return (int) rotateDegrees;
    }
}
