/*
 * Renders an image that the user can pan, pinch-zoom and rotate with two fingers behind a square
 * frame half the view width wide, with a translucent mask outside the frame and an optional
 * crosshair grid. Touch handling only updates state: pivot, the image point in image pixels shown
 * at focus; focus, a screen point; scale; and rotation. drawTransformed turns these into a matrix
 * on every draw, and subclasses paint the image through it in drawImage. onSizeChanged must run
 * before drawing, because it sets frameSize and the view size that every path, offset and fit
 * depends on.
 */
package app.download;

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
import com.velvito.android.view.RotateType;

public abstract class ZoomRotateRenderer extends SurfaceRenderer {
    private Matrix matrix = new Matrix();// 用来显示图片
    private float scale = 1.0f;
    private int viewWidth;
    private int viewHeight;
    /**
     * Image point, in image pixels, that the matrix rotates and scales around; drawTransformed
     * places it at focus.
     */
    private float pivotX, pivotY;
    /**
     * Screen point where pivot appears; it starts at the view center and follows the pinch
     * midpoint.
     */
    private float focusX, focusY;

    private Path frameRect = new Path();
    private Path maskPath = new Path();
    private Path gridPath = new Path();
    private Paint contentPaint = new Paint();
    private Paint maskPaint = new Paint();
    private Paint gridPaint = new Paint();

    private float downX, downY;//for move
    /**
     * Finger distance at the previous pinch event; each move scales by the current span divided by
     * this.
     */
    private float lastSpan;//scale
    /**
     * Width in degrees of the snap window around each right angle, split evenly on both sides.
     */
    private int snapRange = 10;
    /**
     * Stays -1 until onSizeChanged runs, and fitScale does nothing while it is not positive.
     */
    private int frameSize = -1;

    private RotateType rotateType = RotateType.NONE;// 当前的rotateType
    /**
     * the image current rotating angle.
     */
    private float rotation = 0f;

    public void setFillMode(boolean fillMode) {
        this.fillMode = fillMode;
    }

    /**
     * the image total rotation but not included{@link #rotateType}
     *
     */
    private float accumulatedRotation = rotation;

    /**
     * When false, pinches only scale and move the image.
     */
    private boolean trackRotation = true;
    /**
     * Number of fingers this class counts as down; only 1 and 2 drive gestures.
     */
    private int pointerCount = 0;
    /**
     * rotationTracker holds the finger vector from the previous event and pinchTracker the current
     * one; the angle between them is the rotation increment.
     */
    private Vector2D rotationTracker = new Vector2D();
    private Vector2D pinchTracker = new Vector2D();
    private boolean gridVisible = true;
    private boolean fillMode = true;

    public void setTrackRotation(boolean trackRotation) {
        if (trackRotation) {
            // After snapping, the raw total can differ from the drawn angle, so it is reset to the
            // drawn angle before tracking resumes.
            accumulatedRotation = rotation;
        }
        this.trackRotation = trackRotation;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getContentPaint() {
        // Stroke values are applied on every call, so the setters only store them and request a
        // redraw.
        contentPaint.setStrokeWidth(strokeWidth);
        contentPaint.setColor(strokeColor);
        return contentPaint;
    }

    private int maskColor;
    private int strokeColor;
    private float strokeWidth;

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;

        requestRedraw();
    }

    private Paint getMaskPaint() {
        maskPaint.setColor(maskColor);
        return maskPaint;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;

        requestRedraw();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;

        requestRedraw();
    }

    /**
     * <p>
     * set the image show rotate type.
     * <p>
     * will change the image rotate.
     *
     * @param rotateType the image show rotate type.
     */
    public void setRotateType(RotateType rotateType) {
        this.rotateType = rotateType;
        // The drawn angle and the raw angle both take the preset's degrees, so a later gesture
        // starts from it.
        rotation = rotateType.degrees;
        accumulatedRotation = rotateType.degrees;

        requestRedraw();
    }

