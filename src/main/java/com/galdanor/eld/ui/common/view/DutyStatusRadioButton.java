/*
 * Radio button that adds the custom state_active drawable state while its active flag is on, so
 * drawables can react to it. The flag is kept across state saving by a SavedState parcel that
 * wraps the parent's state. Every change to the flag refreshes the drawable state.
 */
package com.galdanor.eld.ui.common.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.galdanor.eld.R;

public class DutyStatusRadioButton extends AppCompatRadioButton {
  private static final int[] STATE_ACTIVE = { R.attr.state_active };

  public DutyStatusRadioButton(Context context) {
    super(context);
  }

  public DutyStatusRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DutyStatusRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private boolean isActiveStatus;

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    if (isActiveStatus) {
      // One extra slot is reserved for STATE_ACTIVE, and mergeDrawableStates writes it into the
      // first free position of the array.
      final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
      View.mergeDrawableStates(drawableState, STATE_ACTIVE);
      return drawableState;
    } else {
      return super.onCreateDrawableState(extraSpace);
    }
  }

  public void setStateActive(boolean isActiveStatus) {
    // Skips the refresh when the value does not change.
    if (this.isActiveStatus != isActiveStatus) {
      this.isActiveStatus = isActiveStatus;
      refreshDrawableState();
    }
  }

  /**
   * Carries the active flag next to the parent's saved state through a Parcel.
   */
  static class SavedState extends BaseSavedState {
    boolean isActive;

    SavedState(Parcelable superState) {
      super(superState);
    }

    private SavedState(Parcel in) {
      super(in);
      // readValue matches the writeValue in writeToParcel. Both happen after the super state, so
      // the read order follows the write order.
      isActive = ((Boolean) in.readValue(null));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeValue(isActive);
    }

    @Override
    public String toString() {
      return "DutyStatusRadioButton.SavedState{"
              + Integer.toHexString(System.identityHashCode(this))
              + " isActive=" + isActive + "}";
    }

    /**
     * The framework uses this to rebuild SavedState and SavedState arrays from a parcel.
     */
    public static final Creator<SavedState> CREATOR =
            new Creator<SavedState>() {
              @Override
              public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
              }

              @Override
              public SavedState[] newArray(int size) {
                return new SavedState[size];
              }
            };
  }

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState ss = new SavedState(superState);
    ss.isActive = isActiveStatus;

    return ss;
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    // The cast is unconditional, so the state passed in must be the SavedState made by
    // onSaveInstanceState.
    SavedState ss = (SavedState) state;

    super.onRestoreInstanceState(ss.getSuperState());
    isActiveStatus = ss.isActive;
    // The drawable state is refreshed here, so the restored active flag shows right away.
    refreshDrawableState();
    requestLayout();
  }
}
