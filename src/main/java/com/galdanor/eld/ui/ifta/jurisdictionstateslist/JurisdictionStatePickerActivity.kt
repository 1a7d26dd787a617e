/*
 * Lets the user pick a jurisdiction from an expandable, grouped list and returns the choice to the
 * caller. The activity is launched through `start` with `startActivityForResult`. The view model's
 * `headers` LiveData is pushed into the adapter, and all groups are then expanded. Typing in the
 * input field filters through the view model. Tapping a child returns its text and id with
 * `RESULT_OK` and finishes; a load failure finishes without setting a result. The scroll position
 * is kept in the view model across pause and resume, and the filter watcher is attached only while
 * the activity is resumed.
 */
package com.galdanor.eld.ui.ifta.jurisdictionstateslist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import androidx.lifecycle.ViewModelProvider
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.FieldBinder
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import app.binding.ExpandableListFormBinding
import viewmodel.ViewModelFactory
import textwatcher.SimpleTextWatcher

class JurisdictionStatePickerActivity : BaseActivity() {

  /**
   * Created lazily through the provider, so the factory runs only when this activity's store has
   * no instance yet, and the same view model survives configuration changes.
   */
  private val viewModel: JurisdictionStateViewModel by lazy {
    ViewModelProvider(
      this,
      ViewModelFactory {
        JurisdictionStateViewModel()
      }
    )[JurisdictionStateViewModel::class.java]
  }

  /**
   * Every edit re-runs the query and expands all groups. Expansion uses the adapter's current
   * group count; the `headers` observer expands again once the filtered data arrives.
   */
  private val filterTextWatcher = object : SimpleTextWatcher() {
    override fun afterTextChanged(editable: Editable) {
      super.afterTextChanged(editable)
      filter(editable.toString())
      expandAllGroups()
    }
  }

  private lateinit var binding: ExpandableListFormBinding
  private lateinit var adapter: JurisdictionStatesAdapter

  private fun expandAllGroups() {
    for (i in 0 until adapter.groupCount) {
      binding.reasonsExpandableList.expandGroup(i)
    }
  }

  private fun filter(filter: String) {
    viewModel.filterByQuery(filter)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ExpandableListFormBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setToolbarView(binding.toolbar)
    InsetHelper.applyInsets(this, binding.toolbar, binding.root)
    InsetHelper.applyInsets(binding.reasonInputLayout)
    setTitle(R.string.jurisdiction_state_picker_title)
    FieldBinder.bind(binding.reasonInputLayout, this, viewModel.events)

    val textView = binding.reasonInputLayout.editText
    if (textView != null) {
      // The selection callback puts the chosen text in the field, returns name and id to the
      // caller, hides the keyboard and closes the picker.
      adapter = JurisdictionStatesAdapter { result: String, jurisdictionId: Long ->
        textView.setText(result)
        val resultIntent = Intent()
        resultIntent.putExtra(SELECTED_STATE_NAME_EXTRA, result)
        resultIntent.putExtra(SELECTED_STATE_ID_EXTRA, jurisdictionId)
        // The caller reads these values in `onActivityResult` under `SELECTED_STATE_NAME_EXTRA`
        // and `SELECTED_STATE_ID_EXTRA`.
        setResult(RESULT_OK, resultIntent)
        KeyboardUtils.hideKeyboard(binding.reasonInputLayout.context, binding.reasonInputLayout)
        finish()
      }
      binding.reasonsExpandableList.setAdapter(adapter)
    }

    // Each new header list replaces the adapter contents. The groups are then expanded so that
    // every state is visible without tapping a group.
    viewModel.headers.observe(this) {
      adapter.setDate(it)
      expandAllGroups()
    }

    viewModel.loadFailed.observe(this) {
      if (it) {
        // No result is set, so the caller receives the default `RESULT_CANCELED`.
        finish()
      }
    }
  }

  override fun onPause() {
    super.onPause()
    // Remember the scroll position so onResume can restore it
    if (binding.reasonsExpandableList.firstVisiblePosition > 0) {
      // The position is saved only when it is above 0. At the top of the list, earlier saved
      // values are kept.
      viewModel.selectedPosition = binding.reasonsExpandableList.firstVisiblePosition
      // This is the pixel offset of the first visible row's top, which is negative when the row is
      // partly scrolled off.
      viewModel.savedPosition = binding.reasonsExpandableList.getChildAt(0).top
    }
    // The watcher is removed here and re-added in `onResume`, so it is attached exactly once while
    // the activity is resumed.
    binding.reasonInputLayout.editText?.removeTextChangedListener(filterTextWatcher)
  }

  override fun onResume() {
    super.onResume()
    // Mirrors `onPause`: position 0 is never restored explicitly.
    if (viewModel.selectedPosition > 0) {
      binding.reasonsExpandableList.setSelectionFromTop(
        viewModel.selectedPosition,
        viewModel.savedPosition
      )
    }
    binding.reasonInputLayout.editText?.addTextChangedListener(filterTextWatcher)
  }

  companion object {
    const val SELECTED_STATE_ID_EXTRA = "SelectedStateIdExtra"
    const val SELECTED_STATE_NAME_EXTRA = "SelectedStateNameExtra"

    /**
     * The result comes back to the parent's `onActivityResult` with the given `requestCode`.
     */
    fun start(parent: Activity, requestCode: Int, selectedState: String) {
      val intent = Intent(parent, JurisdictionStatePickerActivity::class.java)
      intent.putExtra(SELECTED_STATE_NAME_EXTRA, selectedState)
      parent.startActivityForResult(intent, requestCode)
    }
  }
}
