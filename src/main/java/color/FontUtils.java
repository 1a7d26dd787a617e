package color;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

/**
 * Loads the app's fonts; where a font cannot be loaded the default typeface stands in.
 */
public final class FontUtils {

    private FontUtils() {
    }

    @NonNull
    public static Typeface getTypeface(@NonNull Context context, @FontRes int fontRes) {
        Typeface typeface = null;
        try {
            typeface = ResourcesCompat.getFont(context, fontRes);
        } catch (RuntimeException e) {
            // Missing or unreadable font: fall through to the default.
        }
        return typeface != null ? typeface : Typeface.DEFAULT;
    }

    @NonNull
    public static Typeface getFont(@NonNull Context context, @FontRes int fontRes) {
        return getTypeface(context, fontRes);
    }
}
