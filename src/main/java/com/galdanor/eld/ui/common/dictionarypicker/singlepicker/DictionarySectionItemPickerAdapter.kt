package com.galdanor.eld.ui.common.dictionarypicker.singlepicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.dictionarypicker.SectionItem

/** The sectioned list of a picker: the sections as groups, their items as children. */
class DictionarySectionItemPickerAdapter(
    private val selectedItem: DictionaryItem?,
    private val onItemSelected: (DictionaryItem) -> Unit,
) : BaseExpandableListAdapter() {
    private var sections: List<SectionItem> = emptyList()

    fun setItems(sections: List<SectionItem>) {
        this.sections = sections
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int = sections.size

    override fun getChildrenCount(groupPosition: Int): Int = sections[groupPosition].items.size

    override fun getGroup(groupPosition: Int): SectionItem = sections[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): DictionaryItem =
        sections[groupPosition].items[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = getChild(groupPosition, childPosition).id

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_expandable_list_item_1, parent, false)
        (view as TextView).text = getGroup(groupPosition).name
        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup,
    ): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.view_dictionary_item, parent, false)
        val item = getChild(groupPosition, childPosition)
        DictionaryItemViewHolder(view).bind(item.name, item.id == selectedItem?.id) { onItemSelected(item) }
        return view
    }
}
