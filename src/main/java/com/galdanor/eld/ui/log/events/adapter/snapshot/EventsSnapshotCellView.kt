/*
 * Draws one day cell of the cycle table: a day label, a restart marker and the time worked that
 * day. The parent table creates one cell per day and calls setData once with that day's data, or
 * null when the snapshot has none, along with the selection state and a click listener.
 */
package com.galdanor.eld.ui.log.events.adapter.snapshot

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.binding.TripleTextBinding
import com.galdanor.eld.R
import com.galdanor.eld.ui.utils.MeasurementFormatter
import hos.cycle.CycleDay as DayData
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import time.Clock

class EventsSnapshotCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = TripleTextBinding.inflate(LayoutInflater.from(context), this, true)
    private val dateFormat = Clock.formatterOf(context.getString(R.string.day_name_format))

    fun setData(
        dayData: DayData?,
        dayStart: Long,
        timelineSplitRules: TimelineSplitRules,
        selected: Boolean,
        onClickListener: View.OnClickListener
    ) {
        // The label reads "today" when dayStart falls in the current log under these split rules,
        // and otherwise is dayStart formatted with the day name pattern in the rules' time zone.
        val isTodaySegment = TimelineCalculator.isInCurrentLog(dayStart, timelineSplitRules)

        binding.lynkTextView.text = if (isTodaySegment) {
            context.getString(R.string.today)
        } else {
            Clock.format(dateFormat, dayStart, timelineSplitRules.timeZone)
        }

        isActivated = selected
        binding.lynkTextView2.isVisible = dayData?.hasRestart ?: false
        // A missing day and a day whose worked time is zero or less both show a disabled "0", so
        // only positive durations reach the formatter.
        if (dayData != null && dayData.worked > 0) {
            binding.lynkTextView3.text = MeasurementFormatter.formatDuration(dayData.worked)
            binding.lynkTextView3.isEnabled = true
        } else {
            binding.lynkTextView3.text = "0"
            binding.lynkTextView3.isEnabled = false
        }
        // Selection is applied to both the whole cell and the worked-time text so each can style
        // itself from its activated state.
        binding.lynkTextView3.isActivated = selected
        binding.root.setOnClickListener(onClickListener)
    }
}
