/*
 * Holder for a panel's feature id and its content, background, shadow and icon drawables. Both
 * alpha values default to fully opaque 0xFF.
 */
package app.download;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public final class PanelState {
    final int featureId;

    public Drawable contentDrawable;

    public Drawable backgroundDrawable;

    public Drawable shadowDrawable;

    public Drawable iconDrawable;

    public Uri iconUri;

    public int iconResId;

    public int alpha = 0xFF;

    public int backgroundAlpha = 0xFF;

    public PanelState(int featureId) {
        this.featureId = featureId;
    }
}
