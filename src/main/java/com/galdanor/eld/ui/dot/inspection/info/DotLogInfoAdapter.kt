/*
 * Supplies rows for a recycler adapter: each row is a new DotLogInfoView wrapped in a
 * TypedViewHolder, and binding passes the item's data to that view's showData.
 */
package com.galdanor.eld.ui.dot.inspection.info

import com.cuttingedge.adapter2recycler.Modules.AdapterModule
import android.view.ViewGroup
import com.galdanor.eld.ui.common.TypedViewHolder
import loginfo.DotLogInfoModel

internal class DotLogInfoAdapter : AdapterModule<TypedViewHolder<DotLogInfoView>, DotLogInfoModel.DotLogInfoItem>() {
    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<DotLogInfoView> {
        // A fresh view is built per holder from the parent's context.
        return TypedViewHolder<DotLogInfoView>(DotLogInfoView(parent.context))
    }

    override fun bind(viewHolder: TypedViewHolder<DotLogInfoView>, item: DotLogInfoModel.DotLogInfoItem) {
        viewHolder.getItemView().showData(item.data)
    }
}
