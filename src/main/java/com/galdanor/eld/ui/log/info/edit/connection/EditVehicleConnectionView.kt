/*
 * Shows one connection row: a title plus VIN and vehicle id inputs. The activity calls setData to
 * fill the title, then connectEditData to tie each input to its FormField. That call also moves
 * focus to the matching input whenever the field's focusRequest emits a non-null value.
 */
package com.galdanor.eld.ui.log.info.edit.connection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import app.binding.TextInputFormBinding2
import time.Clock

internal class EditVehicleConnectionView
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) :
    FrameLayout(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {

  private val binding = TextInputFormBinding2
      .inflate(LayoutInflater.from(context), this, true).also {
        InsetHelper.applyInsets(it.titleView)
      }

  fun connectEditData(
    lifecycleOwner: LifecycleOwner,
    vinEditData: FormField,
    vehicleIdEditData: FormField
  ) {
    // Bindings and observers follow lifecycleOwner and are dropped when it is destroyed. Calling
    // this again on the same row adds further observers rather than replacing them.
    binding.vinView.bind(lifecycleOwner, vinEditData)
    binding.vehicleIdView.bind(lifecycleOwner, vehicleIdEditData)

    vinEditData.focusRequest.observe(lifecycleOwner) {
      it?.let {
        binding.vinView.requestFocus()
      }
    }
    vehicleIdEditData.focusRequest.observe(lifecycleOwner) {
      it?.let {
        binding.vehicleIdView.requestFocus()
      }
    }
  }

  fun setData(
    position: Int,
    dateTime: Long?,
    timeZoneId: Long,
    showDateTime: Boolean
  ) {
    // Date/time is shown only when requested and present. For example, position 2 with a timestamp
    // uses label_connection_info with 2 and the time formatted in the entry's timeZoneId. Position
    // 2 without one uses label_connection with just 2.
    binding.titleView.text =
        if (showDateTime && dateTime != null) {
          val dateTimeStr =
              Clock.formatDateTime(
                  Clock.parseTimeZone(context.getString(R.string.event_time_format)),
                  dateTime,
                  timeZoneId
              )
          context.getString(R.string.label_connection_info, position, dateTimeStr)
        } else {
          context.getString(R.string.label_connection, position)
        }
  }
}
