package com.galdanor.eld.ui.log.info.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.LogInfoDetailsBinding

/**
 * Container that inflates the log details layout and exposes each row as a protected field for
 * subclasses to fill.
 */
open class LogInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseLogInfoView(context, attrs, defStyleAttr) {
    private val binding: LogInfoDetailsBinding

    protected val recordDateView: LogInfoItemView
    protected val currentLocationView: LogInfoItemView
    protected val displayDateView: LogInfoItemView
    protected val usdotView: LogInfoItemView
    protected val carrierView: LogInfoItemView
    protected val homeAddressView: LogInfoItemView
    protected val principalAddressView: LogInfoItemView
    protected val shippingIdView: LogInfoItemView

    protected val driverNameView: LogInfoItemView
    protected val driverIdView: LogInfoItemView
    protected val licenseNumberView: LogInfoItemView
    protected val licenseStateView: LogInfoItemView
    protected val unidentifiedRecordsView: LogInfoItemView
    protected val exemptDriverStatusView: LogInfoItemView

    protected val truckTractorVinView: LogInfoItemView
    protected val cmvNumberView: LogInfoItemView
    protected val trailerIdsView: LogInfoItemView

    protected val eldIdView: LogInfoItemView
    protected val eldManufacturerView: LogInfoItemView
    protected val odometerMilesView: LogInfoItemView
    protected val milesTodayView: LogInfoItemView
    protected val currentEngineHoursView: LogInfoItemView
    protected val malfunctionIndicatorsView: LogInfoItemView
    protected val dataDiagnosticIndicatorsView: LogInfoItemView
    protected val timeZoneView: LogInfoItemView
    protected val periodStartTimeView: LogInfoItemView
    protected val offDutyDeferralView: LogInfoItemView
    protected val eldCertIdView: LogInfoItemView
    protected val eldAuthValueView: LogInfoItemView

    protected val currentTotalMilesView: LogInfoItemView
    protected val operatingZoneView: LogInfoItemView
    protected val cycleView: LogInfoItemView
    protected val totalHoursShiftView: LogInfoItemView
    protected val totalHoursCycleView: LogInfoItemView
    protected val remainHoursCycleView: LogInfoItemView

    init {
        // Inflation must come first, because every row field below is read from this binding.
        binding = LogInfoDetailsBinding.inflate(LayoutInflater.from(context), this, true)
        // Fills the parent's width and wraps its content height; a parent's own params set later
        // replace these.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        //notice: default height is set as wrap_content
        recordDateView = binding.recordDate
        currentLocationView = binding.currentLocation
        displayDateView = binding.displayDate
        usdotView = binding.usdot
        carrierView = binding.carrier
        homeAddressView = binding.homeAddress
        principalAddressView = binding.principalAddress
        shippingIdView = binding.shippingId

        driverNameView = binding.driverName
        driverIdView = binding.driverId
        licenseNumberView = binding.licenseNumber
        licenseStateView = binding.licenseState
        unidentifiedRecordsView = binding.unidentifiedRecords
        exemptDriverStatusView = binding.exemptDriverStatus

        truckTractorVinView = binding.truckTractorVin
        cmvNumberView = binding.cmvNumber
        trailerIdsView = binding.trailerIds

        eldIdView = binding.eldId
        eldManufacturerView = binding.eldManufacturer
        odometerMilesView = binding.odometerMiles
        milesTodayView = binding.milesToday
        // The field name differs from the binding id; this row is the layout's
        // currentTotalEngineHours.
        currentEngineHoursView = binding.currentTotalEngineHours
        malfunctionIndicatorsView = binding.malfunctionIndicators
        dataDiagnosticIndicatorsView = binding.dataDiagnosticIndicators
        timeZoneView = binding.timeZone
        periodStartTimeView = binding.periodStartTime
        offDutyDeferralView = binding.offDutyDeferral
        eldCertIdView = binding.eldCertId
        eldAuthValueView = binding.eldAuthValue

        currentTotalMilesView = binding.currentTotalMiles
        operatingZoneView = binding.operatingZone
        cycleView = binding.cycle
        totalHoursShiftView = binding.totalHoursShift
        totalHoursCycleView = binding.totalHoursCycle
        remainHoursCycleView = binding.remainHoursCycle
    }
}
