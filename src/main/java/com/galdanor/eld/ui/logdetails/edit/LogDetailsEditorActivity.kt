/*
 * Shows a screen for entering the CMV number, shipping document number and trailer IDs for the
 * current driver's connected vehicle, either as a short add form or as a full form that also shows
 * read-only vehicle data. onCreate reads the mode from the launch intent, builds the view model
 * with a matching data source, binds the three editable fields to it, and observes its LiveData
 * for progress, field values, vehicle data, prompts and completion. While a save is in progress
 * the editable fields are disabled, back presses are ignored and the menu's save item shows
 * progress. Callers start the screen through the companion functions, which set the mode extra.
 */
package com.galdanor.eld.ui.logdetails.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.ObjectHolder
import com.galdanor.eld.ui.common.architecture.ConfirmDialogs
import com.galdanor.eld.ui.common.architecture.EditDataBinder
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.common.widget.TextInputLayout
import com.galdanor.eld.ui.landing.BaseLandingActivity
import com.galdanor.eld.ui.logdetails.LogDetailsInfo
import formatting.VehicleInfoFormatter
import vehicle.ConnectedVehicle

open class LogDetailsEditorActivity : BaseLandingActivity() {
  private lateinit var viewModel: LogDetailsEditorViewModel

  private lateinit var cmvNumberView: TextInputLayout

  private lateinit var shippingIdView: TextInputLayout

  private lateinit var trailerIdsView: TextInputLayout

  private lateinit var modelView: TextInputLayout

  private lateinit var vinView: TextInputLayout

  private lateinit var ecuNumberView: TextInputLayout

  private lateinit var serialNumberView: TextInputLayout

  private lateinit var ignitionStatusView: TextInputLayout

  private lateinit var accumulatedMilesView: TextInputLayout

  private lateinit var odometerView: TextInputLayout

  private lateinit var elapsedEngHoursView: TextInputLayout

  private lateinit var totalEngHoursView: TextInputLayout

  private lateinit var vehicleInfoTitle: TextView

  private lateinit var logInfoTitle: View

  private val eldState = ObjectHolder.instance.eldState

  private val driverManager = ObjectHolder.instance.driverManager

  private lateinit var progressView: ProgressMenuView

  /**
   * Set once in onCreate from EXTRA_FULL_MODE; getViewModel, onBackPressed and the vehicle
   * observer all branch on it, so it must be read before the view model is built.
   */
  private var isFullMode = false

  /**
   * Mirrors the view model's inProgress value; read by isAllowBackPress and onPrepareOptionsMenu.
   */
  private var isInProgress = false

  private fun hideProgress() {
    isInProgress = false
    trailerIdsView.isEnabled = true
    cmvNumberView.isEnabled = true
    shippingIdView.isEnabled = true
    // Rebuilds the menu so onPrepareOptionsMenu runs again with the new isInProgress value.
    invalidateOptionsMenu()
  }

  private fun showProgress() {
    isInProgress = true
    trailerIdsView.isEnabled = false
    cmvNumberView.isEnabled = false
    shippingIdView.isEnabled = false
    invalidateOptionsMenu()
  }

  /**
   * Only observed in full mode; it fills the read-only vehicle fields and makes them visible along
   * with both section titles.
   */
  private fun setConnectedVehicle(connectedVehicle: ConnectedVehicle) {
    vehicleInfoTitle.visibility = View.VISIBLE
    setValue(
      modelView,
      VehicleInfoFormatter.formatModel(
        this,
        connectedVehicle.make(),
        connectedVehicle.model(),
        connectedVehicle.year()
      )
    )
    modelView.visibility = View.VISIBLE
    setValue(vinView, VehicleInfoFormatter.formatText(this, connectedVehicle.vin()))
    vinView.visibility = View.VISIBLE
    setValue(ecuNumberView, VehicleInfoFormatter.formatText(this, connectedVehicle.ecuNumber()))
    ecuNumberView.visibility = View.VISIBLE
    setValue(serialNumberView, VehicleInfoFormatter.formatText(this, connectedVehicle.serialNumber()))
    serialNumberView.visibility = View.VISIBLE
    setValue(
      ignitionStatusView,
      VehicleInfoFormatter.formatIgnitionStatus(this, connectedVehicle.ignitionStatus())
    )
    ignitionStatusView.visibility = View.VISIBLE
    setValue(
      accumulatedMilesView,
      VehicleInfoFormatter.formatDistance(this, connectedVehicle.accumulatedMiles())
    )
    accumulatedMilesView.visibility = View.VISIBLE
    setValue(odometerView, VehicleInfoFormatter.formatDistance(this, connectedVehicle.odometer()))
    odometerView.visibility = View.VISIBLE
    setValue(
      totalEngHoursView,
      VehicleInfoFormatter.formatEngineHours(this, connectedVehicle.totalEngineHours())
    )
    totalEngHoursView.visibility = View.VISIBLE
    setValue(
      elapsedEngHoursView,
      VehicleInfoFormatter.formatEngineHours(this, connectedVehicle.elapsedEngineHours())
    )
    elapsedEngHoursView.visibility = View.VISIBLE
    logInfoTitle.visibility = View.VISIBLE
  }

