/*
 * List and diff item for one inspection note, keyed by its uuid.
 */
package dvir.info

import app.ui.diff.DiffItem
import items.ListItem

data class InspectionNoteItem(
  private val uuid: String?,
  val name: String,
  val time: String,
  val note: String
) : ListItem, DiffItem {
  /**
   * uuid is nullable, so two notes that both have a null uuid count as the same item.
   */
  override fun isSameItem(otherItem: DiffItem): Boolean =
    otherItem is InspectionNoteItem && uuid == otherItem.uuid

  /**
   * Data-class equality also compares uuid, because it is a constructor property.
   */
  override fun isSameContent(otherItem: DiffItem): Boolean =
    otherItem is InspectionNoteItem && this == otherItem

  override fun isSelectable(): Boolean = false
}
