/*
 * Editable form for the full log-info record: it inflates one layout into itself and binds 35
 * EditableLogInfoItemView fields that override views declared by BaseLogInfoView. Four of them,
 * the shipping ID, tractor VIN, CMV number and trailer IDs, are declared public here, so code
 * outside the class hierarchy can reach those fields directly. Nothing here sets titles, filters
 * or editability, so each item keeps what its XML attributes gave it, and editable defaults to
 * true.
 */
package com.galdanor.eld.ui.log.info.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galdanor.eld.R

class EditableLogInfoView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : BaseLogInfoView(context, attr, defStyle) {
    /**
     * Each val is assigned only in the init block below, which runs after the BaseLogInfoView
     * constructor returns, so none of these is set while the base class is still being
     * constructed.
     */
    override val recordDateView: EditableLogInfoItemView
    override val currentLocationView: EditableLogInfoItemView
    override val displayDateView: EditableLogInfoItemView
    override val usdotView: EditableLogInfoItemView
    override val carrierView: EditableLogInfoItemView
    override val homeAddressView: EditableLogInfoItemView
    override val principalAddressView: EditableLogInfoItemView
    public override val shippingIdView: EditableLogInfoItemView
    override val driverNameView: EditableLogInfoItemView
    override val driverIdView: EditableLogInfoItemView
    override val licenseNumberView: EditableLogInfoItemView
    override val licenseStateView: EditableLogInfoItemView
    override val unidentifiedRecordsView: EditableLogInfoItemView
    override val exemptDriverStatusView: EditableLogInfoItemView
    public override val truckTractorVinView: EditableLogInfoItemView
    public override val cmvNumberView: EditableLogInfoItemView
    public override val trailerIdsView: EditableLogInfoItemView
    override val eldIdView: EditableLogInfoItemView
    override val eldManufacturerView: EditableLogInfoItemView
    override val odometerMilesView: EditableLogInfoItemView
    override val milesTodayView: EditableLogInfoItemView
    override val currentEngineHoursView: EditableLogInfoItemView
    override val malfunctionIndicatorsView: EditableLogInfoItemView
    override val dataDiagnosticIndicatorsView: EditableLogInfoItemView
    override val timeZoneView: EditableLogInfoItemView
    override val periodStartTimeView: EditableLogInfoItemView
    override val offDutyDeferralView: EditableLogInfoItemView
    override val eldCertIdView: EditableLogInfoItemView
    override val eldAuthValueView: EditableLogInfoItemView
    override val currentTotalMilesView: EditableLogInfoItemView
    override val operatingZoneView: EditableLogInfoItemView
    override val cycleView: EditableLogInfoItemView
    override val totalHoursShiftView: EditableLogInfoItemView
    override val totalHoursCycleView: EditableLogInfoItemView
    override val remainHoursCycleView: EditableLogInfoItemView

    init {
        // Inflation must come first because every findViewById below looks up ids inside this
        // layout, which must hold an EditableLogInfoItemView for each of the 35 ids, since each
        // result is cast to the declared field type.
        View.inflate(context, R.layout.dialog_fragment_app_info, this)
        // Field names and ids do not always match: recordDateView reads app_info_date,
        // currentEngineHoursView reads app_info_engine_hours, currentTotalMilesView reads
        // app_info_total_miles and periodStartTimeView reads app_info_period_starts_time, so
        // renaming a field means checking the id in the layout.
        recordDateView = findViewById(R.id.app_info_date)
        currentLocationView = findViewById(R.id.app_info_current_location)
        displayDateView = findViewById(R.id.app_info_display_date)
        usdotView = findViewById(R.id.app_info_usdot)
        carrierView = findViewById(R.id.app_info_carrier)
        homeAddressView = findViewById(R.id.app_info_home_address)
        principalAddressView = findViewById(R.id.app_info_principal_address)
        shippingIdView = findViewById(R.id.app_info_shipping_id)
        driverNameView = findViewById(R.id.app_info_driver_name)
        driverIdView = findViewById(R.id.app_info_driver_id)
        licenseNumberView = findViewById(R.id.app_info_license_number)
        licenseStateView = findViewById(R.id.app_info_license_state)
        unidentifiedRecordsView = findViewById(R.id.app_info_unidentified_records)
        exemptDriverStatusView = findViewById(R.id.app_info_exempt_driver_status)
        truckTractorVinView = findViewById(R.id.app_info_tracktor_vin)
        cmvNumberView = findViewById(R.id.app_info_cmv_number)
        trailerIdsView = findViewById(R.id.app_info_trailer_ids)
        eldIdView = findViewById(R.id.app_info_eld_id)
        eldManufacturerView = findViewById(R.id.app_info_eld_manufacturer)
        odometerMilesView = findViewById(R.id.app_info_odometer_miles)
        milesTodayView = findViewById(R.id.app_info_miles_today)
        currentEngineHoursView = findViewById(R.id.app_info_engine_hours)
        malfunctionIndicatorsView = findViewById(R.id.app_info_malfunction_indicators)
        dataDiagnosticIndicatorsView = findViewById(R.id.app_info_data_diagnostic_indicators)
        timeZoneView = findViewById(R.id.app_info_time_zone)
        periodStartTimeView = findViewById(R.id.app_info_period_starts_time)
        offDutyDeferralView = findViewById(R.id.app_info_off_duty_deferral)
        eldCertIdView = findViewById(R.id.app_info_eld_cert_id)
        eldAuthValueView = findViewById(R.id.app_info_eld_auth_value)
        currentTotalMilesView = findViewById(R.id.app_info_total_miles)
        operatingZoneView = findViewById(R.id.app_info_operating_zone)
        cycleView = findViewById(R.id.app_info_cycle)
        totalHoursShiftView = findViewById(R.id.app_info_total_hours_shift)
        totalHoursCycleView = findViewById(R.id.app_info_total_hours_cycle)
        // This is the last of the 35 bindings, and any field added above also needs its assignment
        // here, because a val with no initializer must be set in init or the class will not
        // compile.
        remainHoursCycleView = findViewById(R.id.app_info_remain_hours_cycle)
    }
}