    public RotateType getRotateType() {
        return rotateType;
    }

    public ZoomRotateRenderer(SurfaceHolder holder) {
        super(holder);

        // strokeWidth and strokeColor are still zero here, so the paint is set up explicitly with
        // its defaults just after.
        Paint contentPaint = getContentPaint();
        strokeColor = Color.WHITE;
        contentPaint.setColor(Color.WHITE);
        contentPaint.setStyle(Paint.Style.STROKE);
        strokeWidth = 1;
        contentPaint.setStrokeWidth(1);
        contentPaint.setAntiAlias(true);
        contentPaint.setStrokeJoin(Paint.Join.ROUND);
        contentPaint.setStrokeCap(Paint.Cap.ROUND);

        Paint maskPaint = getMaskPaint();
        maskColor = 0x7f000000;
        maskPaint.setColor(0x7f000000);
        maskPaint.setStyle(Paint.Style.FILL);


        gridPaint.setColor(0xC8FFFFFF);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        // Dashes and gaps of 5 pixels, starting 1 pixel into the pattern.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
        gridPaint.setStrokeWidth(1);
        gridPaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void fitToFrame() {
        // Resets scale and pivot but leaves focus and rotation as they are.
        fitScale();
        requestRedraw();
    }

    public void setGridVisible(boolean gridVisible) {
        this.gridVisible = gridVisible;
    }

    public Bitmap createThumbnail(Size thumbMax) {
        // Same size rule as the shape subclass, a third of the width capped at 128, but with no
        // stroke margin.
        float thumbSize = Math.min(thumbMax.width / 3f, 128);
        float scale = thumbSize / frameSize;

        Bitmap bitmap = Bitmap.createBitmap((int) thumbSize, (int) thumbSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0);

        int checkpoint = canvas.save();
        canvas.scale(scale, scale);
        // Equals minus getOffsetX and getOffsetY, so the frame's top-left lands on the bitmap
        // origin and only the frame area shows.
        canvas.translate((frameSize - viewWidth) / 2, (frameSize - viewHeight) / 2);

        // Builds the matrix as a draw does, so the thumbnail shows the image even before any draw.
        drawTransformed(canvas);

        canvas.restoreToCount(checkpoint);

        return bitmap;
    }

    public void setScale(float scale) {
        // The negated test rejects NaN as well as zero and negative values.
        if (!(scale > 0)) return;

        this.scale = scale;

        requestRedraw();
    }

    public float getScale() {
        return scale;
    }

    public void setRotationAngle(int angle) {
        // Any explicit angle, even a right angle, reports RotateType.NONE.
        this.rotateType = RotateType.NONE;
        rotation = angle;
        accumulatedRotation = angle;

        requestRedraw();
    }

    public int getRotationAngle() {
        // Truncates toward zero, so 89.7 gives 89.
        return (int) rotation;
    }

    @Override
    protected boolean isReady() {
        // Always ready, whatever the running flag says.
        return true;
    }

    @Override
    protected void drawFrame(Canvas canvas) {
        // The image is drawn first, then the mask and frame over it, then the grid on top.
        drawTransformed(canvas);

        drawMaskAndFrame(canvas);

        if (gridVisible) drawGrid(canvas);
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        drawTransformed(canvas);

        drawMaskAndFrame(canvas);

        if (gridVisible) drawGrid(canvas);
    }

    protected void drawMaskAndFrame(Canvas canvas) {
        // The mask is drawn in view coordinates; only the frame is drawn relative to the frame's
        // corner.
        drawPathWith(canvas, maskPath, getMaskPaint());

        int checkpoint = canvas.save();
        canvas.translate(getOffsetX(), getOffsetY());

        // Subclasses override drawShape to replace the square frame; at this point the canvas
        // origin is the frame's top-left.
        drawShape(canvas, frameRect, getContentPaint());

        canvas.restoreToCount(checkpoint);
    }

    protected void drawPathWith(Canvas nativeCanvas, Path path, Paint paint) {
        nativeCanvas.drawPath(path, paint);
    }

    protected void drawShape(Canvas canvas, Path shape, Paint dashPaint) {
        canvas.drawPath(shape, dashPaint);
    }

    private void drawGrid(Canvas canvas) {
        canvas.drawPath(gridPath, gridPaint);
    }

    private void drawTransformed(Canvas canvas) {
        Matrix matrix = this.matrix;
        // Rebuilt from scratch on every draw: rotate and scale about pivot, then move pivot onto
        // focus. With pivot (50,50), focus (540,960), scale 2 and no rotation, image point (60,50)
        // lands at (560,960).
        matrix.reset();
        matrix.postRotate(rotation, pivotX, pivotY);
        matrix.postScale(scale, scale, pivotX, pivotY);
        matrix.postTranslate(focusX - pivotX, focusY - pivotY);

        drawImage(canvas, matrix);
    }

    protected abstract void drawImage(Canvas nativeCanvas, Matrix matrix);

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        // The frame is a square half the view width, for example 540 for a 1080-wide view.
        frameSize = w / 2;

        viewWidth = w;
        viewHeight = h;

        focusX = w / 2f;
        focusY = h / 2f;

        // The path builders and fitScale read frameSize and the view size, so those are assigned
        // first; the shape subclass also rescales its paths here.
        buildFramePath(frameRect);
        buildMaskPath(maskPath);
        buildGridPath(gridPath);

        // With an image present, a resize resets zoom and pan, while rotation is kept.
        fitScale();

        requestRedraw();

        super.onSizeChanged(w, h, oldW, oldH);
    }

