package com.galdanor.eld.ui.common.dictionarypicker.multipicker

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.FieldBinder
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryPickerScreenData
import com.galdanor.eld.ui.common.widget.TextInputLayout

/**
 * Builds the multi picker screen: a search field over a list of checkable items. Tapping a row
 * toggles it; Done hands the checked items back to the caller as the activity result.
 */
class PickerViewBinder {

    fun bind(
        activity: BaseActivity,
        inflater: LayoutInflater,
        viewModel: MultiPickerViewModel,
        initData: DictionaryPickerScreenData
    ) {
        val root = inflater.inflate(R.layout.activity_multi_picker, null)
        activity.setContentView(root)

        val toolbar = root.findViewById<Toolbar>(R.id.multi_picker_toolbar)
        toolbar.setTitle(initData.titleRes)
        activity.setToolbarView(toolbar)

        val description = root.findViewById<TextView>(R.id.multi_picker_description)
        initData.descriptionRes?.let { description.setText(it) } ?: run { description.visibility = View.GONE }

        val search = root.findViewById<TextInputLayout>(R.id.multi_picker_search)
        initData.searchHintRes?.let { search.hint = activity.getString(it) }
        FieldBinder.bind(search, activity, viewModel.getSearchController())

        val adapter = PickerAdapter { viewModel.toggleItem(it.item) }
        val list = root.findViewById<RecyclerView>(R.id.multi_picker_list)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter

        viewModel.getSectionItems().observe(activity) { items -> adapter.submit(items.orEmpty()) }
        viewModel.getSelectedItemsLive().observe(activity) { selected ->
            val result = Intent().putParcelableArrayListExtra(
                "DICTIONARY_PICKER_EXTRA_SELECTED_ITEM", ArrayList(selected.orEmpty())
            )
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
    }

    private class PickerAdapter(
        private val onClick: (PickerItem) -> Unit
    ) : RecyclerView.Adapter<PickerAdapter.Holder>() {
        private var items: List<PickerItem> = emptyList()

        fun submit(newItems: List<PickerItem>) {
            val diff = DiffUtil.calculateDiff(PickerDiffCallback(items, newItems))
            items = newItems
            diff.dispatchUpdatesTo(this)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.view_multi_picker_item, parent, false) as CheckedTextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.view.text = item.item.name
            holder.view.isChecked = item.isChecked
            holder.view.setOnClickListener { onClick(item) }
        }

        override fun getItemCount(): Int = items.size

        class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)
    }
}
