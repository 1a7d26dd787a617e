package defectitem

import app.belrovan.defect.DvirDefect2
import app.ui.diff.DiffItem
import com.galdanor.eld.repository.entity.dvir.DvirDefectCategory
import items.ListItem

/**
 * A defect row of the defect list, holding the state of the defect it shows.
 */
class DefectItem(
    uuid: String,
    id: Long,
    category: DvirDefectCategory,
    name: String,
    sortOrder: Int,
    required: Boolean
) : DvirDefect2(uuid, id, category, name, sortOrder, required), ListItem, DiffItem {

    override fun isSameItem(otherItem: DiffItem): Boolean = otherItem is DefectItem && id == otherItem.id

    override fun isSameContent(otherItem: DiffItem): Boolean = otherItem is DefectItem && this == otherItem
}
