/*
 * A compound view for picking one of four duty statuses from a radio group, with a personal-use
 * switch shown only under off duty and a yard-moves switch shown only under on duty. Radio and
 * switch changes are turned into duty/special code pairs and reported to a StatusListener. The
 * isEnableChangeListener flag mutes those callbacks during setStatus and the framework's state
 * restore. lastSpecialStatus and restoreSpecialStatus let a special status set by setStatus be
 * re-applied when the user comes back to off duty or on duty. Layout visibility and both restore
 * fields survive configuration changes inside a wrapping Bundle.
 */
package com.galdanor.eld.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

import app.styleable.StyleableIds;

import com.galdanor.eld.R;

import java.util.Objects;

public final class SelectDutyStatusView extends LinearLayout {
  /**
   * Bundle keys under which onSaveInstanceState stores the superclass state next to this view's
   * own flags, read back by onRestoreInstanceState.
   */
  private static final String EXTRA_IS_YARD_MOVES_LAYOUT_VISIBLE =
      "SelectDutyStatus.IS_YARD_MOVES_LAYOUT_VISIBLE";
  private static final String EXTRA_IS_PERSONAL_USE_LAYOUT_VISIBLE =
      "SelectDutyStatus.IS_PERSONAL_USE_LAYOUT_VISIBLE";
  private static final String EXTRA_SAVE_STATE = "SelectDutyStatus.SAVE_STATE";
  private static final String EXTRA_LAST_SPECIAL_STATUS =
      "SelectDutyStatus.EXTRA_LAST_SPECIAL_STATUS";
  private static final String EXTRA_RESTORE_LAST_SPECIAL_STATUS =
      "SelectDutyStatus.EXTRA_RESTORE_LAST_SPECIAL_STATUS";

  private final RadioGroup statusRadioGroup;
  private final SwitchCompat yardMovesSwitch;
  private final View yardMovesLayout;
  private final SwitchCompat personalUseSwitch;
  private final View personalUseLayout;
  private final DutyStatusRadioButton drivingStatusView;
  private final DutyStatusRadioButton onDutyStatusView;
  private final DutyStatusRadioButton sbStatusView;
  private final DutyStatusRadioButton offDutyStatusView;

  private StatusListener listener;
  /**
   * While false, the radio and switch listeners do nothing, so programmatic changes neither notify
   * the listener nor clear restoreSpecialStatus; it also stops the radio listener's own setChecked
   * calls from re-entering the switch listeners.
   */
  private boolean isEnableChangeListener = true;
  /**
   * True until the user toggles either switch; while true, selecting off duty or on duty re-checks
   * the switch that matches lastSpecialStatus.
   */
  private boolean restoreSpecialStatus = true;
  /**
   * Special code last passed to setStatus; null until setStatus runs or a saved value is restored.
   */
  private Integer lastSpecialStatus;
  private boolean hideDrivingStatus;
  private boolean hideYardMovesStatus;
  private boolean hidePersonalUseStatus;

  public SelectDutyStatusView(Context context) {
    this(context, null);
  }

