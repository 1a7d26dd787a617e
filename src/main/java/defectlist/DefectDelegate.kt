/*
 * Adapter module that builds full-width DefectView rows for DefectItem entries. Each view gets the
 * shared DefectPhotoController once when it is created. Every bind passes the item together with
 * the severity click callback, which takes two Long values.
 */
package defectlist

import android.view.ViewGroup
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dvir.modify.defects.create.DefectPhotoController
import com.galdanor.eld.ui.dvir.modify.defects.create.adapter.DefectView
import defectitem.DefectItem
import com.cuttingedge.adapter2recycler.Modules.AdapterModule

class DefectDelegate(
    private val dataEditor: DefectPhotoController,
    onDefectSeverityClickListener: (Long, Long) -> Unit
) : AdapterModule<TypedViewHolder<DefectView>, DefectItem>() {

    private val severityClickListener: (Long, Long) -> Unit = onDefectSeverityClickListener

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<DefectView> {
        val view = DefectView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val typedHolder = TypedViewHolder(view)
        // Set once per view holder, not per bind, so a recycled view keeps the same controller for
        // every item it later shows.
        view.setModelEditor(dataEditor)
        return typedHolder
    }

    override fun bind(viewHolder: TypedViewHolder<DefectView>, item: DefectItem) {
        viewHolder.getItemView().setItem(item, severityClickListener)
    }

    override fun onViewRecycled(viewHolder: TypedViewHolder<DefectView>) {
        super.onViewRecycled(viewHolder)
        // The base module's recycling runs first, then the view's own recycle hook.
        viewHolder.getItemView().onViewRecycled()
    }
}
