/*
 * Pairs each dashboard information item with two string resources, a title and an explanatory info
 * text, which the two getters return.
 */
package com.galdanor.eld.ui.dashboard.hosinformation;

import androidx.annotation.StringRes;

import com.galdanor.eld.R;

public enum HosInformation {
    SHIFT_DRIVING(R.string.dash_text_shift_driving, R.string.dash_text_shift_driving_info),
    SHIFT_ONDUTY(R.string.dash_text_shift_on_duty, R.string.dash_text_shift_on_duty_info),
    SHIFT(R.string.dash_shift_title, R.string.dash_shift_info),

    DETAILED_DRIVING(R.string.dash_text_driving, R.string.dash_text_driving_info),
    DETAILED_ONDUTY(R.string.dash_text_on_duty, R.string.dash_text_on_duty_info),
    DETAILED_OFFDUTY(R.string.dash_text_off_duty, R.string.dash_text_off_duty_info),
    RESET_WINDOW(R.string.dash_text_reset_window, R.string.dash_text_reset_window_info),
    RESET_CYCLE(R.string.dash_text_reset_cycle, R.string.dash_text_reset_cycle_info);

    private final int titleResId;
    private final int infoResId;

    HosInformation(@StringRes int titleResId, @StringRes int infoResId) {
        this.titleResId = titleResId;
        this.infoResId = infoResId;
    }

    public final int getInfoResId() {
        return infoResId;
    }

    public final int getTitleResId() {
        return titleResId;
    }
}
