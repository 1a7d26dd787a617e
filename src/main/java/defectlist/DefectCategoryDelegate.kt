/*
 * Adapter module that renders DefectCategoryItem rows as DefectCategoryView, pushing the whole
 * item, expanded flag included, into the view on each bind. It is abstract and also typed as an
 * ItemClickPlugin for category items.
 */
package defectlist

import android.view.ViewGroup
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.dvir.modify.defects.create.adapter.DefectCategoryView
import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import com.cuttingedge.adapter2recycler.Modules.ItemClickPlugin

abstract class DefectCategoryDelegate : AdapterModule<TypedViewHolder<DefectCategoryView>, DefectCategoryItem>(),
    ItemClickPlugin<DefectCategoryItem> {
    override fun bind(viewHolder: TypedViewHolder<DefectCategoryView>, item: DefectCategoryItem) {
        viewHolder.getItemView().setItem(item)
    }

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<DefectCategoryView> {
        val view = DefectCategoryView(parent.getContext())
        // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, so the row fills the
        // width and takes its height from its content.
        view.setLayoutParams(ViewGroup.LayoutParams(-1, -2))
        return TypedViewHolder(view)
    }
}
