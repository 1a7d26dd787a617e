/*
 * Feeds a ViewPager2 with dashboard tab fragments built from DashboardViewPagerData entries.
 * updateItems replaces the list, sorts it by each entry's position field and dispatches a DiffUtil
 * result. getItemId and containsItem use that same position field as the item ID, so
 * FragmentStateAdapter can tell which existing fragments still belong to the list.
 */
package com.galdanor.eld.ui.dashboard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

class DashboardViewPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val items = ArrayList<DashboardViewPagerData>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun createFragment(position: Int): Fragment {
        // A position past the end of the list falls back to the MAIN entry's fragment instead of
        // throwing.
        return (items.getOrNull(position) ?: DashboardViewPagerData.MAIN).fragment.newInstance()
    }

    override fun containsItem(itemId: Long): Boolean {
        if (items.isEmpty()) return false

        items.forEach {
            if (it.position.toLong() == itemId) return true
        }
        return false
    }

    override fun getItemId(position: Int): Long {
        // Unlike createFragment, this throws for an out-of-range position.
        return items[position].position.toLong()
    }

    fun updateItems(newItems: List<DashboardViewPagerData>) {

        // The diff compares the old contents against newItems before the list is replaced.
        val diffResult = DiffUtil.calculateDiff(DashboardViewPagerDiffCallback(items, newItems))

        items.clear()
        items.addAll(newItems)
        if (items.size > 1) {
            items.sortWith(DashboardViewPagerComparator())
        }
        diffResult.dispatchUpdatesTo(this)
    }

    private class DashboardViewPagerComparator : Comparator<DashboardViewPagerData> {
        override fun compare(o1: DashboardViewPagerData, o2: DashboardViewPagerData): Int {
            return compareValues(o1.position, o2.position)
        }
    }
}
