/*
 * Fills the labeled rows of a log info screen from one LogInfoData snapshot. Subclasses supply
 * each row as an abstract LogInfoView2 and may override hooks for the date format, location,
 * measurement system, period-start title and value, diagnostic titles, and which rows to hide.
 * showData is the single entry point. It writes the rows in a fixed order and relies on private
 * helpers for the malfunction and diagnostic lists, the Canada-south deferral text, the time zone
 * and the vehicle connection summaries. Many rows are cleared to null or shown as "0" when no
 * driver is present. Rows to hide are set to GONE last, and nothing here makes them VISIBLE again.
 */
package com.galdanor.eld.ui.log.info.view

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.galdanor.eld.R
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic
import com.galdanor.eld.state.malfunction.malfunctions.Malfunction
import com.galdanor.eld.ui.log.buildDistanceSummary
import com.galdanor.eld.ui.log.buildEntryNotes
import com.galdanor.eld.ui.log.buildLocationSummary
import com.galdanor.eld.ui.log.buildOdometerSummary
import com.galdanor.eld.ui.log.buildRemarkSummary
import com.galdanor.eld.ui.troubleshooting.datadiagnostic.DataDiagnosticMapper
import com.galdanor.eld.ui.troubleshooting.malfunction.MalfunctionMapper
import com.galdanor.eld.ui.utils.CompanyUtils
import com.galdanor.eld.ui.utils.DateRangeFormatter
import com.galdanor.eld.ui.utils.EventResources
import com.galdanor.eld.ui.utils.MeasurementFormatter
import com.galdanor.eld.ui.utils.OperatingZoneResources
import com.galdanor.eld.ui.utils.TimeFormatUtils
import database.EldCertChecker
import time.Clock
import location.LocationFormatter
import lornedex.TimelineSplitRules
import app.eld.model.LicensingState
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max

