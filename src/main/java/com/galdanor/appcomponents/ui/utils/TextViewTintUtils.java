/*
 * Applies a compound-drawable tint list and tint mode to a TextView through TextViewCompat, then
 * passes the same values on to applyTintFilter.
 */
package com.galdanor.appcomponents.ui.utils;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.widget.TextViewCompat;

public class TextViewTintUtils {
    @SuppressLint("RestrictedApi")
    public static void applyTint(@Nullable final TextView textView, final ColorStateList tint, final PorterDuff.Mode tintMode) {
        // A null view is ignored, so callers can pass the result of a lookup without checking it.
        if (textView == null) {
            return;
        }
        // The list and the mode are set separately; a null tint list passed in is handed straight
        // to TextViewCompat.
        TextViewCompat.setCompoundDrawableTintList(textView, tint);
        TextViewCompat.setCompoundDrawableTintMode(textView, tintMode);

        applyTintFilter(textView, tint, tintMode);
    }

    public static void applyTintFilter(final TextView textView, @Nullable final ColorStateList tint, @Nullable final PorterDuff.Mode mode) {
    }

    private static class ColorFilterCache extends LruCache<Integer, PorterDuffColorFilter> {
        ColorFilterCache(final int maxSize) {
            super(maxSize);
        }
    }

    private static final ColorFilterCache COLOR_FILTER_CACHE = new ColorFilterCache(6);
}
