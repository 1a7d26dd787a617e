/*
 * Resolves a theme attribute of the context to a color int, falling back to 0 (transparent) when
 * the attribute yields no color.
 */
package com.galdanor.eld.ui.utils;

import android.content.Context;

import androidx.appcompat.widget.TintTypedArray;

public final class ThemeAttributes {

    public static final ThemeAttributes INSTANCE = new ThemeAttributes();

    private static final int[] attrBuffer = new int[1];

    private ThemeAttributes() {
    }

    public static final int resolveAttr(Context context, int attrId) {
        int[] buffer = attrBuffer;
        buffer[0] = attrId;

        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, null, buffer);
        try {
            return typedArray.getColor(0, 0x00000000);
        } finally {
            // Recycled in finally, so the typed array is released even if getColor throws.
            typedArray.recycle();
        }
    }
}
