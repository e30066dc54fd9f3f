/*
 * Callback pair told when a FontFace is loaded and when it is released.
 */
package app.download;

public interface FontListener {
    void onFontLoaded(FontFace fontFace);
    void onFontReleased(FontFace fontFace);
}
