/*
 * Builds the dictionary picker screen in a BaseActivity. It inflates the binding, sets the
 * toolbar, title and search hint, and connects the search field, list adapter and clear button to
 * the view model's LiveData, which is observed on the activity's lifecycle. A tapped item is
 * returned as a RESULT_OK Intent extra and the activity finishes. Back press and a true finish
 * event also finish it, but set no result.
 */
package com.galdanor.eld.ui.common.dictionarypicker

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.galdanor.appcomponents.ui.utils.AnimationUtils
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.TextInputBinder
import app.binding.DictionaryPickerBinding
import utils.KeyboardUtils

class DictionaryPickerLayout {
  fun attachToActivity(
      activity: BaseActivity,
      layoutInflater: LayoutInflater,
      viewModel: DictionaryPickerViewModel,
      initData: DictionaryPickerScreenData
  ) {
    val binding = DictionaryPickerBinding.inflate(layoutInflater)
    activity.setContentView(binding.root)
    activity.setToolbarView(binding.toolbar)
    activity.setTitle(initData.titleRes)
    // Without a hint resource the search field is hidden entirely.
    when (initData.searchHintRes) {
      null -> binding.dictionarySearchTextInput.visibility = View.GONE
      else -> binding.dictionarySearchTextInput.hint = activity.getString(initData.searchHintRes)
    }
    // The adapter starts from the static initData.items, and bindItems later replaces them with
    // lists from the view model.
    val adapter =
      DictionaryPickerAdapter(initData.items) { item ->
        KeyboardUtils.hideKeyboard(activity, binding.dictionarySearchTextInput.editText)
        activity.setResult(
            Activity.RESULT_OK,
            Intent().apply { putExtra("DICTIONARY_PICKER_EXTRA_SELECTED_ITEM", item) })
        activity.finish()
      }
    TextInputBinder.bind(binding.dictionarySearchTextInput, activity, viewModel.searchInput)
    binding.dictionaryItemsList.adapter = adapter
    binding.clearButton.setOnClickListener { clearSearchText(binding, it) }
    viewModel.items.observe(activity) { bindItems(adapter, binding, it) }
    viewModel.searchInput.text.observe(activity) { updateClearButtonVisibility(binding, it) }
    viewModel.finishEvent.observe(activity) { finishOnSuccess(activity, it) }
    // The callback is registered with the activity as lifecycle owner and is enabled from the
    // start, so back presses go through it while the activity is alive.
    activity.onBackPressedDispatcher.addCallback(activity, backPressCallback(activity, binding))
  }

  private fun clearSearchText(binding: DictionaryPickerBinding, it: View?) {
    binding.searchEditText.text = null
  }

  private fun backPressCallback(activity: BaseActivity, binding: DictionaryPickerBinding) =
    object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        KeyboardUtils.hideKeyboard(activity, binding.dictionarySearchTextInput.editText)
        activity.finish()
      }
    }

  private fun bindItems(
      adapter: DictionaryPickerAdapter,
      binding: DictionaryPickerBinding,
      items: List<DictionaryItem>
  ) {
    // A non-empty list replaces the adapter content and swaps the empty view for the list. An
    // empty list only swaps the views, so the adapter keeps its previous items hidden behind the
    // empty view.
    when {
      items.isNotEmpty() -> {
        adapter.updateItems(items)
        AnimationUtils.switchViews(binding.emptyView, binding.dictionaryItemsList)
      }
      else -> {
        AnimationUtils.switchViews(binding.dictionaryItemsList, binding.emptyView)
      }
    }
  }

  private fun updateClearButtonVisibility(binding: DictionaryPickerBinding, text: String?) {
    binding.clearButton.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
  }

  private fun finishOnSuccess(activity: BaseActivity,
    success: Boolean
  ) {
    // A false event is ignored and the screen stays open.
    if (success) {
      activity.finish()
    }
  }
}
