/*
 * Binds one picker row: it sets the name, shows the check icon only when the row is selected, and
 * routes row taps to the given listener, replacing the previous row's listener.
 */
package com.galdanor.eld.ui.common.dictionarypicker.singlepicker

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R

class DictionaryItemViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(android.R.id.text1)
    private val selectedIcon: ImageView = itemView.findViewById(R.id.ico_selected)

    fun bind(
        name: String,
        selected: Boolean,
        onClickListener: View.OnClickListener
    ) {
        titleView.setText(name)
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the selection changes.
        selectedIcon.setVisibility(if (selected) View.VISIBLE else View.INVISIBLE)
        itemView.setOnClickListener(onClickListener)
    }
}
