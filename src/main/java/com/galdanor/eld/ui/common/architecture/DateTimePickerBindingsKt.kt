/*
 * Binds a TextInputLayout to a DateTimePickerData so that tapping its text field opens a time or
 * date picker, and each confirmed pick updates the shared selected instant. Each binder
 * re-attaches listeners to a picker that the fragment manager restored under tag; otherwise it
 * builds a fresh dialog on each tap. A LiveData observer then formats every new selection into the
 * matching FormField. The local selected flag, captured by all the callbacks, holds that text back
 * until a first pick when initiallyPicked is false.
 */
package com.galdanor.eld.ui.common.architecture

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.galdanor.appcomponents.ui.common.dialog.MaterialDatePickerDialog
import com.galdanor.appcomponents.ui.common.dialog.MaterialTimePickerDialog
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.ui.common.widget.TextInputLayout
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import java.util.Calendar
import java.util.TimeZone
import time.Clock

@SuppressLint("ClickableViewAccessibility")
fun TextInputLayout.bindTimePicker(
    fragmentManager: FragmentManager,
    lifecycleOwner: LifecycleOwner,
    dateTimePickerData: DateTimePickerData,
    timeFormat: String,
    tag: String = "TimePickerDialog",
    cancelable: Boolean = false,
    is24Hour: Boolean = false,
    initiallyPicked: Boolean = true,
    ignoreMinutes: Boolean = false,
    // The picker has no clear action, so a picked time always stays set.
    allowClear: Boolean = true
) {
    bind(lifecycleOwner, dateTimePickerData.timeValidators)

    var selected = initiallyPicked
    // A picker restored by the fragment manager gets its listeners back
    val picker = fragmentManager.findFragmentByTag(tag) as? MaterialTimePicker
    // picker is looked up only once, at bind time, so if none was restored every later tap builds
    // a new MaterialTimePickerDialog.
    if (picker != null) {
        picker.addOnPositiveButtonClickListener {
            selected = true
            // With ignoreMinutes, a pick of 14:37 is stored as setTime(14, 0).
            dateTimePickerData.setTime(picker.hour, if (ignoreMinutes) 0 else picker.minute)
        }
        picker.addOnDismissListener {
            clearFocus()
        }
    }

    // Only ACTION_UP opens the picker. Returning true consumes every event, so touching the field
    // never places a cursor or raises the keyboard. Focus is requested so the field stays active
    // until the dismiss listener clears it.
    this.editText?.setOnTouchListener { _, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> {
                requestFocus()
                val millis = dateTimePickerData.getSelectedTimeMillis()
                // Hour and minute are read from a calendar built for timeZoneOffset, so the picker
                // opens on the wall-clock time of the current selection. Unset data reads as
                // millis 0.
                val calendar = Clock.calendar(millis, dateTimePickerData.timeZoneOffset)
                    .apply {
                        timeInMillis = millis
                    }

                if (picker != null) {
                    // A restored picker is reset to the current selection before it is shown
                    // again.
                    picker.hour = calendar[Calendar.HOUR_OF_DAY]
                    picker.minute = calendar[Calendar.MINUTE]
                    picker.show(fragmentManager, tag)
                } else {
                    MaterialTimePickerDialog(
                        hour = calendar[Calendar.HOUR_OF_DAY],
                        minute = calendar[Calendar.MINUTE],
                        isKeyboardInput = false,
                        is24Hour = is24Hour,
                        onPositiveCallback = { hour, min ->
                            selected = true
                            dateTimePickerData.setTime(hour, if (ignoreMinutes) 0 else min)
                        },
                        dismissListener = {
                            clearFocus()
                        }
                    ).apply { show(fragmentManager, tag) }
                }
            }
        }
        true
    }
    // Focus from the tap or from keyboard navigation hides the soft keyboard instead of allowing
    // typing.
    this.editText?.setOnFocusChangeListener { v, focused ->
        if (focused) {
            KeyboardUtils.hideKeyboard(context, v)
        }
    }

    dateTimePickerData.getSelectedTime().observe(lifecycleOwner) {
        // Text is written only once selected is true, so with initiallyPicked false the field
        // stays empty until a pick is confirmed. The text is formatted in timeZoneOffset, the same
        // zone the picker uses.
        if (selected) {
            val formatter = Clock.formatter(timeFormat)
            val text = Clock.formatMillis(formatter, it, dateTimePickerData.timeZoneOffset)
            dateTimePickerData.timeValidators.setText(text)
            postDelayed({ KeyboardUtils.hideKeyboard(context, this) }, 100)
        }
    }
}

