/*
 * Binds PridatraItem data to a PridatraView and applies an enabled flag that the adapter shares
 * across all its items.
 */
package com.galdanor.eld.ui.dashboard.bottompanel

import android.view.ViewGroup
import com.galdanor.eld.ui.common.TypedViewHolder
import com.cuttingedge.adapter2recycler.Modules.AdapterModule

class PridatraAdapter : AdapterModule<TypedViewHolder<PridatraView>, PridatraItem>() {

    private var enabled: Boolean = true

    override fun bind(holder: TypedViewHolder<PridatraView>, item: PridatraItem) {
        with(holder.getItemView()) {
            isEnabled = enabled
            setData(item.data)
        }
    }

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<PridatraView> {
        return TypedViewHolder(PridatraView(parent.context))
    }

    /**
     * This only stores the flag, so views that are already bound keep their old state until they
     * are bound again.
     */
    fun setItemsEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
