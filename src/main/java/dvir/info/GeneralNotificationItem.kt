/*
 * List and diff item for a notification message; it is a plain class, not a data class.
 */
package dvir.info

import app.ui.diff.DiffItem
import items.ListItem

class GeneralNotificationItem(
  val text: String
) : ListItem, DiffItem {
  /**
   * Any two notification items count as the same row, so a changed text is diffed as a content
   * change of that one row.
   */
  override fun isSameItem(otherItem: DiffItem): Boolean = otherItem is GeneralNotificationItem

  override fun isSameContent(otherItem: DiffItem): Boolean =
    otherItem is GeneralNotificationItem && text == otherItem.text

  override fun isSelectable(): Boolean = false
}
