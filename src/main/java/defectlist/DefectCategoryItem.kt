/*
 * List row model for one DVIR defect category and its mutable expanded flag, with identity and
 * content checks for diffing.
 */
package defectlist

import com.galdanor.eld.repository.entity.dvir.DvirDefectCategory
import app.ui.diff.DiffItem
import items.ListItem

data class DefectCategoryItem(
    val category: DvirDefectCategory,
    var isExpanded: Boolean,
) : ListItem, DiffItem {
    override fun isSameItem(otherItem: DiffItem): Boolean {
        // Identity is reference equality on the category object, so an equal but re-created
        // category counts as a different row.
        return otherItem is DefectCategoryItem && this.category === otherItem.category
    }

    override fun isSameContent(otherItem: DiffItem): Boolean {
        return otherItem is DefectCategoryItem && equals(otherItem)
    }

    override fun isHeader(): Boolean {
        return false
    }

    override fun toString(): String {
        return "DefectCategoryItem(category=" + category + ", isExpanded=" + isExpanded + ")"
    }
}