    protected void buildFramePath(Path frameRect) {
        int right = frameSize;
        int bottom = frameSize;
        frameRect.rewind();
        frameRect.moveTo(0, 0);
        frameRect.lineTo(right, 0);
        frameRect.lineTo(right, bottom);
        frameRect.lineTo(0, bottom);
        frameRect.lineTo(0, 0);
    }

    protected int getOffsetX() {
        // For a 1080 by 1920 view with frame 540, the offsets are 270 and 690, which centers the
        // frame.
        return (viewWidth - frameSize) / 2;
    }

    protected int getOffsetY() {
        return (viewHeight - frameSize) / 2;
    }

    protected void buildMaskPath(Path maskPath) {
        int left = getOffsetX();
        int top = getOffsetY();
        int right = left + frameSize;
        int bottom = top + frameSize;

        // The outer view rectangle runs clockwise and the inner frame square counter-clockwise;
        // under the default winding fill rule, these opposite directions leave the frame as a
        // hole.
        maskPath.rewind();
        maskPath.moveTo(0, 0);
        maskPath.lineTo(viewWidth, 0);
        maskPath.lineTo(viewWidth, viewHeight);
        maskPath.lineTo(0, viewHeight);
        maskPath.lineTo(0, 0);

        maskPath.moveTo(left, top);
        maskPath.lineTo(left, bottom);
        maskPath.lineTo(right, bottom);
        maskPath.lineTo(right, top);
        maskPath.lineTo(left, top);
    }

