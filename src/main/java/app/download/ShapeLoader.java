/*
 * Turns shape assets under shapes/ into IconShape paths with their declared width and height. A
 * .shape file is binary: one length byte, a zero-ended type name, width and height, then data that
 * parseShape routes through a ShapeReader to the path, circle or rectangle parser. A .png file
 * instead stores its size and outline points in pixel colours, which ShapePoints reads. Elliptical
 * arcs in path data are converted from end-point form to centre form in addSvgArc.
 */
package app.download;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import com.velvito.android.bean.Size;
import com.velvito.android.utils.FileUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class ShapeLoader {
    /**
     * Forty asset names, ten for each of groups 01 to 04; the next two arrays continue with groups
     * 05 to 08 and 09 to 12.
     */
    public static final String[] SHAPE_FILES_1 = {
            "shape_01_1.shape",
            "shape_01_2.shape",
            "shape_01_3.shape",
            "shape_01_4.shape",
            "shape_01_5.shape",
            "shape_01_6.shape",
            "shape_01_7.shape",
            "shape_01_8.shape",
            "shape_01_9.shape",
            "shape_01_10.shape",
            "shape_02_1.shape",
            "shape_02_2.shape",
            "shape_02_3.shape",
            "shape_02_4.shape",
            "shape_02_5.shape",
            "shape_02_6.shape",
            "shape_02_7.shape",
            "shape_02_8.shape",
            "shape_02_9.shape",
            "shape_02_10.shape",
            "shape_03_1.shape",
            "shape_03_2.shape",
            "shape_03_3.shape",
            "shape_03_4.shape",
            "shape_03_5.shape",
            "shape_03_6.shape",
            "shape_03_7.shape",
            "shape_03_8.shape",
            "shape_03_9.shape",
            "shape_03_10.shape",
            "shape_04_1.shape",
            "shape_04_2.shape",
            "shape_04_3.shape",
            "shape_04_4.shape",
            "shape_04_5.shape",
            "shape_04_6.shape",
            "shape_04_7.shape",
            "shape_04_8.shape",
            "shape_04_9.shape",
            "shape_04_10.shape"
    };

    public static final String[] SHAPE_FILES_2 = {
            "shape_05_1.shape",
            "shape_05_2.shape",
            "shape_05_3.shape",
            "shape_05_4.shape",
            "shape_05_5.shape",
            "shape_05_6.shape",
            "shape_05_7.shape",
            "shape_05_8.shape",
            "shape_05_9.shape",
            "shape_05_10.shape",
            "shape_06_1.shape",
            "shape_06_2.shape",
            "shape_06_3.shape",
            "shape_06_4.shape",
            "shape_06_5.shape",
            "shape_06_6.shape",
            "shape_06_7.shape",
            "shape_06_8.shape",
            "shape_06_9.shape",
            "shape_06_10.shape",
            "shape_07_1.shape",
            "shape_07_2.shape",
            "shape_07_3.shape",
            "shape_07_4.shape",
            "shape_07_5.shape",
            "shape_07_6.shape",
            "shape_07_7.shape",
            "shape_07_8.shape",
            "shape_07_9.shape",
            "shape_07_10.shape",
            "shape_08_1.shape",
            "shape_08_2.shape",
            "shape_08_3.shape",
            "shape_08_4.shape",
            "shape_08_5.shape",
            "shape_08_6.shape",
            "shape_08_7.shape",
            "shape_08_8.shape",
            "shape_08_9.shape",
            "shape_08_10.shape",
    };

    public static final String[] SHAPE_FILES_3 = {
            "shape_09_1.shape",
            "shape_09_2.shape",
            "shape_09_3.shape",
            "shape_09_4.shape",
            "shape_09_5.shape",
            "shape_09_6.shape",
            "shape_09_7.shape",
            "shape_09_8.shape",
            "shape_09_9.shape",
            "shape_09_10.shape",
            "shape_10_1.shape",
            "shape_10_2.shape",
            "shape_10_3.shape",
            "shape_10_4.shape",
            "shape_10_5.shape",
            "shape_10_6.shape",
            "shape_10_7.shape",
            "shape_10_8.shape",
            "shape_10_9.shape",
            "shape_10_10.shape",
            "shape_11_1.shape",
            "shape_11_2.shape",
            "shape_11_3.shape",
            "shape_11_4.shape",
            "shape_11_5.shape",
            "shape_11_6.shape",
            "shape_11_7.shape",
            "shape_11_8.shape",
            "shape_11_9.shape",
            "shape_11_10.shape",
            "shape_12_1.shape",
            "shape_12_2.shape",
            "shape_12_3.shape",
            "shape_12_4.shape",
            "shape_12_5.shape",
            "shape_12_6.shape",
            "shape_12_7.shape",
            "shape_12_8.shape",
            "shape_12_9.shape",
            "shape_12_10.shape",
    };

    private final AssetManager assets;

    public ShapeLoader(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * Picks the decoder by file suffix, and any other suffix returns null. A failure while opening
     * or decoding also returns null, and the .shape branch logs the stack trace first. The stream
     * is closed in both branches.
     */
    public IconShape loadShape(String fileName) {
        IconShape result = null;
        if (fileName.endsWith(".shape")) {
            InputStream is = null;
            try {
                is = assets.open("shapes/" + fileName);
                result = parseShape(is);
            } catch (Exception e) {
                IconLog.info("test_shape", Log.getStackTraceString(e));
            } finally {
                FileUtils.closeQuietly((Closeable) is);
            }
        } else if (fileName.endsWith(".png")) {
            InputStream is = null;
            try {
                is = assets.open("shapes/" + fileName);
                // The top-left pixel gives the size and the rest of the first column gives the
                // outline, so the bitmap is recycled once both are read.
                Bitmap bm = BitmapUtils.decodeStream(is);
                Size size = ShapePoints.readSize(bm);
                int w = (int) size.width;
                int h = (int) size.height;
                Path path = new Path();
                // loadPoints returns null for a bitmap with fewer than two rows, so this call
                // throws and the shape comes back null.
                ShapePoints.loadPoints(bm).addToPath(path);
                bm.recycle();
                result = new IconShape(path, w, h);
            } catch (Exception e) {
            } finally {
                FileUtils.closeQuietly((Closeable) is);
            }
        }
        return result;
    }

    private IconShape parseShape(InputStream is) throws IOException {
        // Wrapping buffers the many single-byte reads that ShapeReader makes.
        if (!(is instanceof java.io.BufferedInputStream)) {
            is = new java.io.BufferedInputStream(is);
        }
        IconShape result = null;
        // This first byte is read straight from the stream, before ShapeReader takes its own
        // one-byte lookahead, and it sizes the buffer for the type name.
        int mark = is.read();
        ShapeReader reader = new ShapeReader(is);
        String type = reader.readString(mark);
        int w = reader.readInt();
        int h = reader.readInt();
        // "shape/path" and "shape/polygon" share the command parser. Circle and rectangle first
        // read one direction byte. Any other name throws, and loadShape catches it.
        switch (type) {
            case "shape/path":
            case "shape/polygon":
                result = parsePathShape(reader, w, h);
                break;
            case "shape/circle":
                Path.Direction direction = directionOf(reader.readByte());
                result = parseCircle(reader, w, h, direction);
                break;
            case "shape/rect":
                Path.Direction rectDirection = directionOf(reader.readByte());
                result = parseRect(reader, w, h, rectDirection);
                break;
            default:
                throw new RuntimeException("type " + type + " not support");
        }
        return result;
    }

    /**
     * Reads command bytes until the stream ends and applies each to a fresh path. 1 and 2 are
     * absolute and relative moves, 3 and 4 are absolute and relative lines, 5 closes the contour,
     * 6 is a cubic curve, 8 is a quadratic curve and 7 is an arc. A byte outside 1 to 8 matches no
     * case and is skipped on its own, so the following bytes are read as commands.
     */
    private IconShape parsePathShape(ShapeReader reader, int w, int h) throws IOException {
        Path p = new Path();
        while (reader.hasMore()) {
            switch ((byte) reader.readByte()) {
                case 1:
                    p.moveTo(reader.readFloat(), reader.readFloat());
                    break;
                case 2:
                    p.rMoveTo(reader.readFloat(), reader.readFloat());
                    break;
                case 3:
                    p.lineTo(reader.readFloat(), reader.readFloat());
                    break;
                case 4:
                    p.rLineTo(reader.readFloat(), reader.readFloat());
                    break;
                case 5:
                    p.close();
                    break;
                case 6:
                    p.cubicTo(
                            reader.readFloat(),
                            reader.readFloat(),
                            reader.readFloat(),
                            reader.readFloat(),
                            reader.readFloat(),
                            reader.readFloat()
                    );
                    break;
                case 7:
                    // Java evaluates arguments left to right, so the stream order is start point,
                    // end point, both radii, rotation in degrees, then the large-arc and sweep
                    // flags as ints.
                    addSvgArc(
                            p,
                            reader.readFloat(),
                            reader.readFloat(),
                            reader.readFloat(),
                            reader.readFloat(),
                            reader.readFloat(),
                            reader.readFloat(),
                            reader.readFloat(),
                            reader.readInt(),
                            reader.readInt()
                    );
                    break;
                case 8:
                    p.quadTo(
                            reader.readFloat(),
                            reader.readFloat(),
                            reader.readFloat(),
                            reader.readFloat()
                    );
                    break;
            }
        }
        return new IconShape(p, w, h);
    }

    /**
     * Reads centre x, centre y and radius; for example, 50, 50, 40 gives a circle spanning 10 to
     * 90 on both axes. The contour starts at the leftmost point before the circle is added.
     */
    private IconShape parseCircle(ShapeReader reader, int w, int h, Path.Direction direction) throws IOException {
        float cx = reader.readFloat();
        float cy = reader.readFloat();
        float r = reader.readFloat();
        Path path = new Path();
        path.moveTo(cx - r, cy);
        path.addCircle(cx, cy, r, direction);
        return new IconShape(path, w, h);
    }

    /**
     * Reads the left, top, right and bottom edges, then moves to the top-left corner before adding
     * the rectangle in the given direction.
     */
    private IconShape parseRect(ShapeReader reader, int w, int h, Path.Direction direction) throws IOException {
        float l = reader.readFloat();
        float t = reader.readFloat();
        float r = reader.readFloat();
        float b = reader.readFloat();
        Path path = new Path();
        path.moveTo(l, t);
        path.addRect(l, t, r, b, direction);
        return new IconShape(path, w, h);
    }

    /**
     * Scratch objects reused by every addSvgArc call; each one is set or reset before use, so
     * nothing carries over between arcs.
     */
    private static final RectF tempRect = new RectF();
    private static final Matrix tempMatrix = new Matrix();
    private static final Matrix tempInverse = new Matrix();

    // Appends an SVG-style elliptical arc from (x0, y0) to (x1, y1).
    private static void addSvgArc(Path p,
                                  float x0, float y0,
                                  float x1, float y1,
                                  float rx, float ry, float theta,
                                  int largeArc, int sweep
    ) {
        // A zero radius becomes a straight line to the end point, and identical end points add
        // nothing.
        if (rx == 0 || ry == 0) {
            p.lineTo(x1, y1);
        } else {
            if (!(x1 == x0 && y1 == y0)) {

                rx = Math.abs(rx);
                ry = Math.abs(ry);

                // The half-difference of the end points is rotated by minus theta into the
                // ellipse's own axes, which gives (x0p, y0p).
                float thetaD = theta * (float) Math.PI / 180;
                float sinTheta = (float) Math.sin(thetaD);
                float cosTheta = (float) Math.cos(thetaD);

                float x0p = (x0 - x1) / 2 * cosTheta + (y0 - y1) / 2 * sinTheta;
                float y0p = (x0 - x1) / 2 * -sinTheta + (y0 - y1) / 2 * cosTheta;

                float x0p2 = x0p * x0p;
                float y0p2 = y0p * y0p;
                float rx2 = rx * rx;
                float ry2 = ry * ry;

                // grow the radii when the end points cannot be reached
                float lambda = (x0p2 / rx2 + y0p2 / ry2) * 1.001f;

                // Scaling by sqrt(lambda) with the 1.001 margin leaves the new ratio near 0.999,
                // so a stays positive and sqrt(a / b) does not become NaN from rounding. For
                // example, points (0,0) and (10,0) with radii 2 give x0p = -5 and lambda =
                // 6.25625, so both radii become about 5.0025.
                if (lambda > 1) {
                    float scale = (float) Math.sqrt(lambda);
                    rx *= scale;
                    ry *= scale;
                    rx2 = rx * rx;
                    ry2 = ry * ry;
                }

                float a = rx2 * ry2 - rx2 * y0p2 - ry2 * x0p2;
                float b = ry2 * x0p2 + rx2 * y0p2;

                float sc = (float) Math.sqrt(a / b);
                // Of the two possible centres, this sign picks the one that matches the flags. In
                // the example above the centre lands at (5, 0.158) when the flags differ and at
                // (5, -0.158) when they are equal.
                if (largeArc == sweep) {
                    sc = -sc;
                }

                float cxp = sc * rx * y0p / ry;
                float cyp = -sc * ry * x0p / rx;

                // Rotates the centre back by theta and shifts it to the midpoint of the end
                // points.
                float cx = cxp * cosTheta - cyp * sinTheta + (x0 + x1) / 2;
                float cy = cxp * sinTheta + cyp * cosTheta + (y0 + y1) / 2;

                // theta1 is the start angle and deltaTheta is the sweep, both in degrees from the
                // helper below.
                float theta1 = theta(1, 0, (x0p - cxp) / rx, (y0p - cyp) / ry);
                float deltaTheta = theta(
                        (x0p - cxp) / rx, (y0p - cyp) / ry,
                        (-x0p - cxp) / rx, (-y0p - cyp) / ry
                );

                float range = 360;

                // A sweep flag of 0 forces a sweep of zero or less, and any other flag a sweep of
                // zero or more, by shifting a full turn.
                if (sweep == 0 && deltaTheta > 0) {
                    deltaTheta -= range;
                } else if (sweep != 0 && deltaTheta < 0) {
                    deltaTheta += range;
                }

                // A rotation that is a multiple of 360 leaves the ellipse axis-aligned, so its
                // bounding box is used directly.
                if ((theta % 360) == 0) {
                    tempRect.set(cx - rx, cy - ry, cx + rx, cy + ry);
                    p.arcTo(tempRect, theta1, deltaTheta);
                } else {
                    // Otherwise the path is mapped into the ellipse's frame by inverting
                    // rotate-then-translate, the arc is added around the origin, and the whole
                    // path is mapped back, which leaves earlier segments where they were.
                    tempRect.set(-rx, -ry, rx, ry);
                    tempMatrix.reset();
                    tempMatrix.postRotate(theta);
                    tempMatrix.postTranslate(cx, cy);
                    tempMatrix.invert(tempInverse);
                    p.transform(tempInverse);
                    p.arcTo(tempRect, theta1, deltaTheta);
                    p.transform(tempMatrix);
                }
            }
        }
    }

    /**
     * Difference of atan2(ux, uy) and atan2(vx, vy) in degrees; Java's % keeps the sign, so the
     * result lies between -360 and 360.
     */
    private static float theta(float ux, float uy, float vx, float vy) {
        return (float) Math.toDegrees(Math.atan2(ux, uy) - Math.atan2(vx, vy)) % 360;
    }

    /**
     * Byte 2 means counter-clockwise; every other value means clockwise.
     */
    public static Path.Direction directionOf(int b) {
        return b == 2 ? Path.Direction.CCW : Path.Direction.CW;
    }
}
