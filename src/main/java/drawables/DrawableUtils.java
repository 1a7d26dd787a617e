package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads drawables, vector ones included, for the current theme.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    @Nullable
    public static Drawable getDrawable(Context context, @DrawableRes int drawableRes) {
        return AppCompatResources.getDrawable(context, drawableRes);
    }
}
