/*
 * A selectable row that shows one string resource; any two instances count as the same row, and a
 * different resId counts as changed content.
 */
package app.belrovan.list

import app.ui.diff.DiffItem
import items.ListItem

class StringResItem(val resId: Int) : ListItem, DiffItem {

    override fun isSelectable(): Boolean = true

    override fun isSameItem(otherItem: DiffItem): Boolean = otherItem is StringResItem

    override fun isSameContent(otherItem: DiffItem): Boolean {
        return otherItem is StringResItem && resId == otherItem.resId
    }
}
