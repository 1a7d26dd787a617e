package com.galdanor.eld.ui.common.dictionarypicker.singlepicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem

/** The flat list of a picker; the selected item is marked, a tap picks an item. */
class DictionaryItemAdapter(
    private val selectedItem: DictionaryItem?,
    private val onItemSelected: (DictionaryItem) -> Unit,
) : RecyclerView.Adapter<DictionaryItemViewHolder>() {
    private var items: List<DictionaryItem> = emptyList()

    fun setItems(items: List<DictionaryItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DictionaryItemViewHolder =
        DictionaryItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_dictionary_item, parent, false))

    override fun onBindViewHolder(holder: DictionaryItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item.name, item.id == selectedItem?.id) { onItemSelected(item) }
    }
}
