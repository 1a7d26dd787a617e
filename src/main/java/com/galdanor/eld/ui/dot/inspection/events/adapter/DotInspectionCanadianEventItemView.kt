/*
 * Renders one Canadian inspection event item into an inflated card layout, showing or hiding each
 * row according to which fields the item carries. The public setData is the only entry point; it
 * calls one private setter per field group, and each setter sets the visibility of its target view
 * and, when shown, its text. Shared helpers (getMiles, getEngineHours, getOrigin, orDash) build
 * the formatted strings, while unit conversion, time formatting and resource lookup go to
 * MeasurementFormatter, Clock and EventResources. The view keeps no item state besides the binding
 * and its own alpha, so each call to setData rewrites the rows it covers.
 */
package com.galdanor.eld.ui.dot.inspection.events.adapter

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import dot.inspection.canadianevents.DotInspectionCanadianEventItem
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareFrameLayout
import com.galdanor.eld.ui.troubleshooting.datadiagnostic.DataDiagnosticMapper
import com.galdanor.eld.ui.troubleshooting.malfunction.MalfunctionMapper
import com.galdanor.eld.ui.utils.EventResources
import com.galdanor.eld.ui.utils.MeasurementFormatter
import app.binding.CardDetailsBinding
import time.Clock
import java.util.Locale
import kotlin.math.abs
import location.LocationFormatter
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.eld.model.AhnrInfo
import org.threeten.bp.format.DateTimeFormatter
import records.EngineHoursRecord
import records.OdometerRecord

class DotInspectionCanadianEventItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    HorizontalInsetAwareFrameLayout(context, attrs, defStyle) {
    /**
     * Holds every row view of the card; it is created once in init and used by all setters.
     */
    private val binding: CardDetailsBinding

