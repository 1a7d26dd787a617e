/*
 * Runs a screen for editing the vehicle identifiers of one log's connection entries. The log id
 * arrives as a parcelable intent extra set by start. The view model is built lazily from that
 * extra, and onCreate reaches it first through the back action and the observers. Each entries
 * emission adds one row view per entry and wires that row's form fields. Back presses ask the view
 * model to validate, the submit item asks it to submit, and the view model's finish, error,
 * duplicate-VIN and validation events either show dialogs or close the screen.
 */
package com.galdanor.eld.ui.log.info.edit.connection

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.architecture.bindErrorDialog
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import app.binding.ToolbarLayoutBinding2 as ToolbarLayoutBinding
import app.backpress.addBackAction
import viewmodel.ViewModelFactory

internal class EditVehicleConnectionActivity : BaseActivity() {

  private lateinit var binding: ToolbarLayoutBinding
  /**
   * ViewModelProvider returns the existing instance after a configuration change, so this factory,
   * and with it the intent read, runs only when no view model is stored yet.
   */
  private val viewModel: EditVehicleConnectionViewModel by lazy {
    ViewModelProvider(
        this,
        ViewModelFactory {
          // A missing extra makes error throw IllegalStateException, so the screen cannot open
          // without a log id.
          val logId: LogId =
              (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_LOG_ID, LogId::class.java)
              } else {
                @Suppress("DEPRECATION") intent.getParcelableExtra<LogId>(EXTRA_LOG_ID)
              }) ?: error("logId is null")
          return@ViewModelFactory EditVehicleConnectionViewModel(logId)
        }
    )[EditVehicleConnectionViewModel::class.java]
  }

  override fun getScreenStyle(): ScreenStyle {
    return ScreenStyle.LIGHT
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ToolbarLayoutBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setToolbarView(binding.toolbar)
    InsetHelper.applyInsets(this, binding.toolbar, binding.root)
    // Back does not finish directly; closing then depends on finishEvent or on the validation
    // dialog's positive button.
    addBackAction { viewModel.validateEntries() }
    subscribeToViewModel()
  }

  private fun subscribeToViewModel() {
    viewModel.entriesLiveData.observe(this) {
      it?.let {
        // One view per entry, filled in the map's iteration order
        repeat(it.size) { binding.content.addView(EditVehicleConnectionView(this)) }
        // Row index follows the map's value order, and the shown number is the 1-based sortOrder.
        // For example, sortOrder 0 shows as connection 1. Manual entries get no date/time in their
        // title.
        it.values.forEachIndexed { index, item ->
          (binding.content.getChildAt(index) as EditVehicleConnectionView).apply {
            setData(item.sortOrder + 1, item.dateTime, item.timeZoneId, !item.isManual)
            connectEditData(this@EditVehicleConnectionActivity, item.vinEditData, item.vehicleIdEditData)
          }
        }
      }
    }

    viewModel.finishEvent.observe(this) {
      it?.let {
        finish()
      }
    }

    viewModel.error.bindErrorDialog(
        this,
        titleId = R.string.label_connection_update_error_title,
        messageId = R.string.label_connection_update_error_message,
        positiveButtonId = R.string.button_ok
    )
    viewModel.duplicateVinEvent.bindDialog(
        this,
        titleRes = R.string.label_connection_update_error_title,
        messageRes = R.string.label_connection_duplicate_vin_message
    )
    // Confirming the validation dialog closes the screen.
    viewModel.validationErrorEvent.bindDialog(this, positiveBind = { finish() })
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)
    menuInflater.inflate(R.menu.submit_menu, menu)
    // Returning true makes the inflated submit menu visible.
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.submit -> {
        // Submitting is handed to the view model, which reports back through the observed events.
        viewModel.submitEntries()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  companion object {
    private const val EXTRA_LOG_ID =
        "EXTRA_LOG_ID"

    /**
     * Puts the log id under EXTRA_LOG_ID, the extra the view model factory requires.
     */
    fun start(context: Context, logId: LogId) {
      val intent = Intent(context, EditVehicleConnectionActivity::class.java)
      intent.putExtra(EXTRA_LOG_ID, logId)
      context.startActivity(intent)
    }
  }
}
