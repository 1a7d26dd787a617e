/*
 * Text view that tints its compound drawables through TextViewTintHelper and can add custom
 * drawable states. The constructor reads the tint attributes and applies them once. After that,
 * the tint is reapplied whenever the drawable state changes or new compound drawables are set.
 * setDrawableState merges an extra state array into the view's own, the same way NotificationView
 * does.
 */
package com.galdanor.eld.ui.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Arrays;

public class ExLynkTextView extends AppCompatTextView {
  /**
   * Declared nullable because the super constructor can trigger overrides before this field is
   * assigned.
   */
  @Nullable private final TextViewTintHelper tintHelper;
  @Nullable private int[] drawableState = null;

  public ExLynkTextView(Context context) {
    this(context, null);
  }

  public ExLynkTextView(Context context, AttributeSet attrs) {
    // Defaults to the platform text view style so theme-level text attributes still apply.
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public ExLynkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    tintHelper = new TextViewTintHelper(this);
    tintHelper.loadTintAttributes(attrs, defStyleAttr);
    tintHelper.applyTintCompat();
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // can be called from the super constructor before tintHelper is set
    if (tintHelper != null) {
      tintHelper.applyTint();
    }
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    if (drawableState != null) {
      // Reserves slots for the custom states, which mergeDrawableStates then appends after the
      // view's own.
      final int[] drawableState = super.onCreateDrawableState(extraSpace + this.drawableState.length);
      mergeDrawableStates(drawableState, this.drawableState);
      return drawableState;
    } else {
      return super.onCreateDrawableState(extraSpace);
    }
  }

  @Override
  public void setCompoundDrawables(
      @Nullable Drawable left,
      @Nullable Drawable top,
      @Nullable Drawable right,
      @Nullable Drawable bottom) {
    // Newly set drawables arrive untinted, so the tint is applied again; the null check covers
    // calls made by the super constructor.
    super.setCompoundDrawables(left, top, right, bottom);
    if (tintHelper != null) {
      tintHelper.applyTint();
    }
  }

  @Override
  public void setCompoundDrawablesRelative(
      @Nullable Drawable start,
      @Nullable Drawable top,
      @Nullable Drawable end,
      @Nullable Drawable bottom) {
    super.setCompoundDrawablesRelative(start, top, end, bottom);
    if (tintHelper != null) {
      tintHelper.applyTint();
    }
  }

  public void setDrawableState(@Nullable int[] drawableState) {
    // Unchanged arrays, including two nulls, skip the refresh.
    if (!Arrays.equals(this.drawableState, drawableState)) {
      this.drawableState = drawableState;
      refreshDrawableState();
    }
  }
}