    init {
        // Passing true attaches the inflated card directly to this layout, so no addView call
        // follows.
        binding = CardDetailsBinding.inflate(LayoutInflater.from(context), this, true)
        // Only horizontal padding is applied; top and bottom stay at zero so that spacing between
        // items comes from outside this view.
        val spacing = context.resources.getDimensionPixelOffset(R.dimen.common_spacing)
        setPadding(spacing, 0, spacing, 0)
        // The view fills its parent's width and wraps its height.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Formats the engine hours with MeasurementFormatter.formatHoursDecimal and wraps the result
     * in either the total or the per-event string template.
     */
    private fun getEngineHours(engineHoursMillis: Long?, isTotal: Boolean): String {
        val engineHours = MeasurementFormatter.formatHoursDecimal(context, engineHoursMillis)
        return if (isTotal) {
            context.getString(R.string.dot_inspection_event_details_engine_hours_total_value, engineHours)
        } else {
            context.getString(R.string.dot_inspection_event_details_engine_hours_value, engineHours)
        }
    }

    /**
     * Converts the stored imperial value into the chosen measurement system, formats it as a
     * number and wraps it in a unit-specific template; a null or empty result shows the empty-text
     * placeholder.
     */
    private fun getMiles(miles: Double?, isTotal: Boolean, measurementSystem: MeasurementSystem): String {
        var adjustedMiles = miles
        // A null reading skips the conversion and reaches formatNumber as null, and orDash below
        // turns the empty result into the placeholder.
        if (adjustedMiles != null) {
            adjustedMiles = MeasurementFormatter.convertFromImperial(
                adjustedMiles,
                measurementSystem
            )
        }
        val milesValue = MeasurementFormatter.formatNumber(context, adjustedMiles)
        // The total template is the same for both systems; only the per-event value picks an
        // imperial or metric unit string.
        return if (isTotal) {
            context.getString(
                R.string.dot_inspection_event_details_odometer_total_value,
                orDash(milesValue)
            )
        } else {
            when (measurementSystem) {
                MeasurementSystem.IMPERIAL -> context.getString(
                    R.string.dot_inspection_event_details_odometer_imperial_value,
                    orDash(milesValue)
                )
                else -> context.getString(
                    R.string.dot_inspection_event_details_odometer_metric_value,
                    orDash(milesValue)
                )
            }
        }
    }

    /**
     * Combines the origin's code with its localized name from EventResources into one line.
     */
    private fun getOrigin(eventOrigin: EventOrigin): String {
        val originName = resources.getString(EventResources.getOriginName(eventOrigin))
        return context.getString(
            R.string.dot_inspection_event_details_origin,
            eventOrigin.code,
            originName
        )
    }

    /**
     * Substitutes the shared empty-text resource for both null and "" so that rows never render
     * blank.
     */
    private fun orDash(value: String?): String {
        return if (value.isNullOrEmpty()) context.getString(R.string.ui_empty_text) else value
    }

    /**
     * Fills the AHNR block for the log day identified by relatedLogId; a null ahnrInfo hides the
     * whole details layout and leaves its texts untouched.
     */
    private fun setAhnrData(ahnrInfo: AhnrInfo?, splitRules: TimelineSplitRules) {
        if (ahnrInfo == null) {
            binding.detailsLayout.visibility = GONE
            return
        }
        binding.detailsLayout.visibility = VISIBLE

        // Despite its name, this holds the split rules' time zone, and every Clock.format call in
        // this method uses it.
        val now = splitRules.timeZone
        val timeFormatter = DateTimeFormatter.ofPattern(
            context.getString(R.string.ui_time_format),
            Locale.US
        )
        // The day bounds come from the split rules, so a shift is judged against the same day
        // boundaries the timeline uses, with start in first and end in second.
        val dateStartEnd = TimelineCalculator.computeDayStartAndEnd(ahnrInfo.relatedLogId, splitRules)
        val dayStartMillis = dateStartEnd.first
        val dayEndMillis = dateStartEnd.second
        val dateFormatter = DateTimeFormatter.ofPattern(
            context.getString(R.string.unidentified_logs_date_format),
            Locale.US
        )

        val dateString = Clock.format(dateFormatter, ahnrInfo.relatedLogId, now)
        binding.labelText.text =
            context.getString(R.string.unidentified_logs_records_text, dateString)

        // times outside the day are replaced by placeholder texts
        binding.dateText.text = context.getString(
            R.string.unidentified_logs_date_text,
            if (ahnrInfo.beginningWorkShift >= dayStartMillis) Clock.format(
                timeFormatter,
                ahnrInfo.beginningWorkShift,
                now
            ) else context.getString(R.string.unidentified_logs_time_text)
        )

        // The end time has three outcomes: before the day start it shows the time placeholder,
        // inside the day it shows the formatted time, and at or after the day end it shows the
        // pending text.
        binding.statusText.text = context.getString(
            R.string.unidentified_logs_status_text,
            if (ahnrInfo.endWorkShift < dayStartMillis) context.getString(R.string.unidentified_logs_time_text)
            else if (ahnrInfo.endWorkShift < dayEndMillis) Clock.format(
                timeFormatter,
                ahnrInfo.endWorkShift,
                now
            )
            else context.getString(R.string.unidentified_logs_status_pending_text)
        )

        // On-duty and off-duty totals are both formatted as hours and minutes but go into
        // different template strings.
        binding.valueText.text = context.getString(
            R.string.unidentified_logs_event_duration_text,
            MeasurementFormatter.formatHoursMinutes(context, ahnrInfo.loggedInOnDuty)
        )

        binding.noteText.text = context.getString(
            R.string.unidentified_logs_pending_hours_text,
            MeasurementFormatter.formatHoursMinutes(context, ahnrInfo.loggedInOffDuty)
        )
    }

    /**
     * Shows the cycle row only for cycle-change events, with a title and subtitle resolved from
     * the event code.
     */
    private fun setCycle(eventCode: Int, isMulptile: Boolean) {
        binding.codeText.visibility = if (isMulptile) VISIBLE else GONE
        if (!isMulptile) {
            return
        }
        binding.codeText.text = context.getString(
            R.string.dot_inspection_event_details_duty_status_event_value,
            context.getString(EventResources.getCycleTitle(eventCode)),
            context.getString(EventResources.getCycleSubtitle(eventCode))
        )
    }

    /**
     * Shows the deferral badge only for off-duty deferral events, with the event code, its title
     * and the deferred duration.
     */
    private fun setDeferralData(eventCode: Int, timeDeferred: Long?, isMulptile: Boolean) {
        binding.badgeLayout.visibility = if (isMulptile) VISIBLE else GONE
        if (!isMulptile) {
            return
        }
        binding.badgeText.text = context.getString(
            R.string.dot_inspection_event_details_deferral_event_value,
            eventCode,
            context.getString(EventResources.getCodeTitle(eventCode))
        )
        // A missing deferral counts as zero, so the badge reads 0 hours and 0 minutes rather than
        // being hidden.
        val duration = timeDeferred ?: 0L
        // split the deferred time into whole hours and the remaining minutes
        val hours = duration / 3600000L
        // Worked example: 5,400,000 ms gives hours 1, then (5,400,000 − 3,600,000) / 60,000 = 30
        // minutes; any leftover seconds are dropped by integer division.
        val minutes = (duration - hours * 3600000L) / 60000L
        binding.countText.text = context.getString(
            R.string.dot_inspection_event_details_deferral_value,
            context.getString(R.string.local_time_offset_text, hours, minutes)
        )
    }

    /**
     * Shows the distance since the last valid coordinates as a plain integer, and hides the row
     * when the value is null.
     */
    private fun setDistance(distance: Int?) {
        if (distance != null) {
            binding.rateText.text = context.getString(
                R.string.dot_inspection_event_details_distance_value,
                distance.toString()
            )
            binding.rateText.visibility = VISIBLE
        } else {
            binding.rateText.visibility = GONE
        }
    }

    /**
     * Shows the engine hours at the event in hoursText, while setEngineHoursTotal below uses
     * odometerText for the total value.
     */
    private fun setEngineHoursStart(engineHoursRecord: EngineHoursRecord?) {
        if (engineHoursRecord != null) {
            binding.hoursText.text = getEngineHours(engineHoursRecord.hours, false)
            binding.hoursText.visibility = VISIBLE
        } else {
            binding.hoursText.visibility = GONE
        }
    }

    private fun setEngineHoursTotal(engineHoursRecord: EngineHoursRecord?) {
        if (engineHoursRecord != null) {
            binding.odometerText.text = getEngineHours(engineHoursRecord.hours, true)
            binding.odometerText.visibility = VISIBLE
        } else {
            binding.odometerText.visibility = GONE
        }
    }

    /**
     * When EventResources has no name or icon for the type and code pair, the matching view keeps
     * whatever it showed before.
     */
    private fun setEventType(eventType: EventType, eventCode: Int) {
        EventResources.getEventName(eventType, eventCode)?.let {
            binding.endText.setText(it)
        }
        EventResources.getEventIcon(eventType, eventCode)?.let {
            binding.badgeIcon.setImageResource(it)
        }
    }

    /**
     * Shows the formatted location only when the item asks for it; setData never passes a null
     * status here, because it substitutes ERROR.
     */
    private fun setLocation(
        description: String?,
        locationStatusCode: EventLocationStatusCode?,
        latitude: String?,
        longitude: String?,
        isMulptile: Boolean
    ) {
        binding.startText.visibility = if (isMulptile) VISIBLE else GONE
        if (!isMulptile) {
            return
        }
        binding.startText.text =
            LocationFormatter.format(context, description, locationStatusCode, latitude, longitude, true)
    }

    /**
     * Resolves a title for the malfunction or diagnostic code and shows it as "Title (code)"; an
     * undefined code, a missing code or description, or an unmapped code hides the row.
     */
    private fun setMalfunctionDiagnostic(
        eventDiagnosticCode: EventMalfunctionDiagnosticCode?,
        diagnosticDescription: EventMalfunctionDiagnosticDescription?
    ) {
        val descriptionResId =
            if (diagnosticDescription != null && eventDiagnosticCode != null && eventDiagnosticCode != EventMalfunctionDiagnosticCode.UNDEFINED) {
                // Malfunction titles are tried first; only when that mapper returns null does the
                // data diagnostic mapper get the code together with its description.
                MalfunctionMapper.getCodeTitleRes(eventDiagnosticCode)
                    ?: DataDiagnosticMapper.getCodeTitleResId(
                        eventDiagnosticCode,
                        diagnosticDescription
                    )
            } else null
        if (descriptionResId == null || eventDiagnosticCode == null) {
            binding.totalText.visibility = GONE
            return
        }
        binding.totalText.visibility = VISIBLE
        // String.format here uses the default locale, so the title and code appear as given.
        binding.totalText.text = String.format(
            "%s (%s)",
            context.getString(descriptionResId),
            eventDiagnosticCode.code
        )
    }

    /**
     * Shows the odometer reading at the event in amountText, converted to the caller's measurement
     * system.
     */
    private fun setOdometerStart(
        odometerRecord: OdometerRecord?,
        measurementSystem: MeasurementSystem
    ) {
        if (odometerRecord != null) {
            binding.amountText.text = getMiles(odometerRecord.miles, false, measurementSystem)
            binding.amountText.visibility = VISIBLE
        } else {
            binding.amountText.visibility = GONE
        }
    }

    /**
     * Shows the total odometer value in durationText, using the same conversion as the starting
     * reading.
     */
    private fun setOdometerTotal(
        odometerRecord: OdometerRecord?,
        measurementSystem: MeasurementSystem
    ) {
        if (odometerRecord != null) {
            binding.durationText.text = getMiles(odometerRecord.miles, true, measurementSystem)
            binding.durationText.visibility = VISIBLE
        } else {
            binding.durationText.visibility = GONE
        }
    }

    /**
     * Shows the operating zone row only for zone-change events, with the code and its cycle
     * description.
     */
    private fun setOperatingZone(eventCode: Int, isMulptile: Boolean) {
        binding.originText.visibility = if (isMulptile) VISIBLE else GONE
        if (!isMulptile) {
            return
        }
        binding.originText.text = context.getString(
            R.string.dot_inspection_event_details_ozc_odz_event_value,
            eventCode,
            context.getString(EventResources.getCycleDescription(eventCode))
        )
    }

    /**
     * A null origin hides the origin row; otherwise the row shows the code and the localized name.
     */
    private fun setOrigin(eventOrigin: EventOrigin?) {
        binding.destinationText.visibility = if (eventOrigin != null) VISIBLE else GONE
        if (eventOrigin == null) {
            return
        }
        binding.destinationText.text = getOrigin(eventOrigin)
    }


    /**
     * The sequence id is narrowed to Int and printed as uppercase hex, so 255 shows as "FF" and
     * 4095 as "FFF"; a null id shows the empty-text placeholder instead.
     */
    private fun setSequenceId(sequenceId: Long?) {
        sequenceId?.let {
            binding.driverText.text = context.getString(
                R.string.dot_inspection_event_details_sequence_id,
                Integer.toHexString(it.toInt()).uppercase(Locale.ROOT)
            )
        } ?: run {
            binding.driverText.text = context.getString(
                R.string.dot_inspection_event_details_sequence_id,
                context.getString(R.string.ui_empty_text)
            )
        }
    }

    /**
     * Shows the status code and name; a status other than ACTIVE dims the whole card to half
     * opacity.
     */
    private fun setStatus(status: EventStatus?) {
        binding.carrierText.visibility = if (status != null) VISIBLE else GONE
        if (status == null) {
            return
        }
        binding.carrierText.text = context.getString(
            R.string.dot_inspection_event_details_event_status_value,
            status.code,
            context.getString(EventResources.getStatusName(status))
        )
        // Alpha is only written when a status is present, so a null status leaves the card at the
        // opacity it already had.
        alpha = if (status != EventStatus.ACTIVE) 0.5f else 1.0f
    }

    /**
     * Shows the event date and time in the event's own time zone, and hides the row when either
     * the time or the zone id is missing.
     */
    private fun setTime(dateTime: Long?, timezoneId: Long?) {
        if (dateTime == null || timezoneId == null) {
            binding.messageView.visibility = GONE
            return
        }
        val timeFormatter = Clock.formatter(context.getString(R.string.ui_receipt_date_format))
        binding.messageView.text = Clock.format(timeFormatter, dateTime, timezoneId)
        binding.messageView.visibility = VISIBLE
    }

    /**
     * The timezone row's visibility depends only on isMulptile; a missing time or zone then leaves
     * the row's text unchanged.
     */
    private fun setTimeZone(dateTime: Long?, timezoneId: Long?, isMulptile: Boolean) {
        binding.locationText.visibility = if (isMulptile) VISIBLE else GONE
        if (!isMulptile || dateTime == null || timezoneId == null) {
            return
        }
        // Both offset parts lose their sign through abs, so a pair such as (-5, -30) is printed as
        // 5 and 30 in the same template that the deferral duration uses.
        val offsets = Clock.timezoneOffsets(dateTime, timezoneId)
        val timeZoneOffset = context.getString(
            R.string.local_time_offset_text,
            abs(offsets.first),
            abs(offsets.second)
        )
        binding.locationText.text =
            context.getString(R.string.dot_inspection_event_details_timezone, timeZoneOffset)
    }

    /**
     * Shows the vehicle id only when the item asks for it, with the placeholder for a null or
     * empty id.
     */
    private fun setVehicleId(vehicleId: String?, isMulptile: Boolean) {
        binding.remarksText.visibility = if (isMulptile) VISIBLE else GONE
        if (!isMulptile) {
            return
        }
        binding.remarksText.text =
            context.getString(R.string.dot_inspection_event_details_remarks_text, orDash(vehicleId))
    }

    /**
     * Shows the comment, its originator and, when known, the edit time; an empty or null comment
     * hides all four rows together with the divider.
     */
    private fun setComment(comment: String?,
                           originator: String?,
                           editDateTime: Long?,
                           timezoneId: Long?){
        val isComment = !TextUtils.isEmpty(comment)
        val visibility = if (isComment) VISIBLE else GONE

        binding.timeText.visibility = visibility
        binding.divider.visibility = visibility
        binding.vehicleText.visibility = visibility
        binding.milesText.visibility = visibility

        // Texts are written even when the rows are hidden, so a null originator still goes into
        // the template.
        binding.timeText.text = comment
        binding.milesText.text = context.getString(R.string.dot_inspection_event_details_comment_originator, originator)
        // The edit-time row needs both the edit time and the zone id, and it hides itself even
        // when a comment is present.
        if(editDateTime != null && timezoneId != null){
            val string = context.getString(R.string.ui_receipt_date_format)
            val formatter = Clock.formatter(string)
            val formatTime = Clock.format(formatter, editDateTime, timezoneId)
            binding.vehicleText.text = context.getString(R.string.dot_inspection_event_details_comment_edit_date, formatTime)
        }else binding.vehicleText.visibility = GONE
    }

    /**
     * Binds every row from the item; the event type decides which of the deferral, cycle and
     * operating zone rows can appear, and the item's show flags decide location, timezone and
     * vehicle id.
     */
    fun setData(item: DotInspectionCanadianEventItem, measurementSystem: MeasurementSystem) {
        setTime(item.dateTime, item.timezoneId)
        setEventType(item.eventType, item.eventCode)
        setLocation(
            item.locationDescription,
            item.latitudeLongitudeStatus ?: EventLocationStatusCode.ERROR,
            item.latitude,
            item.longitude,
            item.isShowLocation
        )
        setAhnrData(item.ahnr, item.timelineSplitRules)
        setDeferralData(
            item.eventCode,
            item.offDutyTimeDeferred,
            item.eventType == EventType.OFF_DUTY_DEFERRAL
        )

        setMalfunctionDiagnostic(
            item.malfunctionDiagnosticCode,
            item.malfunctionDiagnosticDescription
        )
        setCycle(item.eventCode, item.eventType == EventType.CYCLE_CHANGED)
        setOdometerStart(item.odometerStart, measurementSystem)
        setOdometerTotal(item.odometerTotal, measurementSystem)
        setEngineHoursStart(item.engineHoursStart)

        setEngineHoursTotal(item.engineHoursTotal)
        setDistance(item.distanceSinceLastValidCoordinates)
        setOperatingZone(item.eventCode, item.eventType == EventType.OZ_CHANGED)
        setTimeZone(item.dateTime, item.timezoneId, item.isShowTimezone)
        setVehicleId(item.vehicleId, item.isShowVehicleId)
        setSequenceId(item.sequenceId)
        setStatus(item.status)
        setOrigin(item.origin)
        setComment(item.comment, item.commentOriginator, item.editDateTime, item.timezoneId)
    }

}
