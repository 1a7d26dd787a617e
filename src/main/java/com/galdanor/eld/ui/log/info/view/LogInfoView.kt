/*
 * Inflates the log info details layout into this view and exposes its 35 item rows as named
 * LogInfoItemView properties that override those of BaseLogInfoView. Each property is bound once
 * in init to a fixed infoItemN row, so the layout's row order decides which row shows which field.
 * Every override is final, so subclasses of this open class inherit these bindings unchanged.
 */
package com.galdanor.eld.ui.log.info.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.LogInfoDetailsBinding

open class LogInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseLogInfoView(context, attrs, defStyleAttr) {
    /**
     * Assigned in init rather than at declaration, and it must be inflated before any row property
     * below is taken from it.
     */
    private val binding: LogInfoDetailsBinding

    /**
     * Record, location, carrier, address and shipping rows, bound to infoItem1 to infoItem8.
     */
    final override val recordDateView: LogInfoItemView
    final override val currentLocationView: LogInfoItemView
    final override val displayDateView: LogInfoItemView
    final override val usdotView: LogInfoItemView
    final override val carrierView: LogInfoItemView
    final override val homeAddressView: LogInfoItemView
    final override val principalAddressView: LogInfoItemView
    final override val shippingIdView: LogInfoItemView

    /**
     * Driver rows, bound to infoItem9 to infoItem14.
     */
    final override val driverNameView: LogInfoItemView
    final override val driverIdView: LogInfoItemView
    final override val licenseNumberView: LogInfoItemView
    final override val licenseStateView: LogInfoItemView
    final override val unidentifiedRecordsView: LogInfoItemView
    final override val exemptDriverStatusView: LogInfoItemView

    /**
     * Vehicle rows, bound to infoItem15 to infoItem17.
     */
    final override val truckTractorVinView: LogInfoItemView
    final override val cmvNumberView: LogInfoItemView
    final override val trailerIdsView: LogInfoItemView

    /**
     * ELD and engine rows, bound to infoItem18 to infoItem29.
     */
    final override val eldIdView: LogInfoItemView
    final override val eldManufacturerView: LogInfoItemView
    final override val odometerMilesView: LogInfoItemView
    final override val milesTodayView: LogInfoItemView
    final override val currentEngineHoursView: LogInfoItemView
    final override val malfunctionIndicatorsView: LogInfoItemView
    final override val dataDiagnosticIndicatorsView: LogInfoItemView
    final override val timeZoneView: LogInfoItemView
    final override val periodStartTimeView: LogInfoItemView
    final override val offDutyDeferralView: LogInfoItemView
    final override val eldCertIdView: LogInfoItemView
    final override val eldAuthValueView: LogInfoItemView

    /**
     * Distance, zone and hours totals, bound to infoItem30 to infoItem35.
     */
    final override val currentTotalMilesView: LogInfoItemView
    final override val operatingZoneView: LogInfoItemView
    final override val cycleView: LogInfoItemView
    final override val totalHoursShiftView: LogInfoItemView
    final override val totalHoursCycleView: LogInfoItemView
    final override val remainHoursCycleView: LogInfoItemView

    init {
        // attachToParent is true, so the inflated rows become children of this view.
        binding = LogInfoDetailsBinding.inflate(LayoutInflater.from(context), this, true)
        // Full width and wrapping height by default, and a parent that adds this view with its own
        // layout params replaces these.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        //notice: default height is set as wrap_content
        recordDateView = binding.infoItem1
        // The mapping is only by position, so reordering or renumbering items in the layout
        // changes which field each property points at.
        currentLocationView = binding.infoItem2
        displayDateView = binding.infoItem3
        usdotView = binding.infoItem4
        carrierView = binding.infoItem5
        homeAddressView = binding.infoItem6
        principalAddressView = binding.infoItem7
        shippingIdView = binding.infoItem8

        driverNameView = binding.infoItem9
        driverIdView = binding.infoItem10
        licenseNumberView = binding.infoItem11
        licenseStateView = binding.infoItem12
        unidentifiedRecordsView = binding.infoItem13
        exemptDriverStatusView = binding.infoItem14

        truckTractorVinView = binding.infoItem15
        cmvNumberView = binding.infoItem16
        trailerIdsView = binding.infoItem17

        eldIdView = binding.infoItem18
        eldManufacturerView = binding.infoItem19
        odometerMilesView = binding.infoItem20
        milesTodayView = binding.infoItem21
        currentEngineHoursView = binding.infoItem22
        malfunctionIndicatorsView = binding.infoItem23
        dataDiagnosticIndicatorsView = binding.infoItem24
        timeZoneView = binding.infoItem25
        periodStartTimeView = binding.infoItem26
        offDutyDeferralView = binding.infoItem27
        eldCertIdView = binding.infoItem28
        eldAuthValueView = binding.infoItem29

        // Kotlin requires each val above to be assigned exactly once here, so dropping any of
        // these lines stops compilation.
        currentTotalMilesView = binding.infoItem30
        operatingZoneView = binding.infoItem31
        cycleView = binding.infoItem32
        totalHoursShiftView = binding.infoItem33
        totalHoursCycleView = binding.infoItem34
        remainHoursCycleView = binding.infoItem35
    }
}
