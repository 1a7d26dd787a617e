/*
 * Holds a tint color list read from a TextView's attributes and passes it to TextViewTintUtils
 * with SRC_IN mode. loadTintAttributes must run first: until it finds the tint attribute, the list
 * stays null and both apply methods do nothing.
 */
package com.galdanor.eld.ui.common.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.TintTypedArray;

import com.galdanor.appcomponents.ui.utils.TextViewTintUtils;
import com.galdanor.eld.R;

/**
 * Reads a tint color list from the view attributes and applies it to a {@link TextView}.
 */
final class TextViewTintHelper {
  private final TextView textView;

  private ColorStateList tintList;

  TextViewTintHelper(TextView textView) {
    this.textView = textView;
  }

  void applyTint() {
    if (tintList != null) {
      TextViewTintUtils.applyTintFilter(textView, tintList, PorterDuff.Mode.SRC_IN);
    }
  }

  /**
   * When the attribute is absent, any list loaded earlier stays in place.
   */
  void loadTintAttributes(AttributeSet attrs, int defStyleAttr) {
    TintTypedArray a = TintTypedArray.obtainStyledAttributes(textView.getContext(), attrs, R.styleable.TextViewWithRightTintIcon, defStyleAttr, 0);
    if (a.hasValue(R.styleable.TextViewWithRightTintIcon_textViewRightTintIconTint)) {
      tintList = a.getColorStateList(R.styleable.TextViewWithRightTintIcon_textViewRightTintIconTint);
    }
    a.recycle();
  }

  /**
   * Uses the same null guard as applyTint, but hands the list to TextViewTintUtils.applyTint
   * instead of applyTintFilter.
   */
  void applyTintCompat() {
    if (tintList != null) {
      TextViewTintUtils.applyTint(textView, tintList, PorterDuff.Mode.SRC_IN);
    }
  }
}
