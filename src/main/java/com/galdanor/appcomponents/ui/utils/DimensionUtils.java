package com.galdanor.appcomponents.ui.utils;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionUtils {
    /**
     * The float result is truncated towards zero, not rounded.
     */
    private static int applyDimension(final Context context, final float value, final int unit) {
        return (int) TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Converts DP to pixels
     *
     * @param context context
     * @param value dp
     * @return pixels
     * @see TypedValue#applyDimension(int, float, DisplayMetrics) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics())
     */
    public static int dpToPx(final Context context, final float value) {
        return applyDimension(context, value, TypedValue.COMPLEX_UNIT_DIP);
    }

    /**
     * The return type is float, but the value is still truncated to an int first.
     */
    public static float spToPx(final Context context, final float value) {
        return applyDimension(context, value, TypedValue.COMPLEX_UNIT_SP);
    }
}
