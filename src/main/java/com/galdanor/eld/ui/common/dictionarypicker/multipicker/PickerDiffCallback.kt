/*
 * Tells DiffUtil how picker rows changed between two lists. Two rows are the same item when their
 * dictionary ids match. Their contents are unchanged when PickerItem equality reports them equal.
 */
package com.galdanor.eld.ui.common.dictionarypicker.multipicker

import androidx.recyclerview.widget.DiffUtil

class PickerDiffCallback(oldList: List<PickerItem>, newList: List<PickerItem>) : DiffUtil.Callback() {
    private val oldList = ArrayList<PickerItem>()
    private val newList = ArrayList<PickerItem>()

    /**
     * Copies both lists so that later changes to the callers' lists cannot alter the sizes or
     * positions DiffUtil reads.
     */
    init {
        this.oldList.clear()
        this.oldList.addAll(oldList)

        this.newList.clear()
        this.newList.addAll(newList)
    }

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].item.id == newList[newItemPosition].item.id
    }

}
