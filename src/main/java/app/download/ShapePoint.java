/*
 * Holds one outline point packed into 24 bits, plus a link to the next point, forming the chain
 * that ShapePoints builds from a bitmap and addToPath draws.
 */
package app.download;

import android.graphics.Path;

public class ShapePoint {
    public ShapePoint next;
    public int packed;

    public ShapePoint() {
    }

    public ShapePoint(int p) {
        packed = p;
    }

    /**
     * The low 12 bits give x and the next 12 bits give y, so both range from 0 to 4095; 0x123456
     * gives x 1110 and y 291.
     */
    public int getX() {
        return packed & 0x00fff;
    }

    public int getY() {
        return (packed & 0xfff000) >>> 12;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof ShapePoint) {
            ShapePoint sp = (ShapePoint) o;
            result = matches(sp.getX(), sp.getY());
        }
        return result;
    }

    @Override
    public String toString() {
        return "(" + getX() + ", " + getY() + ")";
    }

    public boolean matches(int x, int y) {
        return x == getX() && y == getY();
    }

    public void addToPath(Path path) {
        path.moveTo(getX(), getY());
        ShapePoint p = next;
        // Drawing stops at the end of the chain or at a point equal to the start, then closes back
        // to the start.
        while (p != null && !equals(p)) {
            path.lineTo(p.getX(), p.getY());
            IconLog.info("test_point", "line to: " + p);
            p = p.next;
        }
        path.lineTo(getX(), getY());
    }
}
