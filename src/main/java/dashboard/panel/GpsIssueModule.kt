/*
 * Creates GpsIssueView holders for GpsIssueItem entries. Binding applies the module-wide enabled
 * flag, then passes the item's location-service state to the view.
 */
package dashboard.panel

import android.view.ViewGroup
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dashboard.bottompanel.GpsIssueView
import com.cuttingedge.adapter2recycler.Modules.AdapterModule

class GpsIssueModule : AdapterModule<TypedViewHolder<GpsIssueView>, GpsIssueItem>(GpsIssueItem::class.java) {
    private var enabled: Boolean = true

    override fun bind(viewHolder: TypedViewHolder<GpsIssueView>, item: GpsIssueItem) {
        viewHolder.view.isEnabled = enabled
        viewHolder.view.setData(item.state)
    }

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<GpsIssueView> {
        val pauseCachingView = GpsIssueView(parent.context)
        return TypedViewHolder(pauseCachingView)
    }

    /**
     * Only the stored flag changes; views already bound keep their old state until they are
     * rebound.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