  public SelectDutyStatusView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SelectDutyStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Get attributes
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.dutyStatusAttrs, 0, 0);
    try {
      // Indices are positions in StyleableIds.dutyStatusAttrs: 0 hides driving, 2 yard moves and 1
      // personal use, so reordering that array changes which flag each one sets.
      hideDrivingStatus = a.getBoolean(0, false);
      hideYardMovesStatus = a.getBoolean(2, false);
      hidePersonalUseStatus = a.getBoolean(1, false);
    } finally {
      a.recycle();
    }

    // Inflate view
    inflate(getContext(), R.layout.layout_select_duty_status, this);

    statusRadioGroup = findViewById(R.id.statusRadioGroup);
    yardMovesSwitch = findViewById(R.id.yard_move_switch);
    yardMovesLayout = findViewById(R.id.yard_move_layout);
    personalUseSwitch = findViewById(R.id.personal_use_sw);
    personalUseLayout = findViewById(R.id.personal_use_layout);
    drivingStatusView = findViewById(R.id.driving_status);
    onDutyStatusView = findViewById(R.id.on_duty_status);
    sbStatusView = findViewById(R.id.sb_status);
    offDutyStatusView = findViewById(R.id.off_duty_status);

    // Weight sum follows the number of visible status buttons: 3 with driving gone, 4 otherwise.
    statusRadioGroup.setWeightSum(hideDrivingStatus ? 3f : 4f);
    drivingStatusView.setVisibility(hideDrivingStatus ? View.GONE : View.VISIBLE);
    // Starts with nothing checked, so getSelectedDutyCode returns null until a choice is made.
    statusRadioGroup.clearCheck();
    statusRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
      if (isEnableChangeListener) {
        // Muted for the whole switch so the setChecked calls below don't also fire the switch
        // listeners, which would report a second status and clear restoreSpecialStatus.
        isEnableChangeListener = false;

        switch (checkedId) {
          case R.id.driving_status: {
            yardMovesLayout.setVisibility(View.GONE);
            personalUseLayout.setVisibility(View.GONE);
            yardMovesSwitch.setChecked(false);
            personalUseSwitch.setChecked(false);

            if (listener != null) {
              listener.onStatusSelected(3, 0);
            }
            break;
          }
          case R.id.off_duty_status: {
            // Yard moves disabled for off duty status
            yardMovesLayout.setVisibility(View.GONE);
            yardMovesSwitch.setChecked(false);

            if (!hidePersonalUseStatus) {
              // Personal use enabled for off duty status
              personalUseLayout.setVisibility(View.VISIBLE);
            }

            // Example: after setStatus(1, 1) the user picks sleeper berth (which unchecks personal
            // use) and then off duty again; the switch is re-checked and (1, 1) is reported,
            // unless a switch was toggled by hand in between.
            if (restoreSpecialStatus && Objects.equals(lastSpecialStatus, 1)) {
              personalUseSwitch.setChecked(true);
            }

            // The switch state, possibly just restored above, decides whether off duty is reported
            // with special code 1 or 0.
            if (personalUseSwitch.isChecked()) {
              if (listener != null) {
                listener.onStatusSelected(1, 1);
              }
            } else {
              if (listener != null) {
                listener.onStatusSelected(1, 0);
              }
            }
            break;
          }
          case R.id.on_duty_status: {
            // Personal use disabled for on duty status
            personalUseLayout.setVisibility(View.GONE);
            personalUseSwitch.setChecked(false);

            if (!hideYardMovesStatus) {
              // Yard moves enabled for on duty status
              yardMovesLayout.setVisibility(View.VISIBLE);
            }

            if (restoreSpecialStatus
                    && Objects.equals(lastSpecialStatus, 2)) {
              yardMovesSwitch.setChecked(true);
            }

            // Reports on duty as code 4 with special 2 when yard moves is checked, otherwise 0.
            if (yardMovesSwitch.isChecked()) {
              if (listener != null) {
                listener.onStatusSelected(4, 2);
              }
            } else {
              if (listener != null) {
                listener.onStatusSelected(4, 0);
              }
            }

            break;
          }
          case R.id.sb_status: {
            yardMovesLayout.setVisibility(View.GONE);
            personalUseLayout.setVisibility(View.GONE);
            yardMovesSwitch.setChecked(false);
            personalUseSwitch.setChecked(false);

            if (listener != null) {
              listener.onStatusSelected(2, 0);
            }
            break;
          }
          // Reached when the group is cleared (RadioGroup reports -1) or on an unknown id; hides
          // both layouts without notifying the listener.
          default: {
            yardMovesLayout.setVisibility(View.GONE);
            personalUseLayout.setVisibility(View.GONE);
            break;
          }
        }

        // Only reset inside the guard: if setStatus already cleared the flag, this callback did
        // nothing and setStatus restores it itself.
        isEnableChangeListener = true;
      }
    });
    // Reached only while the flag is true, so the radio listener's own unchecking never gets here;
    // turning off restoreSpecialStatus keeps the user's choice from being overridden by
    // lastSpecialStatus later.
    personalUseSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isEnableChangeListener) {
        // Disable auto change switch status on change duty status
        restoreSpecialStatus = false;

        if (listener != null) {
          // Always paired with off duty code 1, the only status under which this switch's layout
          // is shown.
          listener.onStatusSelected(1, isChecked ? 1 : 0);
        }
      }
    });
    yardMovesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isEnableChangeListener) {
        // Disable auto change switch status on change duty status
        restoreSpecialStatus = false;

        if (listener != null) {
          // Always paired with on duty code 4, reporting special code 2 when checked.
          listener.onStatusSelected(4, isChecked ? 2 : 0);
        }
      }
    });
  }

  @Override
  protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    // Child views restoring their checked state fire the change listeners; muting them here avoids
    // spurious listener calls and keeps restoreSpecialStatus as restored.
    isEnableChangeListener = false;
    super.dispatchRestoreInstanceState(container);
    isEnableChangeListener = true;
  }

  /**
   * Maps the checked radio id to its duty code, or null when nothing is checked.
   */
  public Integer getSelectedDutyCode() {
    switch (statusRadioGroup.getCheckedRadioButtonId()) {
      case R.id.driving_status:
        return 3;
      case R.id.off_duty_status:
        return 1;
      case R.id.on_duty_status:
        return 4;
      case R.id.sb_status:
        return 2;
      default:
        return null;
    }
  }

  /**
   * A switch counts only under its own duty: on duty with yard moves checked gives 2, off duty
   * with personal use checked gives 1, anything else gives 0.
   */
  public int getSelectedSpecialCode() {
    if (Objects.equals(getSelectedDutyCode(), 4) && yardMovesSwitch.isChecked()) {
      return 2;
    }

    if (Objects.equals(getSelectedDutyCode(), 1) && personalUseSwitch.isChecked()) {
      return 1;
    }

    return 0;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // Only a Bundle unwraps; any other Parcelable is handed to the superclass unchanged.
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;
      state = bundle.getParcelable(EXTRA_SAVE_STATE);

      yardMovesLayout.setVisibility(bundle.getBoolean(EXTRA_IS_YARD_MOVES_LAYOUT_VISIBLE) ? View.VISIBLE : View.GONE);
      personalUseLayout.setVisibility(bundle.getBoolean(EXTRA_IS_PERSONAL_USE_LAYOUT_VISIBLE) ? View.VISIBLE : View.GONE);

      restoreSpecialStatus = bundle.getBoolean(EXTRA_RESTORE_LAST_SPECIAL_STATUS);
      // The key is absent when lastSpecialStatus was null at save time, in which case the field
      // keeps its current value.
      if (bundle.containsKey(EXTRA_LAST_SPECIAL_STATUS)) {
        lastSpecialStatus = bundle.getInt(EXTRA_LAST_SPECIAL_STATUS);
      }
    }
    super.onRestoreInstanceState(state);
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Bundle saveState = new Bundle();
    // The superclass state is nested so onRestoreInstanceState can hand it back unchanged.
    saveState.putParcelable(EXTRA_SAVE_STATE, super.onSaveInstanceState());

    saveState.putBoolean(EXTRA_IS_YARD_MOVES_LAYOUT_VISIBLE, yardMovesLayout.getVisibility() == View.VISIBLE);
    saveState.putBoolean(EXTRA_IS_PERSONAL_USE_LAYOUT_VISIBLE, personalUseLayout.getVisibility() == View.VISIBLE);

    saveState.putBoolean(EXTRA_RESTORE_LAST_SPECIAL_STATUS, restoreSpecialStatus);
    if (lastSpecialStatus != null) {
      saveState.putInt(EXTRA_LAST_SPECIAL_STATUS, lastSpecialStatus);
    }
    return saveState;
  }

  /**
   * Marks which button is shown as active, separate from the checked selection; all four are
   * cleared first, so null or an unknown code leaves none active.
   */
  public void setActiveDutyStatus(Integer dutyCode) {
    drivingStatusView.setStateActive(false);
    onDutyStatusView.setStateActive(false);
    sbStatusView.setStateActive(false);
    offDutyStatusView.setStateActive(false);

    if (dutyCode != null) {
      switch (dutyCode) {
        case 3: {
          drivingStatusView.setStateActive(true);
          break;
        }
        case 1: {
          offDutyStatusView.setStateActive(true);
          break;
        }
        case 4: {
          onDutyStatusView.setStateActive(true);
          break;
        }
        case 2: {
          sbStatusView.setStateActive(true);
          break;
        }
      }
    }
  }

  /**
   * Applies the same weight and visibility rule as the constructor; the checked selection is left
   * as is.
   */
  public void setHideDrivingStatus(boolean hide) {
    hideDrivingStatus = hide;

    statusRadioGroup.setWeightSum(hideDrivingStatus ? 3f : 4f);
    drivingStatusView.setVisibility(hideDrivingStatus ? View.GONE : View.VISIBLE);
  }

  /**
   * The layout shows only when not hidden and off duty is checked; the switch's state is not
   * changed.
   */
  public void setHidePersonalUseStatus(boolean hide) {
    hidePersonalUseStatus = hide;

    personalUseLayout.setVisibility(!hidePersonalUseStatus
            && statusRadioGroup.getCheckedRadioButtonId() == R.id.off_duty_status ? View.VISIBLE : View.GONE);
  }

  /**
   * The layout shows only when not hidden and on duty is checked; the switch's state is not
   * changed.
   */
  public void setHideYardMovesStatus(boolean hide) {
    hideYardMovesStatus = hide;

    yardMovesLayout.setVisibility(!hideYardMovesStatus
            && statusRadioGroup.getCheckedRadioButtonId() == R.id.on_duty_status ? View.VISIBLE : View.GONE);
  }

  public void setListener(StatusListener listener) {
    this.listener = listener;
  }

  /**
   * Selects a status programmatically with listeners muted, so no StatusListener call is made and
   * restoreSpecialStatus stays as it was.
   */
  public void setStatus(int dutyCode, int specialCode) {
    isEnableChangeListener = false;

    // Stored so a later user return to the matching duty can re-apply it while
    // restoreSpecialStatus is true.
    lastSpecialStatus = specialCode;
    // Each switch is checked only for its own code; 0 or any other value unchecks both.
    personalUseSwitch.setChecked(specialCode == 1);
    yardMovesSwitch.setChecked(specialCode == 2);

    switch (dutyCode) {
      case 3:
        statusRadioGroup.check(R.id.driving_status);
        break;
      case 4:
        statusRadioGroup.check(R.id.on_duty_status);
        break;
      case 1:
        statusRadioGroup.check(R.id.off_duty_status);
        break;
      case 2:
        statusRadioGroup.check(R.id.sb_status);
        break;
      // An unknown duty code leaves the current radio selection checked but hides both layouts.
      default:
        yardMovesLayout.setVisibility(View.GONE);
        personalUseLayout.setVisibility(View.GONE);
        break;
    }

    isEnableChangeListener = true;
  }

  // Duty codes: 1 off duty, 2 sleeper berth, 3 driving, 4 on duty.
  // Special codes: 0 none, 1 personal use, 2 yard moves.
  public interface StatusListener {
    /**
     * Receives a duty code and special code pair; driving and sleeper berth always come with
     * special code 0.
     */
    void onStatusSelected(int dutyCode, int specialCode);
  }
}
