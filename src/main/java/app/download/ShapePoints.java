/*
 * Decodes a bitmap's first column into outline data. Pixel (0,0) holds the size, and each lower
 * pixel holds one point, taken from the colour's low 24 bits in the packing ShapePoint decodes.
 */
package app.download;

import android.graphics.Bitmap;

import com.velvito.android.bean.Size;

public class ShapePoints {
    public static ShapePoint loadPoints(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        final int h = bm.getHeight();
        ShapePoint first = null;
        ShapePoint current = null;
        // Row 0 is skipped because it holds the size, so a bitmap with a single row yields null.
        for (int y = 1; y < h; ++y) {
            if (current == null) {
                current = new ShapePoint(
                        bm.getPixel(0, y) & 0x00ffffff
                );
                IconLog.info("test_point", "points: " + current);
                first = current;
            } else {
                current.next = new ShapePoint(
                        bm.getPixel(0, y) & 0x00ffffff
                );
                IconLog.info("test_point", "points: " + current);
                current = current.next;
            }
        }
        return first;
    }

    public static Size readSize(Bitmap bm) {
        final ShapePoint sp = new ShapePoint(
                bm.getPixel(0, 0) & 0x00ffffff
        );
        return new Size(sp.getX(), sp.getY());
    }
}
