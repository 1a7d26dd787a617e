/*
 * Builds the single-choice dictionary picker screen in the activity and connects it to
 * DictionaryPickerViewModel. render inflates the layout, then uses a flat list when there is
 * exactly one section and an expandable sectioned list otherwise. Both modes observe the view
 * model's state and redraw on each filter result. A shared header binder wires up the search
 * field, description and clear button. Picking an item returns it as the activity result and
 * finishes the screen; dismiss events and back presses also finish it.
 */
package com.galdanor.eld.ui.common.dictionarypicker.singlepicker

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import com.galdanor.appcomponents.ui.utils.AnimationUtils
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.FieldBinder
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryPickerScreenData
import com.galdanor.eld.ui.common.dictionarypicker.singlepicker.DictionaryPickerViewModel.DictionaryPickerData
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.widget.TextInputLayout
import app.binding.InputFieldBinding
import app.binding.SettingsExpandableBinding

class DictionaryPickerView {
    fun render(
        activity: BaseActivity,
        layoutInflater: LayoutInflater,
        viewModel: DictionaryPickerViewModel,
        initData: DictionaryPickerScreenData
    ) {
        val binding = SettingsExpandableBinding.inflate(layoutInflater)
        val rootView: View = binding.root
        activity.setContentView(rootView)
        val toolbarView: Toolbar = binding.dictionaryItemToolbar
        activity.setToolbarView(toolbarView)
        InsetHelper.applyInsets(activity, toolbarView, rootView)
        // Shared by both list modes: the keyboard is hidden before finishing, and the picked item
        // goes back under the DICTIONARY_PICKER_EXTRA_SELECTED_ITEM key with RESULT_OK.
        val onItemSelected: (DictionaryItem) -> Unit = { item ->
            KeyboardUtils.hideKeyboard(activity, binding.dictionarySearchTextInput.getEditText())
            val result = Intent()
            result.putExtra("DICTIONARY_PICKER_EXTRA_SELECTED_ITEM", item)
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
        activity.setTitle(initData.titleRes)
        // Exactly one section gives a flat list without group headers. Zero sections, or two or
        // more, use the expandable list: for example, 3 sections go to bindSectionList, and so
        // does an empty list, because the flat path reads the first section.
        if (initData.items.size == 1) {
            bindFlatList(
                data = initData,
                binding = binding,
                activity = activity,
                viewModel = viewModel,
                onItemSelected = onItemSelected
            )
        } else {
            bindSectionList(
                data = initData,
                binding = binding,
                activity = activity,
                viewModel = viewModel,
                inflater = layoutInflater,
                onItemSelected = onItemSelected
            )
        }
        // A true value closes the screen without setting a result here; false is ignored.
        viewModel.dismissEvent.observe(
            activity
        ) { dismiss -> if (dismiss) activity.finish() }
        // Back presses are handled here so the keyboard is hidden before finishing; the callback
        // is tied to the activity's lifecycle.
        activity.onBackPressedDispatcher.addCallback(
            activity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    KeyboardUtils.hideKeyboard(activity, binding.dictionarySearchTextInput.getEditText())
                    activity.finish()
                }
            }
        )
    }

    /**
     * Uses the search field, description and clear icon that are already part of the main layout
     * as the header, and hides the expandable list.
     */
    private fun bindFlatList(
        data: DictionaryPickerScreenData,
        binding: SettingsExpandableBinding,
        activity: BaseActivity,
        viewModel: DictionaryPickerViewModel,
        onItemSelected: (DictionaryItem) -> Unit
    ) {
        val inputLayout: TextInputLayout = binding.dictionarySearchTextInput
        val labelView: TextView = binding.dictionaryDesc
        val iconView: ImageView = binding.dictionaryClearSearch
        bindHeader(
            data,
            activity,
            viewModel,
            inputLayout,
            labelView,
            iconView
        )
        val adapter = DictionaryItemAdapter(data.selectedItem, onItemSelected)
        binding.list.setAdapter(adapter)
        // With no item animator, replacing the items on each search keystroke does not run change
        // animations.
        binding.list.setItemAnimator(null)
        binding.expandableList.setVisibility(View.GONE)
        binding.list.setVisibility(View.VISIBLE)
        viewModel.state.observe(
            activity
        ) { pickerData ->
            updateFlatList(
                adapter = adapter,
                binding = binding,
                pickerData = pickerData
            )
        }
    }

    private fun updateFlatList(
        adapter: DictionaryItemAdapter,
        binding: SettingsExpandableBinding,
        pickerData: DictionaryPickerData
    ) {
        // first() needs at least one section. That holds because this path is taken only for a
        // single section, and filterItems keeps every section and only trims its items.
        val items =
            pickerData.items.first().items
        if (items.isNotEmpty()) {
            adapter.setItems(items)
            AnimationUtils.crossFade(binding.description, binding.list)
        } else {
            AnimationUtils.crossFade(binding.list, binding.description)
        }
    }

    /**
     * Hides the layout's built-in search field and description, because in this mode the header,
     * if there is one, is inflated separately and added as a header view of the expandable list.
     */
    private fun bindSectionList(
        data: DictionaryPickerScreenData,
        binding: SettingsExpandableBinding,
        activity: BaseActivity,
        viewModel: DictionaryPickerViewModel,
        inflater: LayoutInflater,
        onItemSelected: (DictionaryItem) -> Unit
    ) {
        binding.dictionarySearchTextInput.setVisibility(View.GONE)
        binding.dictionaryDesc.setVisibility(View.GONE)
        binding.expandableList.setVisibility(View.VISIBLE)
        binding.list.setVisibility(View.GONE)
        val adapter = DictionarySectionItemPickerAdapter(data.selectedItem, onItemSelected)
        // The header is added only when there is a hint or a description to show. It is added
        // before setAdapter, since ListView-based views on older platform versions reject header
        // views added after the adapter.
        if (data.searchHintRes != null || data.descriptionRes != null) {
            val fieldBinding = InputFieldBinding.inflate(inflater)
            binding.expandableList.addHeaderView(fieldBinding.getRoot())
            val inputLayout: TextInputLayout = fieldBinding.inputLayout
            val labelView: TextView = fieldBinding.labelView
            val iconView: ImageView = fieldBinding.iconView
            bindHeader(
                data,
                activity,
                viewModel,
                inputLayout,
                labelView,
                iconView
            )
        }
        binding.expandableList.setAdapter(adapter)
        viewModel.state.observe(
            activity
        ) { state -> updateSectionList(adapter, binding, state) }
    }

    private fun updateSectionList(
        adapter: DictionarySectionItemPickerAdapter,
        binding: SettingsExpandableBinding,
        pickerData: DictionaryPickerData
    ) {
        adapter.setItems(pickerData.items)
        // Groups are tracked by index. The index stays valid because filtering keeps every section
        // in its place even when the section has no matches, so a group the user collapsed stays
        // collapsed across searches. Only the initial state built by the view model has
        // isFirstLoad set.
        val groupCount = adapter.getGroupCount()
        // All groups are expanded on the first load; later updates only re-expand the expanded ones.
        if (pickerData.isFirstLoad) {
            for (i in 0 until groupCount) {
                binding.expandableList.expandGroup(i)
            }
        } else {
            for (i in 0 until groupCount) {
                if (binding.expandableList.isGroupExpanded(i)) {
                    binding.expandableList.expandGroup(i)
                }
            }
        }
    }

    /**
     * Used by both list modes. A missing hint hides the search field and a missing description
     * hides the label, but the field is still bound to searchField and the clear button still
     * observes its text.
     */
    private fun bindHeader(
        data: DictionaryPickerScreenData,
        activity: BaseActivity,
        viewModel: DictionaryPickerViewModel,
        inputLayout: TextInputLayout,
        labelView: TextView,
        iconView: ImageView
    ) {
        if (data.searchHintRes != null) {
            inputLayout.setHint(activity.getString(data.searchHintRes))
        } else {
            inputLayout.setVisibility(View.GONE)
        }
        if (data.descriptionRes != null) {
            labelView.setText(
                activity.getString(
                    data.descriptionRes
                )
            )
        } else {
            labelView.setVisibility(View.GONE)
        }
        FieldBinder.bind(
            view = inputLayout,
            owner = activity,
            field = viewModel.searchField
        )
        iconView.setOnClickListener { clearSearch(inputLayout) }
        viewModel.searchField.textLiveData
            .observe(activity) { s -> updateClearButton(iconView, s) }
    }

    /**
     * Clears the text through the EditText rather than through searchField; it does nothing when
     * the layout has no EditText.
     */
    private fun clearSearch(inputLayout: TextInputLayout) {
        val editText = inputLayout.getEditText()
        editText?.setText(null)
    }

    private fun updateClearButton(
        clearButton: ImageView,
        displayText: String?
    ) {
        // Null or empty text hides the button: null gives null != false, which is true, and ""
        // gives true, while "a" gives false and shows the button. Whitespace such as " " shows the
        // button even though filtering trims it to an empty query.
        clearButton.setVisibility(
            if (displayText?.isEmpty() != false) View.GONE else View.VISIBLE
        )
    }
}
