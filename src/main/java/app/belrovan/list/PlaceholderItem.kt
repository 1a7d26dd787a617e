/*
 * A row that cannot be selected and shows a string resource with format arguments; any two
 * instances count as the same row.
 */
package app.belrovan.list

import app.ui.diff.DiffItem
import items.ListItem
import java.util.Arrays

class PlaceholderItem(val resId: Int, vararg val textArgs: Any) : ListItem, DiffItem {

    override fun isSelectable(): Boolean = false

    override fun isSameItem(otherItem: DiffItem): Boolean = otherItem is PlaceholderItem

    override fun isSameContent(otherItem: DiffItem): Boolean {
        // Arrays.equals compares the arguments element by element, where == on arrays would
        // compare only references.
        return otherItem is PlaceholderItem &&
                resId == otherItem.resId &&
                Arrays.equals(textArgs, otherItem.textArgs)
    }

}
