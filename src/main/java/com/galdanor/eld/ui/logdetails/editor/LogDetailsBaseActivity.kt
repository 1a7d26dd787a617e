/*
 * Provides the shared screen for editing a log's CMV number, shipping document id and trailer ids,
 * backed by a view model of type T. The view model is created lazily from the selected driver and
 * the current company. onCreate wires the three text fields to the view model's FormFields and
 * subscribes to its LiveData. Save in the menu or Done on the trailer field calls submit, and the
 * loading stream switches a progress state that disables the fields and rebuilds the menu. Back
 * presses, plus error or finish events from the view model, decide when the screen closes.
 */
package com.galdanor.eld.ui.logdetails.editor

import android.os.Bundle
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.common.architecture.bindFormField
import com.galdanor.eld.ui.common.architecture.bindUnsavedDialog
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.common.widget.TextInputLayout
import com.galdanor.eld.ui.landing.BaseLandingActivity
import com.galdanor.eld.ui.logdetails.LogDetailsInfo
import com.galdanor.eld.ui.logdetails.editor.add.LogDetailsAddViewModel
import app.backpress.bindBackCallbackToActivity
import viewmodel.ViewModelFactory

open class LogDetailsBaseActivity<T : LogDetailsBaseViewModel> : BaseLandingActivity() {

  private lateinit var progressView: ProgressMenuView
  private lateinit var cmvNumberView: TextInputLayout
  private lateinit var shippingIdView: TextInputLayout
  private lateinit var trailerIdsView: TextInputLayout
  /**
   * Set by showProgress and hideProgress and read when the menu is prepared, because a rebuilt
   * menu does not keep its progress state.
   */
  private var isInProgress = false

  protected val eldState: EldState = AppComponents.instance.eldState
  protected val driverManager: DriverManager = AppComponents.instance.driverManager

  /**
   * Created on first access, which throws IllegalStateException when no driver is selected or no
   * company is set.
   */
  protected val viewModel: T by lazy { initViewModel() }

  protected open fun getLayoutResId() = R.layout.activity_log_details

  override fun initBackHandling() {
    onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        // When canLeave returns false, the view model has already raised its unsaved-changes event
        // and the press is swallowed. Otherwise the callback disables itself and re-dispatches, so
        // the next handler in line performs the default back action.
        if (viewModel.canLeave()) {
          isEnabled = false
          onBackPressedDispatcher.onBackPressed()
        }
      }
    })
    bindBackCallbackToActivity(viewModel.loading)
  }

  @Suppress("UNCHECKED_CAST")
  protected open fun initViewModel(): T {
    val driver = driverManager.selectedDriver
        ?: throw IllegalStateException("no selected driver")
    val branch = eldState.companyId ?: throw IllegalStateException("no current company")
    val factory = ViewModelFactory { LogDetailsAddViewModel(driver.infoId, branch) }
    // ViewModelProvider keeps the instance across configuration changes, so the factory runs only
    // when no view model is stored for this activity.
    return ViewModelProvider(this, factory).get(LogDetailsAddViewModel::class.java) as T
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(getLayoutResId())

    setToolbarView(R.id.toolbar)

    cmvNumberView = findViewById(R.id.text_field_cmv_number)
    shippingIdView = findViewById(R.id.text_field_shipping_document_id)
    trailerIdsView = findViewById(R.id.text_field_trailer_ids)

    subscribeToViewModel()

    cmvNumberView.bindFormField(this, viewModel.cmvNumberInput)
    shippingIdView.bindFormField(this, viewModel.shippingIdInput)
    trailerIdsView.bindFormField(this, viewModel.trailerIdsInput)

    trailerIdsView.editText?.apply {
      setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          viewModel.submit()
        }
        // Returning false leaves the action unconsumed, so the keyboard's default Done handling
        // still runs after submit.
        false
      }
      // Assigning filters replaces any filters already on the EditText, and the limit comes from
      // an integer resource.
      filters = arrayOf<InputFilter>(
          InputFilter.LengthFilter(resources.getInteger(R.integer.trailer_ids_max_length))
      )
    }

    shippingIdView.editText?.apply {
      filters = arrayOf<InputFilter>(
          InputFilter.LengthFilter(resources.getInteger(R.integer.shipping_id_max_length))
      )
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)
    menuInflater.inflate(R.menu.save, menu)
    val menuItem = menu.findItem(R.id.save)
    progressView = menuItem.actionView as ProgressMenuView
    progressView.setMenuItem(menuItem)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.save -> {
        viewModel.submit()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onPrepareOptionsMenu(menu: Menu): Boolean {
    // invalidateOptionsMenu calls onCreateOptionsMenu again, which inflates a fresh save item
    // without progress, so only the in-progress case needs handling here.
    if (isInProgress) {
      progressView.showProgress()
    }
    return super.onPrepareOptionsMenu(menu)
  }

  protected open fun setLogDetails(logDetailsInfo: LogDetailsInfo) {
    setValue(cmvNumberView, logDetailsInfo.cmvNumber)
    setValue(shippingIdView, logDetailsInfo.shippingDocumentNumber)
    setValue(trailerIdsView, logDetailsInfo.trailerNumbers)
  }

  protected fun setValue(view: TextInputLayout, value: String?) {
    // The text is replaced only when it differs, so posting the same details again does not reset
    // the cursor or fire text watchers.
    val inputText = view.editText?.text.toString()
    if (inputText != value) {
      view.editText?.setText(value)
    }
  }

  protected open fun showProgress() {
    isInProgress = true
    viewModel.trailerIdsInput.isEnabled = false
    viewModel.cmvNumberInput.isEnabled = false
    viewModel.shippingIdInput.isEnabled = false
    invalidateOptionsMenu()
  }

  protected open fun hideProgress() {
    isInProgress = false
    viewModel.trailerIdsInput.isEnabled = true
    viewModel.cmvNumberInput.isEnabled = true
    viewModel.shippingIdInput.isEnabled = true
    invalidateOptionsMenu()
  }

  protected open fun subscribeToViewModel() {
    // Any value closes the screen, because this event is posted both when loading fails and by
    // requestFinish after the user confirms leaving.
    viewModel.errorLiveData.observe(this) {
      finish()
    }
    // Leaving with unsaved changes is confirmed first; once the user confirms, the view model is
    // asked to close the screen.
    viewModel.unsavedChangesEvent.bindUnsavedDialog(this) { viewModel.requestFinish() }
    viewModel.loading.observe(this) {
      when (it) {
        true -> showProgress()
        else -> hideProgress()
      }
    }
    viewModel.logDetailsLiveData.observe(this) {
      setLogDetails(it)
    }
  }
}
