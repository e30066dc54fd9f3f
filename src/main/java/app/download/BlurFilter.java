package app.download;

import android.graphics.Bitmap;

/**
 * Box blur run three times (close to a gaussian blur). The pixel buffers are kept and reused
 * while the bitmaps keep the same size.
 */
public class BlurFilter {

    private int[] pixels;
    private int[] buffer;

    /**
     * Writes a blurred copy of src into dst; both must have the same size and dst must be
     * mutable.
     */
    public void blur(Bitmap src, Bitmap dst, float radius) {
        int width = src.getWidth();
        int height = src.getHeight();
        int size = width * height;
        if (pixels == null || pixels.length != size) {
            pixels = new int[size];
            buffer = new int[size];
        }
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int r = Math.max(1, Math.round(radius / 3f));
        for (int i = 0; i < 3; i++) {
            boxBlur(pixels, buffer, width, height, r);
            boxBlur(buffer, pixels, height, width, r);
        }
        dst.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Blurs each row of in and writes it transposed into out, so a second call with the sizes
     * swapped blurs the columns and restores the layout.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius) {
        int div = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + clamp(i, width)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int add = in[row + clamp(x + radius + 1, width)];
                int sub = in[row + clamp(x - radius, width)];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
