/*
 * Builds a Material time picker from the given hour, minute, clock format and input mode. It
 * reports the chosen hour and minute to an optional callback when the positive button is pressed,
 * and forwards dismissal to an optional listener.
 */
package com.galdanor.appcomponents.ui.common.dialog

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.google.android.material.timepicker.MaterialTimePicker

class MaterialTimePickerDialog(
        hour: Int,
        minute: Int,
        is24Hour: Boolean,
        isKeyboardInput: Boolean,
        private val onPositiveCallback: ((Int, Int) -> Unit)?,
        private val dismissListener: DialogInterface.OnDismissListener?
) {
    private val picker: MaterialTimePicker = MaterialTimePicker.Builder()
            .setTimeFormat(if (is24Hour) 1 else 0)
            .setInputMode(if (isKeyboardInput) 1 else 0)
            .setHour(hour)
            .setMinute(minute)
            .build()

    init {
        onPositiveCallback?.let { callback ->
            picker.addOnPositiveButtonClickListener { callback.invoke(picker.hour, picker.minute) }
        }

        if (dismissListener != null) {
            picker.addOnDismissListener { dialog: DialogInterface ->
                dismissListener.onDismiss(dialog)
            }
        }
    }

    fun show(fragmentManager: FragmentManager, tag: String) {
        picker.show(fragmentManager, tag)
    }
}