  private fun setLogDetails(info: LogDetailsInfo) {
    setValue(cmvNumberView, info.cmvNumber)
    setValue(shippingIdView, info.shippingDocumentNumber)
    setValue(trailerIdsView, info.trailerNumbers)
  }

  /**
   * Writes only when the text differs, so re-emitting the same value leaves the field as it is.
   * The comparison uses the field's string form, so a null s never matches and the field is set to
   * null.
   */
  private fun setValue(layout: TextInputLayout, s: String?) {
    val textView = layout.editText

    if (textView?.text.toString() != s) {
      layout.editText?.setText(s)
    }
  }

  /**
   * Returns null when there is no current driver or the connection has no vehicle ID, and onCreate
   * then finishes the activity. Full mode uses FullLogDetailsSource and add mode uses
   * AddLogDetailsSource, both keyed by driver ID and vehicle ID. Open so a subclass can supply its
   * own view model.
   */
  protected open fun getViewModel(): LogDetailsEditorViewModel? {
    val driver = driverManager.currentDriver() ?: return null
    val vehicleId = eldState.connection().vehicleId() ?: return null

    val source = if (isFullMode) {
      FullLogDetailsSource(driver.id(), vehicleId)
    } else {
      AddLogDetailsSource(driver.id(), vehicleId)
    }

    return ViewModelProvider(
      this,
      LogDetailsViewModelFactory(source)
    ).get(LogDetailsEditorViewModel::class.java)
  }

  /**
   * Back is blocked whenever a save is in progress.
   */
  override fun isAllowBackPress() = !isInProgress

