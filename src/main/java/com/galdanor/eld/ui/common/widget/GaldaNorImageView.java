/*
 * Image view that by default draws its drawable clipped to a circle, optionally with a border
 * ring, and caches the rendered circle as a bitmap. The circle's side is the smaller of the view's
 * width and height, recorded in onSizeChanged, and the cached bitmap is centred in the view. The
 * cache is dropped whenever the drawable, the drawable state or the size changes, and onDraw
 * rebuilds it lazily. The border is drawn only when an image tint list is set, using that list's
 * colour for the current drawable state.
 */
package com.galdanor.eld.ui.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galdanor.appcomponents.ui.utils.DimensionUtils;
import com.galdanor.eld.R;

import javax.annotation.CheckForNull;

public class GaldaNorImageView extends AppCompatImageView {
    private final boolean isRounded;
    private final float borderWidth;
    private final int circleInset;
    /**
     * Circle rendered for the current drawable, size and state; null means it must be rebuilt on
     * the next draw.
     */
    @CheckForNull
    private Bitmap bitmapCache;
    /**
     * Both hold the circle's side, min(w, h), and are set only in rounded mode.
     */
    private int height;
    private int width;

    public GaldaNorImageView(Context context) {
        this(context, null);
    }

    public GaldaNorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GaldaNorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context
                .obtainStyledAttributes(attrs, R.styleable.GaldaNorImageView, defStyleAttr, 0);
        // Rounded drawing is the default. With isRounded false, onDraw falls straight back to
        // plain image view drawing and onSizeChanged leaves the cache alone.
        isRounded = attributes.getBoolean(R.styleable.GaldaNorImageView_isRounded, true);
        // The border defaults to 1dp and the circle inset to 0 pixels.
        borderWidth = attributes
                .getDimension(R.styleable.GaldaNorImageView_border_width,
                        DimensionUtils.dpToPx(context, 1));
        circleInset = attributes.getDimensionPixelSize(R.styleable.GaldaNorImageView_circle_inset, 0);
        attributes.recycle();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // The cached circle still shows the old drawable, so it is dropped and a redraw is
        // requested.
        bitmapCache = null;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The border colour depends on the drawable state, so a change such as pressed must
        // re-render the circle.
        bitmapCache = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isRounded) {
            super.onDraw(canvas);
            return;
        }

        Drawable drawable = getDrawable();
        // Draws nothing for a missing drawable or before the view has a size, which also keeps
        // createBitmap from receiving a zero dimension.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        if (bitmapCache == null) {
            bitmapCache = getCircleBitmap(drawable, width, height, circleInset);
        }

        if (bitmapCache != null) {
            // Centres the square in the view; for example, in a 200x120 view the side is 120, so
            // the bitmap is drawn at x 40, y 0.
            canvas.drawBitmap(bitmapCache,
                    Math.abs(getWidth() - width) / 2,
                    Math.abs(getHeight() - height) / 2, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isRounded) {
            width = height = Math.min(w, h);
            // The cached circle was built for the old size.
            bitmapCache = null;
        }
    }

    /**
     * Reuses a BitmapDrawable's bitmap directly. Other drawables are rendered into a new ARGB
     * bitmap at their intrinsic size, or into a 1x1 bitmap when they report none, as a solid
     * colour drawable does.
     */
    private static Bitmap getBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1,
                    1,
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private Bitmap getCircleBitmap(Drawable drawable, int width, int height, int inset) {
        Bitmap source = getBitmap(drawable);
        int wb = source.getWidth();
        int hb = source.getHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);

        RectF fullBorderRect = new RectF(0, 0, width, height);
        RectF innerRect = fullBorderRect;
        // A non-null image tint list turns on the border and shrinks the image circle by the
        // border width on each side.
        ColorStateList borderColor = getImageTintList();
        if (borderColor != null) {
            innerRect = new RectF(borderWidth,
                    borderWidth,
                    width - borderWidth,
                    height - borderWidth);
        }

        // Without a border, innerRect is the same object as fullBorderRect, which is not used
        // again, so the in-place inset has no other effect.
        if (inset > 0) {
            innerRect.inset(inset, inset);
        }

        canvas.drawOval(innerRect, paint);

        // The oval drawn just before acts as a mask; SRC_IN keeps source pixels only where that
        // oval is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect srcRect = new Rect(0, 0, wb, hb);
        // Scales the whole source into innerRect without keeping its aspect ratio.
        canvas.drawBitmap(source, srcRect, innerRect, paint);

        if (borderColor != null) {
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(borderColor
                    .getColorForState(getDrawableState(), borderColor.getDefaultColor()));
            strokePaint.setStrokeWidth(borderWidth);

            // A stroke is centred on its path, so the oval moves in by half the width to keep the
            // ring inside the bitmap. With a side of 120 and a width of 2, the path runs from 1 to
            // 119 and the ring spans 0 to 120.
            fullBorderRect.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawOval(fullBorderRect, strokePaint);
        }

        return canvasBitmap;
    }
}
