package com.galdanor.eld.ui.common.architecture

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.galdanor.eld.ui.common.widget.TextInputLayout
import time.Clock

/**
 * One field that picks a time of [dateTimePickerData] under [title], shown in 24-hour or 12-hour
 * form; with [checkFutureTime] a picked time after now is marked as an error on the field.
 */
fun TextInputLayout.bindDateTimePicker(
    fragmentManager: FragmentManager,
    lifecycleOwner: LifecycleOwner,
    dateTimePickerData: DateTimePickerData,
    title: String,
    is24Time: Boolean = false,
    checkFutureTime: Boolean = false
) {
    hint = title
    bindTimePicker(
        fragmentManager,
        lifecycleOwner,
        dateTimePickerData,
        if (is24Time) "HH:mm" else "hh:mm a",
        is24Hour = is24Time
    )
    if (checkFutureTime) {
        dateTimePickerData.getSelectedTime().observe(lifecycleOwner) {
            if (it > Clock.now()) dateTimePickerData.timeValidators.setError { c -> c.getString(com.galdanor.eld.R.string.u3_time_in_future) }
        }
    }
}
