/*
 * Wraps a text input layout of its own, so that children declared for this view land inside it. It
 * can also show an action icon at the end of the edit text, optionally with a word under it.
 * Showing the icon inflates its container once, adds it beside the input layout and reserves end
 * padding on the edit text, and hiding the icon restores the padding saved before. Each layout
 * pass then moves the icon container so the button is centered on the edit text's vertical middle.
 */
package com.galdanor.eld.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.galdanor.eld.R;

public class TextInputWithIcon extends FrameLayout {

  /**
   * Scratch buffer for window coordinates, shared by all instances; getRelativeLocationY
   * overwrites it on each call.
   */
  private static final int[] tmpLocation = new int[2];

  private final TextInputLayout textInputLayout;
  private AppCompatImageButton actionButton;
  private TextView actionLabel;
  private View.OnClickListener onActionIconClickListener;
  /**
   * Holds the edit text's end padding from before the icon was shown, and it is restored when the
   * icon is hidden.
   */
  private int originalPaddingEnd;

  public TextInputWithIcon(Context context) {
    this(context, null);
  }

  public TextInputWithIcon(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextInputWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.textInputLayout = new TextInputLayout(context);
    // The edit text comes with this view's plain theme, without a filled box's top padding, so the
    // label is given its own room above the text.
    textInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_NONE);
    textInputLayout.setLayoutParams(new LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    // Only android:hint is read here, and the array is recycled at once.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInputWithIcon, defStyleAttr, 0);
    textInputLayout.setHint(a.getText(R.styleable.TextInputWithIcon_android_hint));
    a.recycle();

    // Goes around this class's addView, which would otherwise try to nest the input layout inside
    // itself.
    addDirectChild(textInputLayout);
  }

  private void addDirectChild(View child) {
    super.addView(child, -1, child.getLayoutParams());
  }

  /**
   * Whatever the parameter names suggest, this returns parent's window Y minus view's. Called with
   * this view and the edit text, it gives the edit text's offset inside this view.
   */
  private static int getRelativeLocationY(View view, View parent) {
    parent.getLocationInWindow(tmpLocation);
    int parentY = tmpLocation[1];
    view.getLocationInWindow(tmpLocation);
    return parentY - tmpLocation[1];
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // Every child added from outside, including children inflated from XML, goes into the input
    // layout with its params converted to LinearLayout params; the index is ignored.
    textInputLayout.addView(child, -1, new LinearLayout.LayoutParams(params));
  }

  public void clearActionIcon() {
    setActionIcon(0, null);
  }

  public EditText getEditText() {
    return textInputLayout.getEditText();
  }

  public TextInputLayout getTextInputLayout() {
    return textInputLayout;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    View editText = textInputLayout.getEditText();
    if (editText != null && actionButton != null) {
      // Center the action button vertically against the edit text; its word hangs below it, under
      // the edit text's line
      View action = (View) actionButton.getParent();
      // For example, an edit text 20 px below this view's top and 60 px tall gives centerY 50. A
      // 40 px button then gives buttonTop 30, so a container at top 0 moves down 30.
      int centerY = getRelativeLocationY(this, editText) + editText.getHeight() / 2;
      int buttonTop = centerY - actionButton.getHeight() / 2;
      action.offsetTopAndBottom(buttonTop - action.getTop());
    }
  }

  public void setActionButtonEnabled(boolean enabled) {
    if (actionButton != null) {
      actionButton.setEnabled(enabled);
    }
  }

  public void setActionIcon(int iconId, OnClickListener onClickListener) {
    setActionIcon(iconId, 0, onClickListener);
  }

  /**
   * Shows the icon with the word labelId (0: none) under it; both run the listener.
   */
  public void setActionIcon(int iconId, int labelId, OnClickListener onClickListener) {
    // Icon 0 hides the button and clears its word; if no icon was ever shown there is nothing to
    // undo.
    if (iconId == 0) {
      if (actionButton != null) {
        actionButton.setVisibility(GONE);
        actionLabel.setText(null);
        View editText = textInputLayout.getEditText();
        if (editText != null) {
          editText.setPaddingRelative(
              editText.getPaddingStart(),
              editText.getPaddingTop(),
              originalPaddingEnd,
              editText.getPaddingBottom());
        }
      }
    } else {
      boolean wasVisible = actionButton != null && actionButton.getVisibility() == VISIBLE;
      if (actionButton == null) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.input_icon_action, this, false);
        actionButton = view.findViewById(R.id.action_button);
        actionLabel = view.findViewById(R.id.action_label);
        addDirectChild(view);
      }
      actionButton.setVisibility(VISIBLE);
      actionButton.setImageResource(iconId);
      actionButton.setOnClickListener(onClickListener);
      actionLabel.setText(labelId == 0 ? null : getResources().getText(labelId));
      actionLabel.setOnClickListener(onClickListener);
      View editText = textInputLayout.getEditText();
      if (editText != null) {
        // The padding is saved only when the icon goes from hidden to shown. With an original
        // padding of 16 and a 48 px button, a second call while the icon is visible keeps 16 saved
        // instead of 48, so clearing restores 16.
        if (!wasVisible) {
          originalPaddingEnd = editText.getPaddingEnd();
        }
        // Reserves end padding equal to the button's layout width so text does not run under the
        // icon or its word below it; assumes a fixed width, not a match or wrap constant.
        editText.setPaddingRelative(
            editText.getPaddingStart(),
            editText.getPaddingTop(),
            actionButton.getLayoutParams().width,
            editText.getPaddingBottom());
      }
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // The action button is not touched here; setActionButtonEnabled controls it.
    textInputLayout.setEnabled(enabled);
  }

  public void setError(CharSequence error) {
    textInputLayout.setError(error);
  }
}