    protected void buildGridPath(Path gridPath) {
        int left = getOffsetX();
        int top = getOffsetY();
        int right = left + frameSize;
        int bottom = top + frameSize;
        // The grid is a crosshair through the view center that spans only the frame.
        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;

        gridPath.rewind();
        gridPath.moveTo(left, centerY);
        gridPath.lineTo(right, centerY);

        gridPath.moveTo(centerX, top);
        gridPath.lineTo(centerX, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean redraw = false;
        // ACTION_MASK strips the pointer-index bits, so secondary-finger actions match their
        // cases.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                downX = e.getX();
                downY = e.getY();
                pointerCount = 1;

                break;
            case MotionEvent.ACTION_UP:

                // Lifting the last finger re-anchors pivot to the image center without moving the
                // image.
                alignToFrame();
                pointerCount = 0;

                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount == 2) {
                    // The scale is multiplied by the span ratio: fingers going from 100 to 150
                    // pixels apart grow it by 1.5.
                    float span = pointerDistance(e, 0, 1);

                    pinchTracker.setFromPoints(e.getX(0), e.getY(0), e.getX(1), e.getY(1));

                    // compute pivot movement
                    focusX = (e.getX(0) + e.getX(1)) / 2;
                    focusY = (e.getY(0) + e.getY(1)) / 2;

                    // compute scale
                    scale = scale * (span / lastSpan);
                    // Storing the span makes each move scale only by its own change.
                    lastSpan = span;

                    if (trackRotation) {
                        // compute rotation
                        accumulatedRotation += rotationTracker.angleTo(pinchTracker);
                        // The raw total is wrapped into 0 to 360 and then snapped into rotation.
                        // accumulatedRotation itself is never snapped, so the image can be twisted
                        // back out of a snap.
                        normalizeRotation();
                        snapRotation();

                        // The current vector becomes the baseline for the next move's increment.
                        rotationTracker.copyFrom(pinchTracker);
                    }

                    redraw = true;
                } else if (pointerCount == 1) {
                    // Pans by the delta since the last event, then re-anchors, so pivot remains
                    // the image center.
                    panBy(e.getX() - downX, e.getY() - downY);

                    downX = e.getX();
                    downY = e.getY();

                    alignToFrame();
                    redraw = true;
                }

                if (redraw)
                    requestRedraw();

                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                pointerCount++;
                if (pointerCount == 2) {
                    // Span and angle baselines are taken here so the first pinch move causes no
                    // jump.
                    lastSpan = pointerDistance(e, 0, 1);

                    if (trackRotation) {
                        rotationTracker.setFromPoints(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                    }

                    // align pivot
                    panBy(focusX - (e.getX(0) + e.getX(1)) / 2, focusY - (e.getY(0) + e.getY(1)) / 2);

                    // The preceding pan moved pivot to the image point under the finger midpoint,
                    // so putting focus there leaves the image still while making that point the
                    // center for zoom and rotation.
                    focusX = (e.getX(0) + e.getX(1)) / 2;
                    focusY = (e.getY(0) + e.getY(1)) / 2;

                    requestRedraw();
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:

                pointerCount--;
                // After a lift, a count of 2 means three fingers were down, and the two that
                // remain are chosen by index: lifting 0 keeps 1 and 2, lifting 1 keeps 0 and 2,
                // and lifting any other index keeps 0 and 1.
                if (pointerCount == 2) {
                    int actingIndex = e.getActionIndex();
                    // indexes of the two pointers that stay down
                    int first = 0;
                    int second = 2;
                    switch (actingIndex) {
                        case 0:
                            first = 1;
                            break;
                        case 1:
                            break;
                        default:
                            second = 1;
                            break;
                    }

                    lastSpan = pointerDistance(e, first, second);

                    if (trackRotation) {
                        rotationTracker.setFromPoints(
                                e.getX(first),
                                e.getY(first),
                                e.getX(second),
                                e.getY(second)
                        );
                    }

                    // align pivot
                    panBy(focusX - (e.getX(first) + e.getX(second)) / 2, focusY - (e.getY(first) + e.getY(second)) / 2);

                    focusX = (e.getX(first) + e.getX(second)) / 2;
                    focusY = (e.getY(first) + e.getY(second)) / 2;

                    requestRedraw();
                } else if (pointerCount == 1) {
                    // The event still lists the lifted finger, so the other of indexes 0 and 1
                    // becomes the pan baseline.
                    if (e.getActionIndex() == 0) {
                        downX = e.getX(1);
                        downY = e.getY(1);
                    } else {//index==1
                        downX = e.getX(0);
                        downY = e.getY(0);
                    }

                    alignToFrame();
                }
            default:
        }

        // Every event is reported as consumed.
        return true;
    }

    private float pointerDistance(MotionEvent e, int p1, int p2) {
        float x = e.getX(p1) - e.getX(p2);
        float y = e.getY(p1) - e.getY(p2);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void snapRotation() {
        // With snapRange 10 the window is ±5°: a raw 87 draws as 90 with TUEN_RIGHT, 357 as 0 with
        // NONE, and 120 as 120 with NONE.
        int tp = snapRange / 2;
        if (accumulatedRotation > 90 - tp && accumulatedRotation < (90 + tp)) {
            rotation = 90;
            rotateType = RotateType.TUEN_RIGHT;
        } else if (accumulatedRotation > 360 - tp || accumulatedRotation < tp) {
            rotation = 0;
            rotateType = RotateType.NONE;
        } else if (accumulatedRotation > 180 - tp && accumulatedRotation < (180 + tp)) {
            rotation = 180;
            rotateType = RotateType.UP_SIDE_DOWN;
        } else if (accumulatedRotation > 270 - tp && accumulatedRotation < (270 + tp)) {
            rotation = 270;
            rotateType = RotateType.TURN_LEFT;
        } else {
            rotation = accumulatedRotation;
            rotateType = RotateType.NONE;
        }
    }

    private void normalizeRotation() {
        // A single wrap step assumes each increment stays within one turn: -10 becomes 350 and 365
        // becomes 5.
        if (accumulatedRotation < 0) {
            accumulatedRotation += 360;
        }

        if (accumulatedRotation >= 360) {
            accumulatedRotation -= 360;
        }
    }

    private void panBy(float dx, float dy) {
        // Rotates the screen delta by minus rotation and divides by scale to get image pixels;
        // subtracting that from pivot moves the image with the finger while focus stays fixed.
        double radians = Math.PI * rotation / 180;
        double cosTheta = Math.cos(radians);
        double sinTheta = Math.sin(radians);
        double tx = dx * cosTheta + dy * sinTheta;
        double ty = -dx * sinTheta + dy * cosTheta;

        pivotX -= tx / scale;
        pivotY -= ty / scale;
    }

    private void alignToFrame() {
        double theta = Math.PI * rotation / 180;
        double cosTheta = Math.cos(theta);
        double sinTheta = Math.sin(theta);

        // Offset of pivot from the image center, in scaled pixels; rotated into screen space, it
        // is the screen vector from the image center to focus.
        float x = (pivotX - getImageWidth() / 2) * scale;
        float y = (pivotY - getImageHeight() / 2) * scale;

        // rotate by rotation
        float tx = (float) (x * cosTheta - y * sinTheta);
        float ty = (float) (x * sinTheta + y * cosTheta);

        // panBy with that vector puts pivot exactly on the image center, and shifting focus by the
        // same vector keeps the image in place. For example, with rotation 0, scale 2, pivot
        // (60,50) and a 100×100 image, the vector is (20,0), pivot becomes (50,50) and focus moves
        // 20 pixels left.
        panBy(tx, ty);

        focusX -= tx;
        focusY -= ty;
    }

    protected abstract float getImageWidth();

    protected abstract float getImageHeight();

    protected abstract boolean hasImage();

    protected void fitScale() {
        // Skipped until a size is known and an image exists.
        if (frameSize > 0 && hasImage()) {
            float fitSide = getImageWidth();
            // With fillMode true the longer side is fitted, so the whole image sits inside the
            // frame; with false the shorter side is fitted, so the image covers the frame. A
            // 200×100 image in a 540 frame gets scale 2.7 or 5.4 respectively.
            if (fillMode) {
                fitSide = fitSide < getImageHeight() ? getImageHeight() : fitSide;
            } else {
                fitSide = fitSide > getImageHeight() ? getImageHeight() : fitSide;
            }
            scale = 1f * frameSize / fitSide;
            // Pivot returns to the image center; focus is not changed here.
            pivotX = getImageWidth() / 2;
            pivotY = getImageHeight() / 2;
        }
    }
}
