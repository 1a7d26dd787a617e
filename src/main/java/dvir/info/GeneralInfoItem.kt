/*
 * List and diff item for one row that pairs a label with an optional value.
 */
package dvir.info

import app.ui.diff.DiffItem
import items.ListItem

data class GeneralInfoItem(
  val label: Int,
  val value: String?
) : ListItem, DiffItem {
  /**
   * Identity is the label alone, so a new value under the same label is diffed as a content
   * change, not as a new row.
   */
  override fun isSameItem(otherItem: DiffItem): Boolean =
    otherItem is GeneralInfoItem && label == otherItem.label

  override fun isSameContent(otherItem: DiffItem): Boolean = equals(otherItem)

  override fun isSelectable(): Boolean = false
}
