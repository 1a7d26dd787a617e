package selection

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.ui.diff.DiffItem
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.log.certify.select_logs.LogForCertifyUiData
import com.galdanor.eld.ui.utils.DateRangeFormatter
import items.ListItem
import lornedex.TimelineSplitRules

/**
 * Draws a log to certify as a checkbox row titled with the log's day.
 */
class SelectLogsItemHelper(
    private val formatter: DateRangeFormatter,
    private val rules: TimelineSplitRules,
) : AdapterModule<TypedViewHolder<CheckBox>, SelectLogsItemHelper.LogItem>() {

    private var adapter: SelectLogsAdapter? = null

    class LogItem(val data: LogForCertifyUiData) : ListItem, DiffItem {
        override fun isSameItem(other: DiffItem): Boolean = other is LogItem && data.logId == other.data.logId

        override fun isSameContent(other: DiffItem): Boolean = other is LogItem && data == other.data
    }

    override fun attachTo(adapter: ModularAdapter<*, *>) {
        this.adapter = adapter as? SelectLogsAdapter
        super.attachTo(adapter)
    }

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<CheckBox> {
        val view = CheckBox(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return TypedViewHolder(view)
    }

    override fun bind(viewHolder: TypedViewHolder<CheckBox>, item: LogItem) {
        val view = viewHolder.getItemView()
        view.setOnCheckedChangeListener(null)
        view.text = formatter.formatStartDateOrDefault(item.data.logId.segmentStart, rules, false)
        view.isChecked = item.data.isChecked
        view.setOnCheckedChangeListener { _, checked -> adapter?.onChecked?.invoke(item.data.logId, checked) }
    }
}
