/*
 * Shows read-only log details in three parts of one scrolling layout: company data in the row
 * section, the connected vehicle in the header and the log's own identifiers in the footer. Each
 * part is filled by its own setter, and each setter runs when the matching LiveData of the view
 * model emits. Every value goes through one helper that puts a dash string in place of null or
 * blank text. Distances are converted to the view model's current measurement system, and their
 * labels switch between miles and kilometres to match. A menu item opens the edit screen, and any
 * emission from the view model's event stream closes this screen.
 */
package com.galdanor.eld.ui.logdetails.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.galdanor.eld.R
import app.binding.ScrollToolbarBinding
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseMenuActivity
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.logdetails.LogDetailsInfo
import com.galdanor.eld.ui.logdetails.editor.edit.LogDetailsEditActivity
import com.galdanor.eld.ui.menu.MenuItem
import com.galdanor.eld.ui.utils.MeasurementFormatter.convertFromImperial
import com.galdanor.eld.ui.utils.MeasurementFormatter.formatBoolean
import com.galdanor.eld.ui.utils.MeasurementFormatter.formatHoursDecimal
import com.galdanor.eld.ui.utils.MeasurementFormatter.formatNameAndCode
import com.galdanor.eld.ui.utils.MeasurementFormatter.formatNumber
import com.galdanor.eld.ui.utils.MeasurementFormatter.getStringOrDash
import info.CompanyInfo
import info.ConnectedVehicleInfo

class LogDetailsActivity : BaseMenuActivity() {
    private val viewModel: LogDetailsViewModel by viewModels()

    /**
     * Taken from the app-wide component holder when the activity is built. It is read only to
     * supply the fallback auto agent id.
     */
    private val eldState: EldState = AppComponents.instance.eldState

    /**
     * Assigned in onCreate before any observer is registered, because every setter writes into
     * this binding.
     */
    private lateinit var binding: ScrollToolbarBinding

    private fun setCompanyDetails(companyInfo: CompanyInfo) {
        setValue(
            binding.row.carrierView,
            getStringOrDash(this, companyInfo.carrier)
        )
        setValue(
            binding.row.emailView,
            getStringOrDash(this, companyInfo.email)
        )
        setValue(
            binding.row.homeAddressView,
            getStringOrDash(this, companyInfo.homeAddress)
        )
        setValue(
            binding.row.businessAddressView,
            getStringOrDash(this, companyInfo.businessAddress)
        )
    }

    private fun setConnectedVehicle(
        connectedVehicleInfo: ConnectedVehicleInfo,
        measurementSystem: MeasurementSystem
    ) {
        setValue(
            binding.header.modelView,
            formatNameAndCode(
                this,
                connectedVehicleInfo.make,
                connectedVehicleInfo.model,
                connectedVehicleInfo.year
            )
        )
        setValue(
            binding.header.vinView,
            getStringOrDash(this, connectedVehicleInfo.vin)
        )

        // Without an id from the vehicle, show the last one known to the ELD state
        if (connectedVehicleInfo.autoAgentId != null) {
            setValue(
                binding.header.autoAgentIdView,
                getStringOrDash(this, connectedVehicleInfo.autoAgentId)
            )
        } else {
            setValue(
                binding.header.autoAgentIdView,
                getStringOrDash(this, eldState.lastAutoAgentId)
            )
        }

        setValue(
            binding.header.ecuNumberView,
            getStringOrDash(this, connectedVehicleInfo.ecuNumber)
        )
        setValue(
            binding.header.ignitionView,
            formatBoolean(this, connectedVehicleInfo.ignition)
        )

        // Conversion runs only on a present value, so a missing reading reaches formatNumber as
        // null and is never converted.
        var accumulatedMiles = connectedVehicleInfo.accumulatedMiles
        if (accumulatedMiles != null) {
            accumulatedMiles = convertFromImperial(accumulatedMiles, measurementSystem)
        }
        setValue(
            binding.header.accumulatedMilesView,
            formatNumber(this, accumulatedMiles)
        )

        var odometer = connectedVehicleInfo.odometer
        if (odometer != null) {
            odometer = convertFromImperial(odometer, measurementSystem)
        }
        setValue(
            binding.header.odometerView,
            formatNumber(this, odometer)
        )

        // Only IMPERIAL selects the miles label; any other measurement system gets the kilometre
        // label, the same test that picks the odometer label below.
        binding.header.accumulatedMilesLabel.setText(
            if (measurementSystem == MeasurementSystem.IMPERIAL)
                R.string.log_details_accumulated_miles_label_mi
            else
                R.string.log_details_accumulated_miles_label_km
        )

        binding.header.odometerLabel.setText(
            if (measurementSystem == MeasurementSystem.IMPERIAL)
                R.string.log_details_odometer_label_mi
            else
                R.string.log_details_odometer_label_km
        )

        setValue(
            binding.header.totalEngHoursView,
            formatHoursDecimal(this, connectedVehicleInfo.totalEngineHours)
        )
        setValue(
            binding.header.elapsedEngHoursView,
            formatHoursDecimal(this, connectedVehicleInfo.elapsedEngineHours)
        )
    }

