/*
 * Creates and binds a connection-state view for a PlaceholderItem. The item carries no data, so
 * binding only applies the module's enabled flag to the view.
 */
package dashboard.panel

import android.view.ViewGroup
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.common.view.connectionstate.ConnectionStateView
import com.cuttingedge.adapter2recycler.Modules.AdapterModule

class ConnectionStateModule :
    AdapterModule<TypedViewHolder<ConnectionStateView>, PlaceholderItem>(PlaceholderItem::class.java) {
    private var enabled: Boolean = true
    override fun bind(viewHolder: TypedViewHolder<ConnectionStateView>, item: PlaceholderItem) {
        // The flag is read only at bind time, so setEnabled reaches only views bound or rebound
        // after the call.
        viewHolder.view.isEnabled = enabled
    }

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<ConnectionStateView> {
        val connectionStateView = ConnectionStateView(parent.context)
        // Both dimensions match the parent, so the view fills all the space its container gives
        // it.
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        connectionStateView.layoutParams = params
        return TypedViewHolder(connectionStateView)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
