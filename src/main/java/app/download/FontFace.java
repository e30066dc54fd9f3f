/*
 * Describes one font by its key and owning manager, and fetches its Typeface lazily: first from
 * its own field, then from the shared cache in FontManager, and only then through the owner's
 * fillTypeface, which is expected to call setTypeface. Display name and file name are optional
 * labels set by the manager that creates the face.
 */
package app.download;

import android.graphics.Typeface;
import android.text.TextUtils;

public class FontFace {
    private final String key;

    final FontManager owner;

    /**
     * Stays 0 unless the constructor taking a size is used.
     */
    protected long size = 0;

    private Typeface typeface;

    private String displayName;

    private String fileName;

    FontFace(FontManager owner, String key) {
        this.key = key;
        this.owner = owner;
    }

    FontFace(FontManager owner, String key, long size) {
        this.size = size;
        this.key = key;
        this.owner = owner;
    }

    FontFace(FontManager owner, String key, Typeface typeface) {
        this.owner = owner;
        this.key = key;
        this.typeface = typeface;
    }


    public String getKey() {
        return this.key;
    }


    public Typeface getTypeface() {
        // On a cache hit the owner is never asked; if fillTypeface leaves the field null, every
        // later call repeats the whole lookup.
        if (this.typeface == null) {
            Typeface cached = FontManager.getCachedTypeface(this.key);
            if (cached == null) {
                owner.fillTypeface(this);
                if (this.typeface != null) {
                    FontManager.cacheTypeface(this.key, this.typeface);
                }
            } else {
                this.typeface = cached;
            }
        }

        return this.typeface;
    }

    void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        // cacheTypeface ignores null, so setting the field to null does not clear the shared cache
        // entry.
        FontManager.cacheTypeface(getKey(), this.typeface);
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean hasFileName() {
        return !TextUtils.isEmpty(fileName);
    }

    @Override
    public boolean equals(Object o) {
        // Two faces are equal when their keys are equal or both null; owner, size and names are
        // not compared.
        boolean eq = false;
        if(o != null && o instanceof FontFace) {
            if(this == o) {
                return true;
            }

            FontFace that = (FontFace) o;
            if(key == null && that.key == null) {
                eq = true;
            } else if (key != null && that.key != null){

                if(key.equals(that.key)) {
                    eq = true;
                } else {
                    eq = false;
                }

            }
        } else {
            eq = false;
        }

        return eq;
    }
}