@SuppressLint("ClickableViewAccessibility")
fun TextInputLayout.bindDatePicker(
    fragmentManager: FragmentManager,
    lifecycleOwner: LifecycleOwner,
    dateTimePickerData: DateTimePickerData,
    dateFormat: String,
    initiallyPicked: Boolean = true,
    tag: String = "DatePickerDialog"
) {
    bind(lifecycleOwner, dateTimePickerData.dateValidators)

    var selected = initiallyPicked
    // A picker restored by the fragment manager gets its listeners back
    val picker = fragmentManager.findFragmentByTag(tag) as? MaterialDatePicker<Long>
    if (picker != null) {
        picker.addOnPositiveButtonClickListener {
            // MaterialDatePicker reports the chosen day as UTC midnight millis, so reading the
            // fields in UTC keeps the picked day. Calendar.MONTH is 0-based, which is what setDate
            // expects.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = it
            selected = true
            dateTimePickerData.setDate(
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
        }
        picker.addOnDismissListener {
            clearFocus()
        }
    }

    this.editText?.setOnTouchListener { _, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> {
                requestFocus()
                if (picker != null) {
                    // Unlike the time binder, a restored date picker is shown with the selection
                    // it already held, not the current data.
                    picker.show(fragmentManager, tag)
                } else {
                    val time =
                        Clock.zonedDateTime(dateTimePickerData.getSelectedTimeMillis(), dateTimePickerData.timeZoneOffset)
                    MaterialDatePickerDialog(
                        selection = Clock.toMillis(time.year, time.monthValue - 1, time.dayOfMonth, 0, 0),
                        onPositiveCallback = { year, month, day ->
                            selected = true
                            dateTimePickerData.setDate(year, month, day)
                        },
                        dismissListener = {
                            clearFocus()
                        }
                    ).apply { show(fragmentManager, tag) }
                }
            }
        }
        true
    }
    this.editText?.setOnFocusChangeListener { v, focused ->
        if (focused) {
            KeyboardUtils.hideKeyboard(this.context, v)
        }
    }

    // If one DateTimePickerData backs both binders, a time pick also reformats the date text, and
    // a date pick reformats the time text.
    dateTimePickerData.getSelectedTime().observe(lifecycleOwner) {
        if (selected) {
            val formatter = Clock.formatter(dateFormat)
            val text = Clock.formatMillis(formatter, it, dateTimePickerData.timeZoneOffset)
            dateTimePickerData.dateValidators.setText(text)
        }
    }
}

/**
 * A start-time field titled by title: the title is the field's hint, the time shows as "hh:mm a"
 * and the picker opens in the app's dark or light dialog style (the picker follows the theme).
 */
fun TextInputLayout.bindTimePicker(
    fragmentManager: FragmentManager,
    lifecycleOwner: LifecycleOwner,
    dateTimePickerData: DateTimePickerData,
    title: String,
    dark: Boolean
) {
    // Relies on the full binder's defaults: tag TimePickerDialog, a 12-hour clock, minutes kept,
    // and text shown from the start.
    hint = title
    bindTimePicker(fragmentManager, lifecycleOwner, dateTimePickerData, "hh:mm a")
}
