/*
 * Outer size and insets from which ImageTransform.applyLayout derives the content area.
 */
package app.download;

public class LayoutBounds {
        public int width;
        public int height;
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
