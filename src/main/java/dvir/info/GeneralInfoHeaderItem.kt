/*
 * List and diff item for a header row, identified by its textId.
 */
package dvir.info

import app.ui.diff.DiffItem
import items.ListItem

data class GeneralInfoHeaderItem(
  val textId: Int
) : ListItem, DiffItem {
  override fun isSameItem(otherItem: DiffItem): Boolean =
    otherItem is GeneralInfoHeaderItem && textId == otherItem.textId

  override fun isSameContent(otherItem: DiffItem): Boolean = equals(otherItem)

  /**
   * Header rows are the only selectable rows among these info items.
   */
  override fun isSelectable(): Boolean = true
}
