/*
 * Backs an ExpandableListView with jurisdiction headers. Each header is a group showing its name
 * and a count badge, and its `states` are the children. Child rows show name and description
 * through a format string, draw an elbow or a dash depending on whether the row is last, and
 * report the displayed text and id on click. `setDate` replaces all groups at once.
 */
package com.galdanor.eld.ui.ifta.jurisdictionstateslist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.galdanor.eld.R
import com.galdanor.eld.ui.ifta.jurisdictionstateslist.JurisdictionStateViewModel.Header as JurisdictionGroup
import ifta.model.Jurisdiction as Jurisdiction2

class JurisdictionStatesAdapter(
  private val selectedListener: (String, Long) -> Unit
) : BaseExpandableListAdapter() {

  private val values = mutableListOf<JurisdictionGroup>()

  override fun getChild(groupPosition: Int, childPosition: Int): Jurisdiction2 {
    return values[groupPosition].states[childPosition]
  }

  override fun getGroup(groupPosition: Int): String {
    return values[groupPosition].name
  }

  override fun getChildId(groupPosition: Int, childPosition: Int): Long {
    // Ids are positions within the group, so after `setDate` the same id can belong to a different
    // jurisdiction.
    return childPosition.toLong()
  }

  override fun getChildView(
    groupPosition: Int,
    childPosition: Int,
    isLastChild: Boolean,
    convertView: View?,
    parent: ViewGroup?
  ): View {
    var view = convertView
    if (view == null) {
      val layoutInflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        as LayoutInflater
      // The row is inflated without a parent, so its root layout attributes are ignored until the
      // list attaches it.
      view = layoutInflater.inflate(
        R.layout.item_jurisdiction_state,
        null
      )
    }

    val nameView: TextView = view.findViewById(android.R.id.text1)
    val jurisdictionItem: Jurisdiction2 = getChild(groupPosition, childPosition)
    nameView.text = view.context.getString(R.string.full_jurisdiction_name_format_sub_jurisdiction,
      jurisdictionItem.name, jurisdictionItem.description)
    // The listener is reset on every call so a recycled view reports the current child. It passes
    // the formatted text, name plus description, rather than the raw name.
    view.setOnClickListener {
      selectedListener.invoke(nameView.text.toString(), jurisdictionItem.id)
    }

    val elbow = view.findViewById<View>(R.id.elbow)
    val dash = view.findViewById<View>(R.id.dash)

    // The last child shows the dash and all others show the elbow, which draws the tree connector
    // down the group.
    if (isLastChild) {
      elbow.visibility = View.GONE
      dash.visibility = View.VISIBLE
    } else {
      elbow.visibility = View.VISIBLE
      dash.visibility = View.GONE
    }

    return view
  }

  override fun getChildrenCount(groupPosition: Int): Int {
    return values[groupPosition].states.size
  }

  override fun getGroupCount(): Int {
    return values.size
  }

  override fun getGroupId(groupPosition: Int): Long {
    return groupPosition.toLong()
  }

  override fun getGroupView(
    groupPosition: Int,
    isExpanded: Boolean,
    convertView: View?,
    parent: ViewGroup?,
  ): View {
    val view = convertView ?: (parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
      as LayoutInflater).inflate(R.layout.item_jurisdiction, null)
    val nameView = view.findViewById<TextView>(R.id.menu_item_name)
    val statesArrow = view.findViewById<TextView>(R.id.menu_item_badge)
    val expander = view.findViewById<ImageView>(R.id.group_indicator)
    nameView.text = getGroup(groupPosition)
    // The badge shows the group's child count; for example, a group with 3 states displays "3".
    statesArrow.text = values[groupPosition].states.size.toString()
    // The arrow points down for an expanded group and right for a collapsed one.
    if (isExpanded) {
      expander.setImageResource(R.drawable.ic_arrow_down_medium_gray_24dp)
    } else {
      expander.setImageResource(R.drawable.ic_arrow_right_medium_gray_24dp)
    }
    return view
  }

  override fun hasStableIds(): Boolean {
    return true
  }

  override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
    return true
  }

  /**
   * Copies the given list and refreshes the whole list view.
   */
  fun setDate(items: List<JurisdictionGroup>) {
    values.clear()
    values.addAll(items)
    notifyDataSetChanged()
  }
}
