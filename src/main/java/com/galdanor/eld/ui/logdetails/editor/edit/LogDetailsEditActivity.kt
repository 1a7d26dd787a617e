/*
 * Shows a driver's log details for editing: the VIN from the log, data reported by the connected
 * vehicle, and the company's details. Layout, progress handling and setValue come from
 * LogDetailsBaseActivity. onCreate finds every view, and initViewModel builds the view model from
 * the selected driver and the current company. subscribeToViewModel then fills the company and
 * vehicle views as their live data emits, and an error closes the screen. All the lateinit views
 * must be assigned in onCreate before any observer or setLogDetails touches them.
 */
package com.galdanor.eld.ui.logdetails.editor.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.ui.common.architecture.bindField
import com.galdanor.eld.ui.common.architecture.observeWithDialog
import com.galdanor.eld.ui.common.widget.TextInputLayout
import com.galdanor.eld.ui.logdetails.LogDetailsInfo
import com.galdanor.eld.ui.logdetails.editor.LogDetailsBaseActivity
import com.galdanor.eld.ui.utils.MeasurementFormatter
import info.CompanyInfo
import info.ConnectedVehicleInfo
import app.eld.model.DriverInCompanyWithInfo
import viewmodel.ViewModelFactory

class LogDetailsEditActivity : LogDetailsBaseActivity<LogDetailsEditViewModel>() {
    companion object {
        /**
         * Passes no extras, because initViewModel reads the driver and company from shared state
         * rather than from the intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LogDetailsEditActivity::class.java))
        }
    }

    /**
     * Each lateinit view is assigned once in onCreate, and reading one before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vinView: TextInputLayout
    private lateinit var modelView: TextInputLayout
    private lateinit var connectedVinView: TextInputLayout
    private lateinit var ecuNumberView: TextInputLayout
    private lateinit var serialNumberView: TextInputLayout
    private lateinit var ignitionStatusView: TextInputLayout
    private lateinit var accumulatedMilesView: TextInputLayout
    private lateinit var odometerView: TextInputLayout
    private lateinit var elapsedEngHoursView: TextInputLayout
    private lateinit var totalEngHoursView: TextInputLayout

    private lateinit var companyInfoCarrierView: TextInputLayout
    private lateinit var companyInfoEmailView: TextInputLayout
    private lateinit var companyInfoHomeAddressView: TextInputLayout
    private lateinit var companyInfoBusinessAddressView: TextInputLayout

    override fun getLayoutResId() = R.layout.activity_log_details_edit

    /**
     * Re-enables the validator group when loading ends, undoing what showProgress disables.
     */
    override fun hideProgress() {
        viewModel.validatorGroup.setEnabled(true)
        super.hideProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        setTitle(R.string.logs_details_edit_title)

        vinView = findViewById(R.id.vin)
        // Only the VIN field is passed to bindField with the view model's validatorGroup; every
        // other view here is only written through setValue.
        vinView.bindField(this, viewModel.validatorGroup)
        modelView = findViewById(R.id.model)
        connectedVinView = findViewById(R.id.connected_vin)
        ecuNumberView = findViewById(R.id.ecu_number)
        serialNumberView = findViewById(R.id.serial_number)
        ignitionStatusView = findViewById(R.id.ignition_status)
        accumulatedMilesView = findViewById(R.id.accumulated_miles)
        odometerView = findViewById(R.id.odometer)
        elapsedEngHoursView = findViewById(R.id.elapsed_engine_hours)
        totalEngHoursView = findViewById(R.id.total_engine_hours)

        companyInfoCarrierView = findViewById(R.id.company_info_carrier)
        companyInfoEmailView = findViewById(R.id.company_info_email)
        companyInfoHomeAddressView = findViewById(R.id.company_info_home_address)
        companyInfoBusinessAddressView = findViewById(R.id.company_info_business_address)

    }

    /**
     * The log's own VIN goes to vinView, kept apart from connectedVinView, which shows the VIN the
     * connected vehicle reports.
     */
    override fun setLogDetails(logDetailsInfo: LogDetailsInfo) {
        super.setLogDetails(logDetailsInfo)
        setValue(vinView, logDetailsInfo.vin)
    }

    /**
     * Disables the validator group while loading, before the base class shows progress.
     */
    override fun showProgress() {
        viewModel.validatorGroup.setEnabled(false)
        super.showProgress()
    }

    override fun initViewModel(): LogDetailsEditViewModel {
        // Both lookups throw IllegalStateException when absent, so the screen can only open after
        // a driver is selected and a company is current.
        val driver: DriverInCompanyWithInfo = driverManager.selectedDriver ?: throw IllegalStateException("no selected driver")
        val companyId: Long = eldState.companyId ?: throw IllegalStateException("no current company")
        // ViewModelProvider keeps the instance across recreation, so the factory lambda runs only
        // when no LogDetailsEditViewModel exists yet for this activity.
        return ViewModelProvider(
            this,
            ViewModelFactory {
                LogDetailsEditViewModel(
                    driver.infoId,
                    companyId
                )
            }
        )
            .get(LogDetailsEditViewModel::class.java)
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()
        viewModel.companyInfoLiveData.observe(this) {
            setCompanyDetails(it)
        }
        // The measurement system is read from driverManager on every emission, so a change to it
        // shows up with the next vehicle update.
        viewModel.vehicleInfoLiveData.observe(this) {
            setConnectedVehicle(it, driverManager.measurementSystem)
        }
        // Confirming the error dialog with OK finishes the activity.
        viewModel.errorLiveData.observeWithDialog(
            this,
            titleRes = R.string.logs_details_edit_error_title,
            messageRes = R.string.logs_details_edit_error_subtitle,
            positiveButtonRes = R.string.ok,
            onSuccess = { finish() }
        )
    }

    /**
     * Every company field goes through getStringOrDash before it is shown.
     */
    private fun setCompanyDetails(info: CompanyInfo) {
        setValue(companyInfoCarrierView, MeasurementFormatter.getStringOrDash(this, info.carrier))
        setValue(companyInfoEmailView, MeasurementFormatter.getStringOrDash(this, info.email))
        setValue(companyInfoHomeAddressView, MeasurementFormatter.getStringOrDash(this, info.homeAddress))
        setValue(companyInfoBusinessAddressView, MeasurementFormatter.getStringOrDash(this, info.businessAddress))
    }

    private fun setConnectedVehicle(vehicle: ConnectedVehicleInfo, system: MeasurementSystem) {
        setValue(
            modelView,
            MeasurementFormatter.formatNameAndCode(this, vehicle.make, vehicle.model, vehicle.year)
        )
        setValue(connectedVinView, MeasurementFormatter.getStringOrDash(this, vehicle.vin))
        setValue(ecuNumberView, MeasurementFormatter.getStringOrDash(this, vehicle.ecuNumber))
        // The ECU and serial number views are made visible each time vehicle data arrives.
        ecuNumberView.visibility = View.VISIBLE
        // Falls back to the ELD's own serial number when the vehicle reports none
        with(serialNumberView.context) {
            if (vehicle.autoAgentId != null) {
                setValue(
                    serialNumberView,
                    MeasurementFormatter.getStringOrDash(this, vehicle.autoAgentId)
                )
            } else {
                setValue(
                    serialNumberView,
                    MeasurementFormatter.getStringOrDash(this, eldState.lastAutoAgentId)
                )
            }
        }
        serialNumberView.visibility = View.VISIBLE
        // Ignition is formatted through formatBoolean, so this field shows formatted text rather
        // than a raw boolean.
        setValue(ignitionStatusView, MeasurementFormatter.formatBoolean(this, vehicle.ignition))
        setValue(
            accumulatedMilesView,
            MeasurementFormatter.formatNumber(
                this,
                vehicle.accumulatedMiles?.let { MeasurementFormatter.convertFromImperial(it, system) }
            )
        )
        setValue(
            odometerView,
            MeasurementFormatter.formatNumber(
                this,
                vehicle.odometer?.let { MeasurementFormatter.convertFromImperial(it, system) }
            )
        )
        // Labels follow the system: IMPERIAL picks the mile strings, and any other value picks the
        // kilometre strings, matching the convertFromImperial output above.
        accumulatedMilesView.hint = getString(if (system == MeasurementSystem.IMPERIAL) R.string.log_details_accumulated_miles_label_mi else R.string.log_details_accumulated_miles_label_km)
        odometerView.hint = getString(if (system == MeasurementSystem.IMPERIAL) R.string.odometer_mi else R.string.odometer_km)
        // Total and elapsed engine hours are both formatted as decimal hours and are not converted
        // for the measurement system.
        setValue(totalEngHoursView, MeasurementFormatter.formatHoursDecimal(this, vehicle.totalEngineHours))
        setValue(elapsedEngHoursView, MeasurementFormatter.formatHoursDecimal(this, vehicle.elapsedEngineHours))
    }
}
