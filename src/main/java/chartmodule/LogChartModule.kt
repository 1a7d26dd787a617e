package chartmodule

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.diff.DiffItem
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.log.SnapshotTimeData
import com.galdanor.eld.ui.log.events.adapter.snapshot.EventsSnapshotView
import hos.cycle.CycleSnapshotResult
import items.ListItem

/**
 * Draws the cycle's days as a table of worked hours, the shown log's day marked; a tap on a day
 * reports that day's log start to onDaySelected.
 */
class LogChartModule(
    private val logId: LogId,
    private val snapshotTime: SnapshotTimeData,
    private val onDaySelected: (Long) -> Unit,
) : AdapterModule<TypedViewHolder<EventsSnapshotView>, LogChartModule.SnapshotItem>() {

    class SnapshotItem(val snapshot: CycleSnapshotResult) : ListItem, DiffItem {
        override fun isSelectable(): Boolean = false

        override fun isSameItem(other: DiffItem): Boolean = other is SnapshotItem

        override fun isSameContent(other: DiffItem): Boolean = other is SnapshotItem && snapshot == other.snapshot
    }

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<EventsSnapshotView> {
        val view = EventsSnapshotView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return TypedViewHolder(view)
    }

    override fun bind(viewHolder: TypedViewHolder<EventsSnapshotView>, item: SnapshotItem) {
        viewHolder.getItemView().setData(item.snapshot, logId, snapshotTime, onDaySelected)
    }
}
