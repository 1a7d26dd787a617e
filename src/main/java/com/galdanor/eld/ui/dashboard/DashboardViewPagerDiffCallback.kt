/*
 * Tells DiffUtil how two lists of DashboardViewPagerData differ. Entries with the same position
 * count as the same item. That item's content counts as unchanged when both entries hold equal
 * fragments.
 */
package com.galdanor.eld.ui.dashboard

import androidx.recyclerview.widget.DiffUtil

class DashboardViewPagerDiffCallback(
    private val oldList: List<DashboardViewPagerData>,
    private val newList: List<DashboardViewPagerData>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean = oldList[oldItemPosition].fragment == newList[newItemPosition].fragment

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean = oldList[oldItemPosition].position == newList[newItemPosition].position
}
