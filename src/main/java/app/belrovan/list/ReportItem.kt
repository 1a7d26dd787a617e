/*
 * A selectable row for one inspection report, keyed by uuid. isSameItem, equals and hashCode use
 * only the uuid, so items with the same uuid are equal even when their title or flags differ.
 * isSameContent compares every field to decide whether a row must be rebound.
 */
package app.belrovan.list

import app.ui.diff.DiffItem
import items.ListItem
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType

class ReportItem(
    val uuid: String,
    val title: String,
    val cmvNumber: String,
    val requiresAttention: Boolean,
    val inspectionType: DvirInspectionType,
) : ListItem, DiffItem {

    override fun isSelectable(): Boolean = true

    override fun isSameItem(otherItem: DiffItem): Boolean {
        return otherItem is ReportItem && uuid == otherItem.uuid
    }

    override fun isSameContent(otherItem: DiffItem): Boolean {
        return otherItem is ReportItem &&
            uuid == otherItem.uuid &&
            title == otherItem.title &&
            cmvNumber == otherItem.cmvNumber &&
            requiresAttention == otherItem.requiresAttention &&
            inspectionType == otherItem.inspectionType
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares the exact class, so an instance of a subclass is never equal to a ReportItem.
        if (other?.javaClass != ReportItem::class.java) return false

        other as ReportItem
        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }
}
