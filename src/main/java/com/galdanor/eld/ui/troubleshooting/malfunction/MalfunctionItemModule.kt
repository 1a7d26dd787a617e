/*
 * Renders malfunction rows in a modular recycler adapter. Each MalfunctionItem pairs a Malfunction
 * with the TimelineSplitRules used to format its time. createViewHolder builds one ItemView per
 * holder, and bind passes each item to that view's setData, which fills the title, date, time and
 * hint. The class is left abstract, so a concrete subclass is needed before it can be attached to
 * an adapter.
 */
package com.galdanor.eld.ui.troubleshooting.malfunction

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galdanor.eld.R
import com.galdanor.eld.state.malfunction.malfunctions.Malfunction
import com.galdanor.eld.ui.common.TypedViewHolder
import time.Clock
import items.ListItem
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.cuttingedge.adapter2recycler.Modules.ItemClickPlugin

internal abstract class MalfunctionItemModule :
    AdapterModule<MalfunctionItemModule.MalfunctionItemViewHolder, MalfunctionItemModule.MalfunctionItem>(),
    ItemClickPlugin<MalfunctionItemModule.MalfunctionItem> {

    /**
     * The split rules travel with each malfunction so every row formats its timestamp in that
     * timeline's time zone and can tell whether the event falls in the current log; isHeader
     * returning false marks it as an ordinary row.
     */
    class MalfunctionItem(
        val malfunction: Malfunction,
        val timelineSplitRules: TimelineSplitRules
    ) : ListItem {
        override fun isHeader() = false
    }

    class MalfunctionItemViewHolder(itemView: ItemView) : TypedViewHolder<ItemView>(itemView)

    class ItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
        /**
         * The formats and the "today" label are read from string resources once per view, and
         * setData reuses them for every item bound to it.
         */
        private val dateFormat = Clock.getDateFormat(context.getString(R.string.log_header_date_format))
        private val timeFormat = Clock.getDateFormat(context.resources.getString(R.string.log_header_time_format))
        private val todayStr = context.getString(R.string.log_header_today)
        private val nameView: TextView
        private val hintView: TextView
        private val dateView: TextView
        private val timeView: TextView

        init {
            // Inflating into this LinearLayout must come first, because the findViewById lookups
            // below search the children it adds.
            View.inflate(context, R.layout.view_log_malfunction, this)
            nameView = findViewById(R.id.log_event_type)
            dateView = findViewById(R.id.log_date)
            timeView = findViewById(R.id.log_time)
            hintView = findViewById(R.id.log_event_does_not_affect_drv_status)
            // The warning icon is the same for every row, so it is set once at construction
            // instead of in setData.
            findViewById<ImageView>(R.id.log_event_icon).apply {
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_24_warning))
            }
        }

        fun setData(data: MalfunctionItem) {
            val time =
                Clock.format(timeFormat, data.malfunction.timestamp, data.timelineSplitRules.timeZone)
            // A timestamp inside the current log shows the today label instead of a date; any
            // other timestamp gets a formatted date, and the !! throws if Clock.format returns
            // null.
            val dateStr = if (TimelineCalculator.isInCurrentLog(data.malfunction.timestamp, data.timelineSplitRules)) {
                todayStr
            } else {
                Clock.format(dateFormat, data.malfunction.timestamp, data.timelineSplitRules.timeZone)!!
            }
            this.nameView.setText(MalfunctionMapper.getTypeTitleRes(data.malfunction.type))
            this.dateView.text = dateStr
            this.timeView.text = time
            // Both branches set visibility because views are recycled: a row reused from a
            // DATA_RECORDING item would otherwise keep its hint visible.
            if (data.malfunction.type == Malfunction.Type.DATA_RECORDING) {
                this.hintView.visibility = View.VISIBLE
            } else {
                this.hintView.visibility = View.GONE
            }
        }
    }

    override fun bind(viewHolder: MalfunctionItemViewHolder, item: MalfunctionItem) {
        viewHolder.getItemView().setData(item)
    }

    override fun createViewHolder(parent: ViewGroup): MalfunctionItemViewHolder {
        return MalfunctionItemViewHolder(ItemView(parent.context))
    }
}
