/*
 * A row that cannot be selected and holds a date that may be null; any two instances count as the
 * same row, and only a changed date counts as new content.
 */
package app.belrovan.list

import app.ui.diff.DiffItem
import items.ListItem

class LastUpdatedItem(val date: Long?) : ListItem, DiffItem {

    override fun isSelectable(): Boolean = false

    override fun isSameItem(otherItem: DiffItem): Boolean = otherItem is LastUpdatedItem

    override fun isSameContent(otherItem: DiffItem): Boolean {
        return otherItem is LastUpdatedItem && date == otherItem.date
    }
}