    override fun getRelatedMenuItem(): MenuItem {
        return MenuItem.LOG_DETAILS
    }

    override fun getScreenStyle(): ScreenStyle {
        return ScreenStyle.DARK
    }

    private fun setLogDetails(logDetailsInfo: LogDetailsInfo) {
        setValue(
            binding.footer.vinView,
            getStringOrDash(this, logDetailsInfo.vin)
        )
        setValue(binding.footer.vehicleIdView, getStringOrDash(this, logDetailsInfo.cmvNumber))
        binding.footer.vehicleIdGroup.setVisibility(
            if (TextUtils.isEmpty(
                    logDetailsInfo.cmvNumber
                )
            ) View.VISIBLE else View.GONE
        )

        setValue(
            binding.footer.shippingIdView,
            getStringOrDash(this, logDetailsInfo.shippingDocumentNumber)
        )
        setValue(
            binding.footer.trailerIdsView,
            getStringOrDash(this, logDetailsInfo.trailerNumbers)
        )
    }

    /**
     * Guards the formatter output a second time: null, empty or whitespace-only text all become
     * the display_dash resource string.
     */
    private fun setValue(view: TextView, value: String?) {
        view.text = if (value == null || value.isBlank()) applicationContext.getString(R.string.display_dash) else value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScrollToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.root)
        // Registered last so that the binding and toolbar exist before any observer can fire.
        subscribeToViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.log_details_information, menu)
        // Returning true keeps the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        // Only the show-all item is handled here; every other item, including toolbar navigation,
        // goes to the base class.
        if (item.itemId == R.id.item_menu_log_details_show_all) {
            LogDetailsEditActivity.start(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun subscribeToViewModel() {
        // The non-null assertion means a null emission on any of these three streams throws
        // instead of clearing the fields.
        viewModel.logDetailsInfo.observe(this, Observer { logDetailsInfo ->
            setLogDetails(
                logDetailsInfo!!
            )
        })
        // The value delivered by logSummaries is used as company info and fills only the company
        // rows.
        viewModel.logSummaries.observe(this, Observer { companyInfo ->
            setCompanyDetails(
                companyInfo!!
            )
        })
        // The measurement system is read only when vehicle info emits, so a change of system alone
        // does not redraw the distances until the next emission.
        viewModel.connectedVehicleInfo
            .observe(this, Observer { connectedVehicleInfo: ConnectedVehicleInfo? ->
                setConnectedVehicle(
                    connectedVehicleInfo!!,
                    viewModel.currentMeasurementSystem
                )
            })
        // The event's payload is ignored; every emission finishes the activity.
        viewModel.events.observe(this, Observer { finish() })
    }

    companion object {
        /**
         * Starts the screen with a bare intent that carries no extras, so all displayed data comes
         * from the view model.
         */
        fun startMe(context: Context) {
            val activity = Intent(context, LogDetailsActivity::class.java)
            context.startActivity(activity)
        }
    }
}
