/*
 * Wraps a Material date picker built with an initial selection and turns the picked date into
 * year, month and day for the caller's callback. Listeners are attached only once, in init, so
 * only the callbacks passed to the constructor are registered. show then displays the already
 * configured picker.
 */
package com.galdanor.appcomponents.ui.common.dialog

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import java.util.TimeZone

class MaterialDatePickerDialog(
        selection: Long,
        private val onPositiveCallback: ((Int, Int, Int) -> Unit)?,
        private val dismissListener: DialogInterface.OnDismissListener?
) {
    private val picker = MaterialDatePicker.Builder.datePicker()
            .setSelection(selection)
            .build()

    init {
        // The picker reports a UTC epoch-millisecond value, so a UTC calendar splits it into
        // parts. MONTH is zero-based; for example, a selection of 0 gives (1970, 0, 1).
        onPositiveCallback?.let { callback ->
            val internalCallback: (Long) -> Unit = { selectedDate: Long ->
                val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                calendar.timeInMillis = selectedDate
                callback.invoke(calendar[Calendar.YEAR],
                        calendar[Calendar.MONTH],
                        calendar[Calendar.DAY_OF_MONTH])
            }
            picker.addOnPositiveButtonClickListener { selection: Long ->
                internalCallback(selection)
            }
        }
        if (dismissListener != null) {
            picker.addOnDismissListener { dialog ->
                dismissListener.onDismiss(dialog)
            }
        }
    }

    fun show(fragmentManager: FragmentManager, tag: String) {
        picker.show(fragmentManager, tag)
    }
}
