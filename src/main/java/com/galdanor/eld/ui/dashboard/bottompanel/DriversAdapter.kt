/*
 * Binds a DriversItem onto a DriversView, setting the names and statuses of the active driver and
 * the co-driver. It forwards clicks to the supplied callback only while the item is clickable.
 */
package com.galdanor.eld.ui.dashboard.bottompanel

import android.view.ViewGroup
import com.galdanor.eld.ui.common.TypedViewHolder
import com.cuttingedge.adapter2recycler.Modules.AdapterModule

class DriversAdapter(
    private val onTakeOverClick: () -> Unit
) : AdapterModule<TypedViewHolder<DriversView>, DriversItem>() {

    override fun bind(
        holder: TypedViewHolder<DriversView>,
        item: DriversItem
    ) {
        with(holder.getItemView()) {
            setActiveDriverName(item.activeDriverName)
            setActiveDriverStatus(item.activeDriverStatus)
            setCoDriverName(item.coDriverName)
            setCoDriverStatus(item.coDriverStatus)
            // The chevron shows the same clickable flag that gates the click, so the visible cue
            // matches the behaviour.
            setChevronVisible(item.clickable)
            setOnClickListener { handleTakeOverClick(item) }
        }
    }

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<DriversView> {
        val drivers = DriversView(parent.context).apply {
            // The view fills its parent in both directions.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return TypedViewHolder(drivers)
    }

    /**
     * A listener is attached even to non-clickable items, so the check has to happen here.
     */
    private fun handleTakeOverClick(item: DriversItem) {
        if (item.clickable) onTakeOverClick()
    }
}
