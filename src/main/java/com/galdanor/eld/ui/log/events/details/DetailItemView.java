/*
 * Compound view that stacks a label above a value, both inflated from one layout, and can decorate
 * the value text with start and end drawables. The constructor reads styled attributes once and
 * applies them through the same public setters callers use later to change text or drawables.
 */
package com.galdanor.eld.ui.log.events.details;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdanor.eld.R;

import drawables.DrawableUtils;

import app.styleable.StyleableIds;

public class DetailItemView extends LinearLayout {
  private final TextView labelView;
  private final TextView valueView;
  /**
   * Pixel size used for both sides of every drawable; 0 means each drawable keeps its intrinsic
   * size.
   */
  private final int drawableSize;

  public DetailItemView(Context context) {
    this(context, null);
  }

  public DetailItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setOrientation(LinearLayout.VERTICAL);
    // Inflating must come before the lookups below, which find the label and value views inside
    // this view.
    View.inflate(context, R.layout.view_detail_item, this);

    labelView = findViewById(R.id.detail_item_label);
    valueView = findViewById(R.id.detail_item_value);

    TypedArray ta =
        context.obtainStyledAttributes(attrs, StyleableIds.DetailItemView, defStyleAttr, 0);

    // Read before the drawable setters run, because prepareDrawable sizes drawables from this
    // field.
    drawableSize = ta.getDimensionPixelSize(3, 0);
    int drawablePadding = ta.getDimensionPixelOffset(0, 0);
    if (drawablePadding != 0) {
      valueView.setCompoundDrawablePadding(drawablePadding);
    }
    int drawableStart = ta.getResourceId(1, 0);
    if (drawableStart != 0) {
      setDrawableStart(drawableStart);
    }
    int drawableEnd = ta.getResourceId(2, 0);
    if (drawableEnd != 0) {
      setDrawableEnd(drawableEnd);
    }

    setLabel(ta.getText(5));

    setValue(ta.getText(6));

    // -1 marks the attribute as absent, so an explicit 0 still overrides the layout's margin; the
    // cast requires the value view's layout params to support margins.
    int valueMarginTop =
        ta.getDimensionPixelOffset(4, -1);
    if (valueMarginTop != -1) {
      ViewGroup.MarginLayoutParams layoutParams =
          (ViewGroup.MarginLayoutParams) valueView.getLayoutParams();
      layoutParams.topMargin = valueMarginTop;
    }

    // Recycling comes after every read from the array.
    ta.recycle();
  }

  public void setLabel(int textRes) {
    setLabel(textRes != 0 ? getResources().getText(textRes) : null);
  }

  public void setLabel(CharSequence text) {
    labelView.setText(text);
  }

  public void setValue(int textRes) {
    setValue(textRes != 0 ? getResources().getText(textRes) : null);
  }

  public void setValue(CharSequence text) {
    // Null or empty text, including a 0 resource id passed to setValue(int), shows the not-stated
    // placeholder instead of a blank value.
    if (text == null || text.length() == 0) {
      valueView.setText(R.string.common_not_stated);
    } else {
      valueView.setText(text);
    }
  }

  private Drawable prepareDrawable(int drawableRes) {
    if (drawableRes == 0) {
      return null;
    }

    Drawable drawable = DrawableUtils.getDrawable(getContext(), drawableRes);
    if (drawable != null) {
      // For example, a size of 24 px gives bounds 0,0,24,24 whatever the drawable's own
      // proportions.
      int width = drawableSize == 0 ? drawable.getIntrinsicWidth() : drawableSize;
      int height = drawableSize == 0 ? drawable.getIntrinsicHeight() : drawableSize;
      drawable.setBounds(0, 0, width, height);
    }
    return drawable;
  }

  public void setDrawableEnd(int drawableRes) {
    Drawable end = prepareDrawable(drawableRes);

    // The relative array is ordered start, top, end, bottom; only the end slot is replaced, and a
    // 0 resource clears it.
    Drawable[] drawables = valueView.getCompoundDrawablesRelative();
    valueView.setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
  }

  public void setDrawableStart(int drawableRes) {
    Drawable start = prepareDrawable(drawableRes);

    Drawable[] drawables = valueView.getCompoundDrawablesRelative();
    valueView.setCompoundDrawablesRelative(start, drawables[1], drawables[2], drawables[3]);
  }
}
