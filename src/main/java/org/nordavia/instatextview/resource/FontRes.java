package org.nordavia.instatextview.resource;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A font file in the assets.
 */
public class FontRes {
    private final String path;
    private Typeface typeface;

    public FontRes(String path) {
        this.path = path;
    }

    /** The font's typeface, loaded once; null when the file can't be read as a font. */
    public Typeface getTypeface(Context context) {
        // A failed load is not cached, so every call tries again.
        if (typeface == null) {
            try {
                // Throws a RuntimeException when the asset is missing or is not a font.
                typeface = Typeface.createFromAsset(context.getAssets(), path);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return typeface;
    }
}