  /**
   * In full mode the view model's canGoBack decides whether leaving is allowed; in add mode back
   * proceeds unless a save is running.
   */
  override fun onBackPressed() {
    if (isAllowBackPress()) {
      if (isFullMode) {
        if (viewModel.canGoBack()) {
          super.onBackPressed()
        }
      } else {
        super.onBackPressed()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.a_edit_log_details)

    setToolbarView(R.id.edit_details_toolbar)

    // A missing extra means add mode.
    isFullMode = intent.getBooleanExtra(EXTRA_FULL_MODE, false)

    findViewById<Toolbar>(R.id.edit_details_toolbar).setNavigationIcon(
      if (isFullMode) R.drawable.ic_close else R.drawable.ic_arrow_left
    )

    setTitle(if (isFullMode) R.string.details_edit_title else R.string.details_add_title)

    // Views are looked up before getViewModel so they are assigned even when the activity finishes
    // at once.
    cmvNumberView = findViewById(R.id.edit_details_cmv_number)
    shippingIdView = findViewById(R.id.edit_details_shipping_id)
    trailerIdsView = findViewById(R.id.edit_details_trailer_id)
    modelView = findViewById(R.id.edit_details_model)
    vinView = findViewById(R.id.edit_details_vin)
    ecuNumberView = findViewById(R.id.edit_details_ecu_number)
    serialNumberView = findViewById(R.id.edit_details_serial_number)
    ignitionStatusView = findViewById(R.id.edit_details_ignition_status)
    accumulatedMilesView = findViewById(R.id.edit_details_accumulated_miles)
    odometerView = findViewById(R.id.edit_details_odometer)
    elapsedEngHoursView = findViewById(R.id.edit_details_elapsed_engine_hours)
    totalEngHoursView = findViewById(R.id.edit_details_total_engine_hours)
    logInfoTitle = findViewById(R.id.edit_details_log_info_title)
    vehicleInfoTitle = findViewById(R.id.edit_details_connected_vehicle_title)

    // Returning right after finish skips every binding below, since they all need the view model.
    viewModel = getViewModel() ?: run {
      finish()
      return
    }

    EditDataBinder.bind(cmvNumberView, this, viewModel.cmvNumber())
    EditDataBinder.bind(shippingIdView, this, viewModel.shippingId())
    EditDataBinder.bind(trailerIdsView, this, viewModel.trailerIds())

    // The view model ends the screen through this event, for example after it is done saving.
    viewModel.finishEvent().observe(
      this,
      {
        finish()
      }
    )

    ConfirmDialogs.bindConfirmDialog(
      viewModel.discardChangesPrompt(),
      this,
      negativeAction = { viewModel.discardChangesPrompt().l(false) },
      prompt = R.string.common_discard_changes_prompt,
      positiveButton = R.string.common_ok,
      negativeButton = R.string.common_cancel,
      onConfirm = { viewModel.discardChanges() }
    )

    // A null value is treated like false and hides progress.
    viewModel.inProgress().observe(this) {
      if (it == true) {
        showProgress()
      } else {
        hideProgress()
      }
    }

    viewModel.logDetails().observe(this) {
      setLogDetails(it)
    }

    // Vehicle data is observed only in full mode, so in add mode the vehicle fields keep their
    // layout visibility.
    if (isFullMode) {
      viewModel.connectedVehicle().observe(this) {
        setConnectedVehicle(it)
      }
    }

    // Assigning filters replaces any filters the field already had; the maximum length comes from
    // an integer resource.
    cmvNumberView.editText?.let { editText ->
      editText.filters =
        arrayOf(
          InputFilter.LengthFilter(
            editText.resources.getInteger(R.integer.cmv_number_max_length)
          )
        )
    }

    // Pressing Done on the keyboard in the trailer IDs field saves, the same as the menu's save
    // item.
    trailerIdsView.editText?.let { editText ->
      editText.setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          viewModel.save()
        }
        // Returning false leaves the Done action to the default editor handling as well.
        return@setOnEditorActionListener false
      }

      editText.filters =
        arrayOf(
          InputFilter.LengthFilter(
            editText.resources.getInteger(R.integer.trailer_ids_max_length)
          )
        )
    }

    shippingIdView.editText?.let { editText ->
      editText.filters =
        arrayOf(
          InputFilter.LengthFilter(
            editText.resources.getInteger(R.integer.shipping_id_max_length)
          )
        )
    }
  }

  /**
   * progressView is assigned only here, so onPrepareOptionsMenu depends on this having run first.
   */
  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)

    menuInflater.inflate(R.menu.m_save, menu)

    val item = menu.findItem(R.id.menu_save)
    progressView = item.actionView as ProgressMenuView
    progressView.setMenuItem(item)

    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.menu_save) {
      viewModel.save()
      return true
    }

    return super.onOptionsItemSelected(item)
  }

  /**
   * Shows the spinner in the save item while a save runs.
   */
  override fun onPrepareOptionsMenu(menu: Menu): Boolean {
    if (isInProgress) {
      progressView.showProgress()
    }

    return super.onPrepareOptionsMenu(menu)
  }

  companion object {
    private const val EXTRA_FULL_MODE = "EXTRA_FULL_MODE"

    /**
     * Opens the form with vehicle data and the edit title.
     */
    fun openFullEditor(context: Context) {
      startEditor(context, true)
    }

    /**
     * Opens the short add form with the add title.
     */
    fun openAddEditor(context: Context) {
      startEditor(context, false)
    }

    /**
     * Java callers reach the full editor through this.
     */
    @JvmStatic
    fun startMe(context: Context) {
      openFullEditor(context)
    }

    /**
     * When a new vehicle connects, callers get the add form, not the full editor.
     */
    @JvmStatic
    fun startMeOnNewVehicleConnected(context: Context) {
      openAddEditor(context)
    }

    /**
     * Every entry point goes through here, so the mode extra is always set explicitly.
     */
    private fun startEditor(context: Context, isFullMode: Boolean) {
      context.startActivity(
        Intent(context, LogDetailsEditorActivity::class.java).apply {
          putExtra(EXTRA_FULL_MODE, isFullMode)
        }
      )
    }
  }
}