abstract class BaseLogInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    /**
     * Shared with subclasses; supplies the status word in every "n (status)" row and joins the
     * driver's first and last name.
     */
    protected val formatter: DateRangeFormatter = DateRangeFormatter(context)

    /**
     * Splits on single spaces only, so a double space keeps an empty piece. Only the first
     * character of each word is changed, using the default locale. For example, "engine
     * synchronization" becomes "Engine Synchronization".
     */
    private fun capitalizeWords(input: String): String {
        return input.split(" ")
            .map { it.capitalize(Locale.getDefault()) }
            .joinToString(" ")
    }

    /**
     * Clamps into the range 0..max rather than taking an absolute value. With max = 336 h, 400 h
     * becomes 336 h and -5 min becomes 0; values in between pass through unchanged.
     */
    private fun getAbsValueWithLimit(value: Long, max: Long): Long {
        return if (value >= max) max else max(value, 0L)
    }

    /**
     * Builds "code + capitalized title" through data_diagnostic_string. The title resource comes
     * from the overridable getDataDiagnosticStringResourceFromType, so subclasses can change
     * titles but not codes.
     */
    private fun getDataDiagnosticStringFromType(context: Context, type: DataDiagnostic.Type): String {
        val typeTitle = capitalizeWords(context.getString(getDataDiagnosticStringResourceFromType(type)))
        return context.getString(
            R.string.data_diagnostic_string,
            DataDiagnosticMapper.toDiagnosticCode(type).code,
            typeTitle
        )
    }

    /**
     * Returns null when there is no driver, no log operating zone, or the zone is USA, which
     * leaves the row empty. CANADA_NORTH always shows the zero-count text. CANADA_SOUTH shows the
     * zero-count text for code 0, and otherwise shows the count plus the deferred time.
     */
    private fun getDeferralValue(data: LogInfoData): String? {
        if (data.driver == null) {
            return null
        }
        val logOperatingZone = data.logOperatingZone ?: return null
        return when (logOperatingZone) {
            OperatingZone.USA -> null
            OperatingZone.CANADA_NORTH -> context.getString(R.string.miles_count_zero)
            OperatingZone.CANADA_SOUTH -> {
                val deferralEventData = data.deferralEventData
                if (deferralEventData.code == 0) {
                    context.getString(R.string.miles_count_zero)
                } else {
                    // A null time counts as 0 and prints as 0 hours 0 minutes. Integer division
                    // splits the milliseconds: for 5,400,000 ms, hours = 1 and minutes =
                    // (5,400,000 - 3,600,000) / 60,000 = 30. Leftover seconds are dropped.
                    val timeSelected = deferralEventData.time ?: 0L
                    val times = timeSelected / 3600000
                    val deferredTimeLine = context.getString(
                        R.string.deferral_status_time,
                        times,
                        (timeSelected - times * 3600000) / 60000
                    )
                    // Combines the count text and the hours/minutes line into one value.
                    context.getString(
                        R.string.deferral_status_text,
                        context.getString(R.string.deferral_status_count, deferralEventData.code),
                        deferredTimeLine
                    )
                }
            }
        }
    }

    /**
     * Uses the same EldCertChecker test on the current zone as getEldCertIdValue, so the Canadian
     * title always appears together with the Canadian value.
     */
    @StringRes
    private fun getEldCertIdTitle(data: LogInfoData): Int {
        if (EldCertChecker.isEldCertApplicable(data.currentOperatingZone)) {
            return R.string.log_info_eld_canada_cert_id
        }
        return R.string.log_info_eld_cert_id
    }

    /**
     * Null when the cert check fails, which clears the row under the generic title.
     */
    private fun getEldCertIdValue(data: LogInfoData): String? {
        if (EldCertChecker.isEldCertApplicable(data.currentOperatingZone)) {
            return data.eldCanadaCertificationIdValue
        }
        return null
    }

    /**
     * Uses the same format as diagnostics, but takes the code and title from MalfunctionMapper
     * instead of the overridable hook.
     */
    private fun getMalfunctionStringFromType(context: Context, type: Malfunction.Type): String {
        val typeTitle = capitalizeWords(context.getString(MalfunctionMapper.getTypeTitleRes(type)))
        return context.getString(
            R.string.data_diagnostic_string,
            MalfunctionMapper.toDiagnosticCode(type).code,
            typeTitle
        )
    }

    /**
     * The first line is "1 (status)" or "0 (status)", showing presence rather than a count. Three
     * diagnostics give "1 (...)" followed by three lines, each preceded by a newline, with no
     * trailing newline. An empty list gives just "0 (...)".
     */
    private fun setDataDiagnostics(data: LogInfoData) {
        val dataDiagnostics = data.dataDiagnostics
        val diagnosticsExist = dataDiagnostics.isNotEmpty()
        // Boolean.compareTo(false) yields 1 for true and 0 for false, which supplies the %d value.
        var dtcString = String.format("%d (%s)", diagnosticsExist.compareTo(false), formatter.getStatusText(diagnosticsExist))
        if (dataDiagnostics.isNotEmpty()) {
            val builder = StringBuilder()
            builder.append("\n")
            for ((index, dataDiagnostic) in dataDiagnostics.withIndex()) {
                builder.append(getDataDiagnosticStringFromType(context, dataDiagnostic.type))
                if (index != dataDiagnostics.lastIndex) {
                    builder.append("\n")
                }
            }
            dtcString += builder.toString()
        }
        dataDiagnosticIndicatorsView.setValue(dtcString)
    }

    /**
     * Same layout as setDataDiagnostics, but listing malfunction entries in the malfunction row.
     */
    private fun setMalfunctions(data: LogInfoData) {
        val malfunctions = data.malfunctions
        val malfunctionsExist = malfunctions.isNotEmpty()
        var mDiagnosticsString = String.format("%d (%s)", malfunctionsExist.compareTo(false), formatter.getStatusText(malfunctionsExist))
        if (malfunctions.isNotEmpty()) {
            val builder = StringBuilder()
            builder.append("\n")
            for ((index, malfunction) in malfunctions.withIndex()) {
                builder.append(getMalfunctionStringFromType(context, malfunction.type))
                if (index != malfunctions.lastIndex) {
                    builder.append("\n")
                }
            }
            mDiagnosticsString += builder.toString()
        }
        malfunctionIndicatorsView.setValue(mDiagnosticsString)
    }

    /**
     * Looks up the company zone's offsets at the log's start time and prints both parts through
     * the deferral hours/minutes template. abs drops the sign, so offsets of -5 and 0 print the
     * same as +5 and 0. The !! operators throw a NullPointerException if Clock returns null or
     * either part is null.
     */
    private fun setTimeZoneValue(data: LogInfoData) {
        val zoneOffsets = Clock.getZoneOffsets(data.log.startTime, data.companyTimeZoneId)!!
        timeZoneView.setValue(
            context.getString(
                R.string.deferral_status_time,
                abs(zoneOffsets.first!!),
                abs(zoneOffsets.second!!)
            )
        )
    }

    /**
     * When the entry list is empty, four rows are cleared. Otherwise each row gets its summary
     * builder, and the distance summary uses the current zone. The last-entry check below always
     * writes currentTotalMilesView and currentEngineHoursView, so their final values come from
     * that check.
     */
    private fun showConnectionEntries(data: LogInfoData) {
        val measurementSystem = getMeasurementSystem(data)
        val entries = data.connectionEntries
        if (entries.isEmpty()) {
            cmvNumberView.setValue(null)
            truckTractorVinView.setValue(null)
            odometerMilesView.setValue(null)
            milesTodayView.setValue(null)
        } else {
            cmvNumberView.setValue(buildRemarkSummary(entries, context))
            truckTractorVinView.setValue(buildEntryNotes(entries))
            odometerMilesView.setValue(buildOdometerSummary(entries, context, measurementSystem))
            currentEngineHoursView.setValue(buildLocationSummary(entries, context))
            milesTodayView.setValue(
                buildDistanceSummary(
                    entries,
                    data.currentOperatingZone,
                    context,
                    measurementSystem
                )
            )
        }
        // With no last entry or no driver, both rows show a literal "0" whatever the measurement
        // system; otherwise they show the entry's end odometer and end engine hours.
        val lastConnectionEntry = data.todayLastConnectionEntry
        if (lastConnectionEntry == null || data.driver == null) {
            currentTotalMilesView.setValue("0")
            currentEngineHoursView.setValue("0")
            return
        }
        currentTotalMilesView.setValue(lastConnectionEntry.formatEndOdometer(context, measurementSystem))
        currentEngineHoursView.setValue(lastConnectionEntry.formatEndEngineHours(context))
    }

    /**
     * Subclasses must provide these rows. Any row returned by getFieldsToHide is cast to View in
     * showData, so it must also be an Android View or the cast throws.
     */
    protected abstract val cmvNumberView: LogInfoView2
    protected abstract val currentEngineHoursView: LogInfoView2
    protected abstract val currentLocationView: LogInfoView2
    protected abstract val currentTotalMilesView: LogInfoView2
    protected abstract val cycleView: LogInfoView2
    protected abstract val dataDiagnosticIndicatorsView: LogInfoView2
    protected abstract val displayDateView: LogInfoView2
    protected abstract val driverIdView: LogInfoView2
    protected abstract val driverNameView: LogInfoView2
    protected abstract val eldCertIdView: LogInfoView2
    protected abstract val eldAuthValueView: LogInfoView2
    protected abstract val eldIdView: LogInfoView2
    protected abstract val eldManufacturerView: LogInfoView2
    protected abstract val exemptDriverStatusView: LogInfoView2
    protected abstract val licenseNumberView: LogInfoView2
    protected abstract val licenseStateView: LogInfoView2
    protected abstract val malfunctionIndicatorsView: LogInfoView2
    protected abstract val milesTodayView: LogInfoView2
    protected abstract val odometerMilesView: LogInfoView2
    protected abstract val offDutyDeferralView: LogInfoView2
    protected abstract val operatingZoneView: LogInfoView2
    protected abstract val periodStartTimeView: LogInfoView2
    protected abstract val recordDateView: LogInfoView2
    protected abstract val remainHoursCycleView: LogInfoView2
    protected abstract val shippingIdView: LogInfoView2
    protected abstract val carrierView: LogInfoView2
    protected abstract val timeZoneView: LogInfoView2
    protected abstract val totalHoursCycleView: LogInfoView2
    protected abstract val totalHoursShiftView: LogInfoView2
    protected abstract val trailerIdsView: LogInfoView2
    protected abstract val truckTractorVinView: LogInfoView2
    protected abstract val unidentifiedRecordsView: LogInfoView2
    protected abstract val usdotView: LogInfoView2
    protected abstract val principalAddressView: LogInfoView2
    protected abstract val homeAddressView: LogInfoView2

    /**
     * A null or unlisted type falls back to the generic "other data diagnostic event" title.
     */
    open fun getDataDiagnosticStringResourceFromType(type: DataDiagnostic.Type?): Int {
        return when (type) {
            DataDiagnostic.Type.POWER -> R.string.data_diagnostic_type_power
            DataDiagnostic.Type.ENGINE_SYNCHRONIZATION -> R.string.data_diagnostic_type_engine_synchronization
            DataDiagnostic.Type.MISSING_REQUIRED_DATA -> R.string.data_diagnostic_type_missing_required_data
            DataDiagnostic.Type.UNIDENTIFIED_DRIVING -> R.string.data_diagnostic_type_unidentified_driving
            DataDiagnostic.Type.DATA_TRANSFER -> R.string.data_diagnostic_type_data_transfer
            DataDiagnostic.Type.MILEAGE_RESET -> R.string.data_diagnostic_type_mileage_reset
            else -> R.string.data_diagnostic_type_other_data_diagnostic_event
        }
    }

    /**
     * Formats the display date with the long date pattern, passing the log end time along with it
     * to Clock.formatDate.
     */
    protected open fun getDisplayDateFormat(data: LogInfoData): String {
        val dateFormatter = Clock.getDateFormatter(context.getString(R.string.common_date_format_long))
        return Clock.formatDate(dateFormatter, data.displayDate, data.log.endTime)
    }

    /**
     * By default, hides the three hours-of-service rows in every zone. They are still filled first
     * in showData, so only visibility changes.
     */
    protected open fun getFieldsToHide(operatingZone: OperatingZone): List<LogInfoView2> {
        return mutableListOf(totalHoursCycleView, totalHoursShiftView, remainHoursCycleView)
    }

    /**
     * A missing description becomes an empty string rather than null.
     */
    protected open fun getLocationValue(data: LogInfoData): String {
        return data.locationData.locationDescription.orEmpty()
    }

    /**
     * Called several times per showData call, for titles and for the connection summaries, so an
     * override should return the same value each time or the titles and values will disagree.
     */
    protected open fun getMeasurementSystem(data: LogInfoData): MeasurementSystem {
        return data.userSelectedMeasurementSystem
    }

    /**
     * Default title for the period start row; subclasses may choose a title per log.
     */
    @StringRes
    protected open fun getPeriodStartTimeTitle(data: LogInfoData): Int {
        return R.string.time_zone
    }

    /**
     * Receives 0L when no change log applies to the log's start.
     */
    protected open fun getPeriodStartTimeValue(time: Long): String {
        return TimeFormatUtils.formatTimeOffset(context, time)
    }

    /**
     * Writes views directly, so it must run on the UI thread. Later steps can overwrite earlier
     * ones: showConnectionEntries runs after the unit titles and may rewrite rows filled earlier.
     */
    fun showData(data: LogInfoData) {
        val dateFormatter = Clock.getDateFormatter(context.getString(R.string.common_date_format))
        recordDateView.setValue(Clock.formatDate(dateFormatter, data.log.startTime, data.log.endTime))
        currentLocationView.setValue(getLocationValue(data))
        displayDateView.setValue(getDisplayDateFormat(data))
        shippingIdView.setValue(data.log.shippingDocumentNumber)

        // Falls back to the unknown text when formatRangeText returns null.
        val firstName = data.driver?.info?.firstName
        val lastName = data.driver?.info?.lastName
        driverNameView.setValue(
            formatter.formatRangeText(firstName, lastName) ?: context.getString(R.string.export_unknown)
        )

        // The driver id row shows the driver's ELD user name, or the unknown text when it is
        // missing.
        val worksheetName = data.driver?.driverInCompany?.eldUserName
        driverIdView.setValue(worksheetName ?: context.getString(R.string.export_unknown))

        licenseNumberView.setValue(data.driver?.info?.licenseNumber)
        trailerIdsView.setValue(data.log.trailerNumbers)
        eldIdView.setValue(data.eldIdValue)
        eldManufacturerView.setValue(data.eldManufacturerValue)

        // Carrier, USDOT and both addresses appear only when a driver is present; otherwise all
        // four are cleared.
        if (data.driver != null) {
            carrierView.setValue(data.company.name)
            usdotView.setValue(data.company.usdot.orEmpty())
            homeAddressView.setValue(
                data.company.homeTerminalAddress?.let {
                    CompanyUtils.formatAddress(
                        it,
                        CompanyUtils.findNameById(data.licensingStates, it.stateId)
                    )
                }
            )
            principalAddressView.setValue(
                data.company.principalBusinessAddress?.let {
                    CompanyUtils.formatAddress(
                        it,
                        CompanyUtils.findNameById(data.licensingStates, it.stateId)
                    )
                }
            )
        } else {
            carrierView.setValue(null)
            usdotView.setValue(null)
            homeAddressView.setValue(null)
            principalAddressView.setValue(null)
        }

        // Looked up only with a driver. An unmatched or null state id leaves licenseState null and
        // clears the row; a match shows "name (description)".
        var licenseState: LicensingState? = null
        if (data.driver != null) {
            val licensingStateId = data.driver?.info?.licensingStateId
            licenseState = data.licensingStates.find { it.id == licensingStateId }
        }
        licenseStateView.setValue(licenseState?.let { String.format("%s (%s)", it.name, it.description) })

        val hasUidRecords = data.hasUnidentifiedRecords
        // Shows 1 or 0 plus the status word, as in the diagnostic rows.
        unidentifiedRecordsView.setValue(String.format("%d (%s)", hasUidRecords.compareTo(false), formatter.getStatusText(hasUidRecords)))

        // Cleared without company membership; a null exempt flag counts as false and shows "0
        // (...)".
        if (data.driver?.driverInCompany != null) {
            val isExemptEnabled = data.driver?.driverInCompany?.isExemptEnabled ?: false
            exemptDriverStatusView.setValue(String.format("%d (%s)", isExemptEnabled.compareTo(false), formatter.getStatusText(isExemptEnabled)))
        } else {
            exemptDriverStatusView.setValue(null)
        }

        // Any system other than IMPERIAL gets the kilometer titles.
        odometerMilesView.setTitle(if (getMeasurementSystem(data) == MeasurementSystem.IMPERIAL) R.string.log_info_odometer_miles else R.string.log_info_odometer_kilometers)
        milesTodayView.setTitle(if (getMeasurementSystem(data) == MeasurementSystem.IMPERIAL) R.string.miles_today else R.string.kilometers_today)
        currentTotalMilesView.setTitle(if (getMeasurementSystem(data) == MeasurementSystem.IMPERIAL) R.string.current_total_miles else R.string.current_total_kilometers)

        setMalfunctions(data)
        setDataDiagnostics(data)
        setTimeZoneValue(data)
        periodStartTimeView.setTitle(getPeriodStartTimeTitle(data))
        // Picks the change log with the latest nearestLogStartDateTime that is not after the log's
        // start. For change logs at day 1 and day 10 and a log starting on day 7, day 1 is chosen.
        // When none qualifies, the value is 0L.
        val changeLogStartTime = TimelineSplitRules(data.driver, data.company).changeLogs.filter {
            data.log.startDateTime >= it.nearestLogStartDateTime
        }.maxByOrNull { it.nearestLogStartDateTime }
        periodStartTimeView.setValue(getPeriodStartTimeValue(changeLogStartTime?.logStartTime ?: 0L))

        // Shows "id (zone name)", or not-applicable when the zone or the driver is missing.
        val logOperatingZone = data.logOperatingZone
        if (logOperatingZone == null || data.driver == null) {
            operatingZoneView.setValue(context.getString(R.string.not_applicable))
        } else {
            operatingZoneView.setValue(String.format("%d (%s)", logOperatingZone.id, context.getString(OperatingZoneResources.getZoneName(logOperatingZone))))
        }

        // Needs both a driver and a cycle code; otherwise the row is null.
        if (data.driver == null) {
            cycleView.setValue(null)
        } else {
            cycleView.setValue(data.canadianCycleCode?.let { context.getString(EventResources.getCycleTitle(it)) })
        }

        // The cert title and value are set together so they stay consistent.
        offDutyDeferralView.setValue(getDeferralValue(data))
        eldCertIdView.setTitle(getEldCertIdTitle(data))
        eldCertIdView.setValue(getEldCertIdValue(data))
        eldAuthValueView.setValue(data.authValue)

        // Clamps the shift total to one day minus one minute (86,340,000 ms) and the cycle values
        // to 336 h (1,209,600,000 ms). For example, a shift total of 90,000,000 ms displays as
        // 86,340,000 ms, and a negative remainder displays as 0.
        val hosData = data.hosData
        if (hosData != null) {
            totalHoursShiftView.setValue(
                MeasurementFormatter.formatDuration(
                    getAbsValueWithLimit(
                        hosData.totalInShift,
                        DateUtils.DAY_IN_MILLIS - TimeUnit.MINUTES.toMillis(1)
                    ),
                    true,
                    2
                )
            )
            totalHoursCycleView.setValue(
                MeasurementFormatter.formatDuration(
                    getAbsValueWithLimit(
                        hosData.totalInCycle,
                        TimeUnit.HOURS.toMillis(336)
                    ),
                    true,
                    3
                )
            )
            remainHoursCycleView.setValue(
                MeasurementFormatter.formatDuration(
                    getAbsValueWithLimit(
                        hosData.remainingInCycle,
                        TimeUnit.HOURS.toMillis(336)
                    ),
                    false,
                    3
                )
            )
        } else {
            // Without HOS data all three rows are cleared, even though the default hide list may
            // hide them anyway.
            totalHoursShiftView.setValue(null)
            totalHoursCycleView.setValue(null)
            remainHoursCycleView.setValue(null)
        }

        // Runs near the end, so its odometer and mileage values replace anything written earlier.
        showConnectionEntries(data)
        // Runs last, after every value is written. Hiding is one-way, and the cast throws for a
        // row that is not a View.
        getFieldsToHide(data.currentOperatingZone).forEach { view -> (view as View).visibility = View.GONE }
    }
}
