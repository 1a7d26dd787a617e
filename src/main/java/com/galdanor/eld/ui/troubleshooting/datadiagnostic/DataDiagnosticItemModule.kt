/*
 * Shows each data diagnostic as a list row through an adapter module, with click handling added by
 * ItemClickPlugin. createViewHolder builds an ItemView and wraps it in an ItemViewHolder. bind
 * then passes each DataDiagnosticItem to setData, which fills the name, date and time columns. The
 * item carries its TimelineSplitRules along with the diagnostic, so each row can decide "today"
 * and pick its time zone without any shared state.
 */
package com.galdanor.eld.ui.troubleshooting.datadiagnostic

import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.cuttingedge.adapter2recycler.Modules.ItemClickPlugin
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic
import com.galdanor.eld.ui.common.TypedViewHolder
import time.Clock
import items.ListItem
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules

abstract class DataDiagnosticItemModule :
    AdapterModule<DataDiagnosticItemModule.ItemViewHolder, DataDiagnosticItemModule.DataDiagnosticItem>(),
    ItemClickPlugin<DataDiagnosticItemModule.DataDiagnosticItem>
{
    class ItemViewHolder(
        itemView: ItemView
    ) : TypedViewHolder<ItemView>(itemView)

    /**
     * Pairs a diagnostic with the split rules used to format its timestamp, and is never a header
     * row.
     */
    class DataDiagnosticItem(
        val dataDiagnostic: DataDiagnostic,
        val timelineSplitRules: TimelineSplitRules
    ) : ListItem {
        override fun isHeader() = false
    }

    class ItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defRes: Int = 0
    ) : LinearLayout(context, attrs, defStyle, defRes) {
        /**
         * Both formats are built once per view from resource patterns and reused on every rebind.
         */
        private val dateFormat = Clock.getDateFormat(resources.getString(R.string.date_format))
        private val timeFormat = Clock.getDateFormat(resources.getString(R.string.time_format))

        private val nameView: TextView
        private val dateView: TextView
        private val timeView: TextView

        private val todayStr: String

        init {
            // Inflates the layout into this LinearLayout, so it has to run before the findViewById
            // lookups below.
            inflate(context, R.layout.item_file_malfunction_event, this)

            todayStr = context.getString(R.string.list_time_today)

            nameView = findViewById(R.id.item_file_event_name)
            dateView = findViewById(R.id.item_file_event_date)
            timeView = findViewById(R.id.item_file_event_time)

            findViewById<ImageView>(R.id.item_file_event_icon).setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_event)
            )
        }

        /**
         * Overwrites all three text fields on every call, so a recycled view never keeps text from
         * an earlier item.
         */
        fun setData(data: DataDiagnosticItem) {
            val nameTypeStr = DataDiagnosticMapper.getTypeTitleResId(data.dataDiagnostic.type)
            // A timestamp that falls in the current log, as decided by the split rules, shows the
            // "today" string in place of a date.
            val dateStr = if (TimelineCalculator.isInCurrentLog(data.dataDiagnostic.timestamp, data.timelineSplitRules)) {
                todayStr
            } else {
                Clock.formatTimestamp(dateFormat, data.dataDiagnostic.timestamp, data.timelineSplitRules.timeZone)!!
            }

            nameView.setText(nameTypeStr)
            dateView.text = dateStr
            // The time column is always filled, even when the date column reads "today", and uses
            // the same time zone as the date.
            timeView.text = Clock.formatTimestamp(timeFormat, data.dataDiagnostic.timestamp, data.timelineSplitRules.timeZone)
        }
    }

    override fun bind(viewHolder: ItemViewHolder, item: DataDiagnosticItem) {
        viewHolder.getItemView().setData(item)
    }

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        val itemView = ItemView(parent.context)
        // Full width and content height, so each row spans the list and grows with its text.
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return ItemViewHolder(itemView)
    }
}
