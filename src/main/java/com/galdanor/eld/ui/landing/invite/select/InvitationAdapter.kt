/*
 * Shows each invitation as a tappable text row and reports taps to the caller. InvitationItem
 * wraps an Invitation so the diff can match rows. The adapter inflates a text layout, puts the
 * company name into it in bind, and forwards onClick to the onInvitationSelected callback given at
 * construction.
 */
package com.galdanor.eld.ui.landing.invite.select

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galdanor.eld.objectutils.entity.invite.Invitation
import com.galdanor.eld.ui.common.BindingViewHolder
import app.binding.InsetTextBinding
import delegate.ItemDelegate
import app.ui.diff.DiffItem
import diff.ItemAdapter
import items.ListItem

class InvitationAdapter(
    private val onInvitationSelected: (invitation: Invitation) -> Unit
) : ItemAdapter<BindingViewHolder<InsetTextBinding>, InvitationAdapter.InvitationItem>(),
    ItemDelegate<InvitationAdapter.InvitationItem> {
    class InvitationItem(val invitation: Invitation) : ListItem, DiffItem {
        fun isDivider(): Boolean {
            return false
        }

        /**
         * Identity is the invitation id. A refreshed invitation with the same id is treated as an
         * update of the existing row, not as a removal plus an insertion.
         */
        override fun isSameItem(otherItem: DiffItem): Boolean {
            if (otherItem is InvitationItem) {
                return otherItem.invitation.id == invitation.id
            }
            return false
        }

        /**
         * Content compares whole Invitation objects with ==. Whether a changed field causes a
         * rebind therefore depends on how Invitation defines equals.
         */
        override fun isSameContent(otherItem: DiffItem): Boolean {
            if (otherItem is InvitationItem) {
                return otherItem.invitation == invitation
            }
            return false
        }
    }

    override fun createViewHolder(parent: ViewGroup): BindingViewHolder<InsetTextBinding> {
        val binding = InsetTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // One line per invitation, tall enough to tap.
        binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.text.setPadding(48, 40, 48, 40)
        return BindingViewHolder(binding)
    }

    override fun bind(
        viewHolder: BindingViewHolder<InsetTextBinding>,
        item: InvitationItem
    ) {
        viewHolder.binding.text.text = item.invitation.companyName
    }

    /**
     * Reached through ItemDelegate; the item is unwrapped so the callback receives only the
     * Invitation.
     */
    override fun onClick(item: InvitationItem) {
        onInvitationSelected.invoke(item.invitation)
    }
}
