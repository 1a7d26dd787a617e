/*
 * Supplies the placeholder row shown when there are no invitations. The adapter inflates an inset
 * root layout into a binding view holder, and EmptyStateItem is a marker with no data.
 */
package com.galdanor.eld.ui.landing.invite.select

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galdanor.eld.ui.common.BindingViewHolder
import app.binding.InsetRootBinding
import app.ui.diff.DiffItem
import diff.ItemAdapter
import items.ListItem

class EmptyStateAdapter : ItemAdapter<BindingViewHolder<InsetRootBinding>, EmptyStateAdapter.EmptyStateItem>() {

    override fun createViewHolder(parent: ViewGroup): BindingViewHolder<InsetRootBinding> {
        val binding = InsetRootBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun bind(
        viewHolder: BindingViewHolder<InsetRootBinding>,
        item: EmptyStateItem
    ) {
        // The row is disabled so the placeholder does not act like a selectable entry.
        viewHolder.itemView.isEnabled = false
    }

    class EmptyStateItem : ListItem, DiffItem {
        fun isDivider(): Boolean {
            return false
        }

        /**
         * Any two EmptyStateItem instances count as the same item with the same content, so
         * swapping one empty list for another produces no change in the diff.
         */
        override fun isSameItem(otherItem: DiffItem): Boolean {
            return otherItem is EmptyStateItem
        }

        override fun isSameContent(otherItem: DiffItem): Boolean {
            return otherItem is EmptyStateItem
        }
    }
}
