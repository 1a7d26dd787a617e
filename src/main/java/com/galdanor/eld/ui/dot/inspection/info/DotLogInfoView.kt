/*
 * Specializes the shared log info view for a DOT inspection, where what is shown depends on the
 * log's operating zone. Each override replaces one hook of LogInfoView: the date pattern and time
 * zone, which fields are hidden, the location text, the units and the period start title and
 * value. The base class calls these hooks, so they change its output without touching its layout.
 */
package com.galdanor.eld.ui.dot.inspection.info

import android.content.Context
import android.util.AttributeSet
import com.galdanor.eld.R
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.ui.log.info.view.LogInfoData
import com.galdanor.eld.ui.log.info.view.LogInfoView2
import com.galdanor.eld.ui.log.info.view.LogInfoView
import time.Clock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import zones.isMexico

class DotLogInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LogInfoView(context, attrs, defStyleAttr) {
    init {
        // Clears any warning on the CMV number field so the inspection copy shows the number
        // without one.
        cmvNumberView.setWarning(null)
    }

    override fun getDisplayDateFormat(data: LogInfoData): String {
        // The date is formatted in the log's terminal time zone, not the device's, so it matches
        // the zone the log was recorded in.
        val dateFormat = Clock.dateFormat(context.getString(R.string.date_short))
        return Clock.formatDate(dateFormat, data.displayDate, data.log.terminalTimeZoneId)
    }

    override fun getFieldsToHide(operatingZone: OperatingZone): List<LogInfoView2> {
        // A `when` expression with no else must cover every OperatingZone entry, so a new zone
        // needs its own branch here. USA hides the Canadian cycle, hours and address fields, and
        // Canada hides the USDOT and shipping fields.
        return when (operatingZone) {
            OperatingZone.USA -> listOf(
                odometerMilesView,
                homeAddressView,
                principalAddressView,
                cycleView,
                operatingZoneView,
                totalHoursCycleView,
                totalHoursShiftView,
                remainHoursCycleView,
                eldAuthValueView,
                eldCertIdView,
                offDutyDeferralView
            )
            OperatingZone.CANADA_NORTH,
            OperatingZone.CANADA_SOUTH -> listOf(
                usdotView,
                shippingIdView
            )
        }
    }

    override fun getLocationValue(data: LogInfoData): String {
        return if (data.currentOperatingZone.isMexico()) {
            // In Mexico a null or empty description falls back to the empty-malfunction location
            // text. Other zones keep the base class value.
            data.locationData.locationDescription?.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.empty_malfunction_synced_location)
        } else {
            super.getLocationValue(data)
        }
    }

    override fun getMeasurementSystem(data: LogInfoData): MeasurementSystem {
        // Canada reports metric units, and every other zone reports imperial, whatever the base
        // class would pick.
        return if (data.currentOperatingZone.isCanada()) {
            MeasurementSystem.METRIC
        } else {
            MeasurementSystem.IMPERIAL
        }
    }

    override fun getPeriodStartTimeTitle(data: LogInfoData): Int {
        // Canada titles the period as the cycle start time. Other zones keep the base title.
        return if (data.currentOperatingZone.isCanada()) {
            R.string.log_info_cycle_start_time
        } else {
            super.getPeriodStartTimeTitle(data)
        }
    }

    // The value is formatted in UTC so the local offset does not shift it.
    override fun getPeriodStartTimeValue(timeMillis: Long): String {
        // Locale.US keeps digits and separators fixed whatever the device locale is.
        val dateFormat = SimpleDateFormat(context.getString(R.string.duration_format_short), Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(Date(timeMillis))
    }
}
