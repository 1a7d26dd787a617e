/*
 * Image view that, by default, draws its drawable cropped to a circle instead of the normal
 * rendering. onSizeChanged picks a square side from the shorter edge, onDraw builds the circular
 * bitmap once via getCircleBitmap and caches it, and size, drawable or state changes clear the
 * cache so the next draw rebuilds it. When an image tint is set, the image shrinks and a ring in
 * the tint color for the current state is drawn around it. Rounding, ring width and inset come
 * from styled attributes read in the constructor.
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

import androidx.appcompat.widget.AppCompatImageView;

import com.galdanor.appcomponents.ui.utils.DimensionUtils;

import resources.Styleables;

public class ImageView extends AppCompatImageView {

    /**
     * Ring thickness in pixels, default 1dp; only used when an image tint list is set.
     */
    private final float borderWidth;
    /**
     * Pixels trimmed from every side of the image circle, default 0.
     */
    private final int circleInset;
    private final boolean isRounded;

    /**
     * Cached circular rendering; null means onDraw must rebuild it before drawing.
     */
    private Bitmap bitmap;

    /**
     * Side of the square the circle is drawn in; set only in onSizeChanged and only when rounded.
     */
    private int height;
    private int width;

    public ImageView(final Context context) {
        this(context, null);
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is drawn into a new ARGB
     * bitmap of its intrinsic size, or into a 1x1 bitmap when either intrinsic dimension is not
     * positive.
     */
    private static Bitmap getBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap;

        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Paints an opaque oval, then draws the source with SRC_IN so only pixels inside the oval keep
     * the image, then adds the tint ring if a tint is set.
     */
    private Bitmap getCircleBitmap(Drawable drawable, int width, int height, int circleInset) {
        Bitmap bitmap = getBitmap(drawable);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        Bitmap targetCircle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetCircle);

        RectF dstRectBase = new RectF(0, 0, width, height);
        // Without a tint dstRect is the same object as dstRectBase, so the inset below changes
        // both.
        RectF dstRect = dstRectBase;

        // With a tint, the image is shrunk to leave room for a border ring in the tint color
        ColorStateList colorStateList = getImageTintList();
        if (colorStateList != null) {
            // For a 100 px square and a 3 px border, the image occupies 3..97 on each axis.
            dstRect = new RectF(borderWidth,
                    borderWidth,
                    width - borderWidth,
                    height - borderWidth);
        }

        if (circleInset > 0) {
            dstRect.inset(circleInset, circleInset);
        }

        canvas.drawOval(dstRect, paint);

        // SRC_IN keeps the incoming bitmap only where the oval already has alpha, cutting the
        // image to a circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The whole source is scaled into dstRect without keeping its aspect ratio.
        Rect srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

        if (colorStateList != null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(colorStateList.getColorForState(getDrawableState(),
                    colorStateList.getDefaultColor()));
            paint.setStrokeWidth(borderWidth);

            // A stroke is centred on its path, so insetting by half the width keeps the ring
            // inside the bitmap; a 3 px border puts the path 1.5 px in.
            dstRectBase.inset(borderWidth / 2f, borderWidth / 2f);
            canvas.drawOval(dstRectBase, paint);
        }

        return targetCircle;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The ring color depends on the drawable state, so the cached bitmap is dropped and
        // redrawn.
        bitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With rounding off, the normal AppCompatImageView drawing is used.
        if (!isRounded) {
            super.onDraw(canvas);
            return;
        }

        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        // Creating a zero-sized bitmap throws IllegalArgumentException, so nothing is drawn before
        // the view has a size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        if (bitmap == null) {
            bitmap = getCircleBitmap(drawable, width, height, circleInset);
        }

        if (bitmap != null) {
            // Centers the square in the view: a 120x80 view gives an 80 px square drawn at offset
            // 20, 0.
            canvas.drawBitmap(bitmap,
                Math.abs(getWidth() - width) / 2,
                Math.abs(getHeight() - height) / 2,
                null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (isRounded) {
            // Square side equals the shorter view edge, so the circle fits. The cached bitmap is
            // cleared so it is rebuilt at the new size.
            int size = Math.min(w, h);
            width = size;
            height = size;
            bitmap = null;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable invalidates the cached circle.
        bitmap = null;
        invalidate();
    }

    public ImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Attribute indexes refer to positions in Styleables.IMAGE_VIEW: 2 is read as the rounding
     * flag, 0 as the border width and 1 as the inset in whole pixels.
     */
    public ImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleables.IMAGE_VIEW,
                defStyle, 0);
        isRounded = typedArray.getBoolean(2, true);
        borderWidth = typedArray.getDimension(0, DimensionUtils.dpToPx(context, 1.0F));
        circleInset = typedArray.getDimensionPixelSize(1, 0);
        // A TypedArray is pooled and must be recycled once its values are read.
        typedArray.recycle();
    }
}
