package selection

import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapterBuilder
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.TypedViewHolder

/**
 * The logs to pick for certification; a tick or untick on a row goes to onChecked.
 */
class SelectLogsAdapter(
    recyclerView: RecyclerView,
    val onChecked: (LogId, Boolean) -> Unit,
) : ModularAdapter<TypedViewHolder<*>, SelectLogsItemHelper.LogItem>(
    ModularAdapterBuilder(recyclerView, ArrayList())
) {
    fun getItems(): List<SelectLogsItemHelper.LogItem> = list

    fun setItems(items: List<SelectLogsItemHelper.LogItem>) = swap(items, false)

    fun updateItems(items: List<SelectLogsItemHelper.LogItem>, notify: Boolean) = swap(items, notify)
}
