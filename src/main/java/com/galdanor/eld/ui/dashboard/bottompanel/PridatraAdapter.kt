package com.galdanor.eld.ui.dashboard.bottompanel

import android.view.ViewGroup
import com.galdanor.eld.ui.common.TypedViewHolder
import adapters.AdapterModule

class PridatraAdapter : AdapterModule<TypedViewHolder<PridatraView>, PridatraItem>() {

    /**
     * Read only while binding, so a change shows on items only after they are bound again.
     */
    private var enabled: Boolean = true

    override fun onBindViewHolder(holder: TypedViewHolder<PridatraView>, item: PridatraItem) {
        with(holder.view) {
            isEnabled = enabled
            setData(item.data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): TypedViewHolder<PridatraView> {
        return TypedViewHolder(PridatraView(parent.context))
    }

    /**
     * Does not rebind; rows already shown keep their old enabled state until the next bind.
     */
    fun setItemsEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
