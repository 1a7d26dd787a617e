/*
 * Builds the cycle snapshot table: one or two rows of day cells, followed by three summary
 * durations. Every setData call clears the table and rebuilds all rows, so it can be called again
 * whenever the snapshot or the selected log changes. Each cell's day start is derived from the
 * cycle start date and a running day index. It is matched to the snapshot's per-day data by exact
 * dayStart equality and marked selected when it falls inside the selected log's segment.
 */
package com.galdanor.eld.ui.log.events.adapter.snapshot

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.core.content.ContextCompat
import app.binding.TableBinding
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.log.SnapshotTimeData
import com.galdanor.eld.ui.utils.MeasurementFormatter
import hos.cycle.CycleSnapshotResult as CycleSnapshot
import lornedex.TimelineCalculator

class EventsSnapshotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = TableBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(
        snapshotResult: CycleSnapshot,
        selectedLogId: LogId,
        timeData: SnapshotTimeData,
        cellClickListener: (Long) -> Unit
    ) {
        val context = binding.tableLayout.context
        val daysCount = snapshotResult.daysCount
        // Cycles longer than a week are split into two rows
        val rowsCount = if (daysCount > 7) 2 else 1

        // Without clearing first, repeated calls would stack a new set of rows under the old ones.
        binding.tableLayout.removeAllViews()

        repeat(rowsCount) { rowIndex ->
            val row = TableRow(context)
            row.showDividers = LinearLayout.SHOW_DIVIDER_BEGINNING or LinearLayout.SHOW_DIVIDER_MIDDLE or LinearLayout.SHOW_DIVIDER_END
            row.dividerDrawable = ContextCompat.getDrawable(context, R.drawable.table_divider)

            // The cells per row come from integer division, so 14 days over 2 rows gives 7 cells
            // in each row.
            for (cellIndex in 0 until daysCount / rowsCount) {
                val cellView = EventsSnapshotCellView(context)
                row.addView(cellView, TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

                // The index continues across rows: with 14 days, cell 2 of row 1 is 2 + 1 * 14 / 2
                // = 9.
                val localDayIndex = (cellIndex + rowIndex * daysCount / rowsCount).toLong()
                // The parent rules are used both to lay out the day starts and for the cell's
                // label.
                val rules = timeData.timelineSplitRules.getParentRules()
                val dayStart: Long = TimelineCalculator.dayStartPlusDaysMillis(
                    timeData.hosCycleStartDate,
                    localDayIndex,
                    rules
                )

                val dayData = snapshotResult.daysData.firstOrNull { it.dayStart == dayStart }
                // The segment is half-open, so a day starting exactly at segmentEnd belongs to the
                // next log.
                val selected = dayStart >= selectedLogId.segmentStart && dayStart < selectedLogId.segmentEnd
                // The click reports the day start recomputed under the full split rules, not the
                // parent rules used for the layout.
                val dayStartMillis = TimelineCalculator.dayStartMillisFor(dayStart, timeData.timelineSplitRules)

                cellView.setData(
                    dayData,
                    dayStart,
                    rules,
                    selected,
                    View.OnClickListener { cellClickListener.invoke(dayStartMillis) }
                )
            }
            binding.tableLayout.addView(row, TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        // The two window totals are formatted with the extra false flag, while the worked total
        // uses the formatter's default.
        binding.textView2.text = MeasurementFormatter.formatDuration(snapshotResult.onDutyInWindowToday, false)
        binding.textView4.text = MeasurementFormatter.formatDuration(snapshotResult.onDutyInWindowTomorrow, false)
        binding.textView6.text = MeasurementFormatter.formatDuration(snapshotResult.worked)
    }
}
