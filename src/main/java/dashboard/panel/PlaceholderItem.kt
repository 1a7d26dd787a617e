package dashboard.panel

import items.ListItem

/**
 * The bottom panel page that shows the vehicle connection state; it carries no data.
 */
class PlaceholderItem : ListItem {
    override fun isSelectable(): Boolean = false

    override fun equals(other: Any?): Boolean = other is PlaceholderItem

    override fun hashCode(): Int = javaClass.hashCode()
}
