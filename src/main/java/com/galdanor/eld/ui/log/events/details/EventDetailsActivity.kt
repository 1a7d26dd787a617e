/*
 * Shows the full details of one log event, picked by a log id and an event id that the caller puts
 * in the launching intent's extras. The lazily built view model loads the data, and
 * subscribeToViewModel observes its streams. Those streams drive the progress and error dialogs,
 * close the screen, or open the edit and edit-suggestion screens. Each logData value goes through
 * showEvent, which fills every row. A duty-status change also gets a day graph with the event
 * highlighted, plus a start/end time and location range. Clicking another event in the graph
 * replaces this screen with a new instance for that event. A successful edit, returned through
 * onActivityResult, ends the screen with RESULT_OK.
 */
package com.galdanor.eld.ui.log.events.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.Menu
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.binding.LogEventDetailsBinding
import app.eld.model.AhnrInfo
import com.galdanor.appcomponents.ui.common.setMenuItemClickListener
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.ProgressDialog
import com.galdanor.eld.ui.common.Statuses
import com.galdanor.eld.ui.common.architecture.LiveDataBinder
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.view.loggraph.LogGraphMapper
import com.galdanor.eld.ui.edit_suggestion.EditSuggestionActivity
import com.galdanor.eld.ui.log.events.editor.complex.ComplexEditEventActivity
import com.galdanor.eld.ui.log.events.editor.limited.LimitedEditEventActivity
import com.galdanor.eld.ui.troubleshooting.datadiagnostic.DataDiagnosticMapper
import com.galdanor.eld.ui.troubleshooting.malfunction.MalfunctionMapper
import com.galdanor.eld.ui.utils.EventResources
import com.galdanor.eld.ui.utils.MeasurementFormatter
import database.EldCertChecker
import graph.GraphSegment
import location.LocationFormatter
import lornedex.TimelineCalculator
import rules.EventRules
import app.mapping.DateTimeUtils
import java.util.Locale
import org.threeten.bp.format.DateTimeFormatter
import viewmodel.ViewModelFactory
import time.Clock
import dialogs.ErrorDialogs

/**
 * The screen keeps no copy of its ids: the log id and event id are read again from the intent
 * extras wherever they are needed.
 */
class EventDetailsActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any observer is registered, so showEvent and the setters can
     * always use it.
     */
    private lateinit var binding: LogEventDetailsBinding
    /**
     * Hour-and-minute format for the time rows, built in onCreate from a string resource with
     * Locale.US.
     */
    private lateinit var timeFormat: DateTimeFormatter
    /**
     * Date-and-time format used only for the toolbar subtitle.
     */
    private lateinit var dateTimeFormat: DateTimeFormatter

    /**
     * ViewModelProvider calls the factory lambda only when this activity's store has no view model
     * yet. A missing log id or event id extra throws IllegalStateException on first access, which
     * happens when subscribeToViewModel runs in onCreate.
     */
    private val viewModel: EventDetailsViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory {
            // On API 33 and later the typed getParcelableExtra overload is used; older versions
            // use the deprecated one.
            val logId = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(EXTRA_LOG_ID, LogId::class.java)
            } else {
                intent.getParcelableExtra<LogId>(EXTRA_LOG_ID)
            } ?: throw IllegalStateException("no log id")
            val eventId = intent.getStringExtra(EXTRA_EVENT_ID)
                ?: throw IllegalStateException("no event id")
            EventDetailsViewModel(logId, eventId)
        }).get(EventDetailsViewModel::class.java)
    }

    // -1 when this screen was not started to forward an edit result
    private var requestCode = -1

    /**
     * The formatters and requestCode are set before subscribeToViewModel, so they are ready
     * whenever logData is delivered to showEvent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LogEventDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = binding.toolbar
        setToolbarView(toolbar)

        InsetHelper.applyInsets(this, toolbar, binding.root)

        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Returning false leaves the menu click unconsumed. The edit action only notifies the view
        // model, which answers through the streams observed below.
        toolbar.setMenuItemClickListener { item ->
            if (item.itemId == R.id.action_edit) {
                viewModel.onEdit()
            }
            false
        }
        // Clears the title until setEventType sets it to the event name.
        title = ""

        binding.logGraph.logGraphView.setEventClickListener { eventUuid -> onEventClicked(eventUuid) }
        timeFormat = DateTimeFormatter.ofPattern(getString(R.string.general_24h_label_format), Locale.US)
        dateTimeFormat = DateTimeFormatter.ofPattern(getString(R.string.general_date_time_label_format_24h), Locale.US)

        // Stays -1 when the screen was opened through startMe, which adds no request-code extra.
        requestCode = intent.getIntExtra(EXTRA_LOG_EDIT_REQUEST_CODE, -1)

        subscribeToViewModel()
    }

    /**
     * Only the edit screens started with REQUEST_CODE_EDIT_EVENT are handled. A successful edit
     * passes RESULT_OK to the caller and closes this screen, while a cancelled edit leaves it
     * open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_EDIT_EVENT && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun subscribeToViewModel() {
        viewModel.loading.observe(this) { visible: Boolean ->
            if (visible) {
                ProgressDialog.show(supportFragmentManager)
            } else {
                ProgressDialog.hide(supportFragmentManager)
            }
        }
        // A null error is ignored, so no dialog is shown for it.
        viewModel.error.observe(this) { error: Throwable? -> error?.let { ErrorDialogs.createErrorDialog(this, it).show(supportFragmentManager) } }
        // Any non-null value finishes the screen, including false.
        viewModel.dismissEvent.observe(this) { dismiss: Boolean? -> if (dismiss != null) finish() }
        // Both the negative and the neutral answer of the "event unavailable" dialog finish the
        // screen.
        LiveDataBinder.observeDialog(viewModel.finishEvent, this,
            titleText = R.string.event_details_unavailable_title,
            messageTextRes = R.string.event_details_unavailable_message,
            neutralButton = R.string.general_cancel_button,
            onNegative = { finish() },
            onNeutral = { finish() },
            cancelable = true
        )
        // The Long and Boolean of the pair are passed to EditSuggestionActivity in that order.
        viewModel.editSuggestionResult.observe(this) { pair: Pair<Long, Boolean>? ->
            if (pair != null) {
                EditSuggestionActivity.start(this, pair.first, pair.second)
            }
        }
        // The dialog's Boolean chooses the limited or the full confirmation message. Confirming
        // asks the view model to open the edit suggestion.
        LiveDataBinder.observeDialog(viewModel.messageEvent, this,
            titleText = R.string.edit_event_confirmation_dialog_title,
            messageText = { limited: Boolean -> getString(if (limited) R.string.limited_edit_event_confirmation_dialog_message else R.string.full_edit_event_confirmation_dialog_message) },
            neutralButton = R.string.general_cancel_button,
            positiveButton = R.string.edit_event_confirmation_dialog_button,
            onPositive = { viewModel.openEditSuggestion() }
        )
        // The Boolean value is only tested for null. Any value opens the complex editor with
        // REQUEST_CODE_EDIT_EVENT, so its result comes back to onActivityResult.
        viewModel.saving.observe(this) { limited: Boolean? ->
            if (limited != null) {
                val logId = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra(EXTRA_LOG_ID, LogId::class.java)
                } else {
                    intent.getParcelableExtra<LogId>(EXTRA_LOG_ID)
                } ?: throw IllegalStateException("no log id")
                val eventId = intent.getStringExtra(EXTRA_EVENT_ID)
                    ?: throw IllegalStateException("no event id")
                ComplexEditEventActivity.start(
                    this,
                    logId,
                    eventId,
                    REQUEST_CODE_EDIT_EVENT
                )
            }
        }
        // Same as the stream above, but it opens the limited editor with the same request code.
        viewModel.editEnabled.observe(this) { limited: Boolean? ->
            if (limited != null) {
                val logId = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra(EXTRA_LOG_ID, LogId::class.java)
                } else {
                    intent.getParcelableExtra<LogId>(EXTRA_LOG_ID)
                } ?: throw IllegalStateException("no log id")
                val eventId = intent.getStringExtra(EXTRA_EVENT_ID)
                    ?: throw IllegalStateException("no event id")
                LimitedEditEventActivity.start(
                    this,
                    logId,
                    eventId,
                    REQUEST_CODE_EDIT_EVENT
                )
            }
        }
        // Null log data is skipped, so the last shown event stays on screen.
        viewModel.logData.observe(this) {
            it?.let { showEvent(it) }
        }
    }

    /**
     * Nothing happens when the log id or the current event id extra is missing, or when the event
     * already shown is clicked. Otherwise a new instance is opened for the clicked event and this
     * one finishes. Example: a screen opened by startMeForResult with request code 5 has rc = 5,
     * so the result is forwarded and the original caller still gets the outcome. A screen opened
     * by startMe has rc = -1 and starts the new one plainly.
     */
    private fun onEventClicked(eventId: String) {
        val logId = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(EXTRA_LOG_ID, LogId::class.java)
        } else {
            intent.getParcelableExtra<LogId>(EXTRA_LOG_ID)
        }
        if (logId != null) {
            val current = intent.getStringExtra(EXTRA_EVENT_ID)
            if (current != null && eventId != current) {
                val rc = requestCode
                if (rc != -1) {
                    startMeWithForwardResult(this, logId, eventId, rc)
                } else {
                    startMe(this, logId, eventId)
                }
                finish()
            }
        }
    }

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT works with a plain startActivity. It hands this activity's
     * result target to the new one, and the request-code extra lets later graph clicks keep
     * forwarding.
     */
    private fun startMeWithForwardResult(
        activity: Activity, logId: LogId, logEventId: String, requestCode: Int,
    ) {
        val i = Intent(activity, EventDetailsActivity::class.java)
        i.putExtra(EXTRA_LOG_ID, logId)
        i.putExtra(EXTRA_EVENT_ID, logEventId)
        i.putExtra(EXTRA_LOG_EDIT_REQUEST_CODE, requestCode)
        i.flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
        activity.startActivity(i)
    }

    /**
     * A missing selected event throws IllegalArgumentException. The steps run in order:
     * handleVisibility first hides and shows whole groups, and the setters after it turn single
     * rows back on.
     */
    private fun showEvent(logData: EventDetailsViewModel.LogData) {
        // This value from the log is passed as the last argument of the Clock.formatDate calls
        // below and as the graph's displayEndTime.
        val endTime: Long = logData.log.terminalTimeZoneId
        val event = logData.selectedEvent
            ?: throw IllegalArgumentException("selected event null")
        val nextEvent = logData.nextEvent
        val isChange = event.type == EventType.CHANGE_STATUS
        val isCertified = DateTimeUtils.isCertified(event.checksum)
        // An event that started before the log began is shown from the log start. Example: an
        // event at 23:30 on the previous day, in a log starting at 00:00, shows 00:00.
        val startTime = event.dateTime.coerceAtLeast(logData.log.startTime)
        val locationDescription = event.locationDescription

        // The "modified" icon appears only when EventRules asks for it and the event's checksum
        // does not mark it as certified.
        var showAutomaticIcon = false
        if (EventRules.instance.needsEditIcon(
                event.type,
                event.latitudeLongitudeStatus,
                event.locationDescription,
            )
        ) {
            showAutomaticIcon = !isCertified
        }

        setShowGraph(isChange)
        if (isChange) {
            // The graph stops at the current time on an open day and at the log end on a finished
            // day.
            val now = minOf(Clock.now(), logData.log.endTime)
            val dayEvents = LogGraphMapper.mapEventsWithCurrent(
                events = logData.events,
                startTime = logData.log.startTime,
                endTime = now,
                event = null,
            )
            // A status with no resolvable end is drawn as running until now.
            val endTime2 = viewModel.resolveEndTime(logData.log, nextEvent) ?: Clock.now()
            val status = if (event.type == EventType.CHANGE_STATUS) event.code
            else Statuses.specialToDutyStatus(event.type, event.code)!!.dutyStatus
            // The selected event goes to the graph as its own segment, passed as maneuverEvent,
            // apart from the mapped day events.
            val maneuverEvent = GraphSegment(
                event.uuid,
                event.dateTime,
                endTime2,
                status - 1,
                true,
                event.type == EventType.SPECIAL_STATUS,
            )
            // The mapped events are passed in the events parameter, and dayEvents is left empty.
            setGraphData(
                startTime = logData.log.startTime,
                endTime = logData.log.endTime,
                displayEndTime = endTime,
                dayEvents = emptyList(),
                events = dayEvents,
                maneuverEvent = maneuverEvent,
            )
        }
        setEventType(
            eventType = event.type,
            eventCode = event.code,
            malfunctionDiagnosticCode = event.malfunctionDiagnosticCode,
            malfunctionDiagnosticDescription = event.malfunctionDiagnosticDescription,
        )
        // Must run before the location and extra-row setters, because it hides the single location
        // row that setLocation may show again.
        handleVisibility(event.type)

        if (isChange) {
            val nextEventLocation = nextEvent?.locationDescription
            // The comparison with true turns a missing next event into false.
            val nextEventShowAutomaticIcon =
                nextEvent?.let {
                    EventRules.instance.needsEditIcon(
                        it.type, it.latitudeLongitudeStatus, it.locationDescription,
                    )
                } == true
            // The last event of a log whose day has already ended has no known end place.
            val isUnidentifiedFromTo =
                nextEvent == null && Clock.now() >= logData.log.endTime
            val isUnidentifiedStartTo =
                isCertified && TextUtils.isEmpty(locationDescription)
            // && binds tighter than ||. The value is true when (the event is certified, the next
            // event exists and has no location) or isUnidentifiedFromTo. Example: the last event
            // of a finished day is always unidentified at its end, whether certified or not.
            val isUnidentifiedEndTo =
                isCertified && TextUtils.isEmpty(nextEventLocation) && nextEvent != null || isUnidentifiedFromTo
            // When resolveEndTime returns null, the end-time row stays visible with a null value.
            setTimeRange(startTime, viewModel.resolveEndTime(logData.log, nextEvent), endTime)
            if (isUnidentifiedStartTo) setStartLocationUnidentified()
            else setStartLocation(locationDescription, showAutomaticIcon)
            if (isUnidentifiedEndTo) setEndLocationUnidentified()
            else setEndLocation(nextEventLocation, nextEventShowAutomaticIcon)
        } else {
            setTime(startTime, endTime)
            // Only types that carry a location show it. For the others the row stays hidden by
            // handleVisibility.
            if (!DateTimeUtils.hasNoLocation(event.type)) setLocation(
                locationDescription,
                showAutomaticIcon,
            )
        }

        // Whether coordinates are formatted for a certified zone depends on the log's operating
        // zone.
        setLatLong(event, EldCertChecker.isCertifiedZone(logData.operatingZone))
        setVin(event.vin)
        setTruckTractorId(event.cmvNumber)
        setTrailerId(event.trailerNumbers)
        setShippingId(event.shippingDocumentNumber)
        val system = viewModel.measurementSystem
        // Duty-status-like events show start odometer and engine hours. Cycle, zone, deferral and
        // additional-hours events hide both rows. Every other type shows totals.
        when (event.type) {
            EventType.CHANGE_STATUS, EventType.INTERMEDIATE_LOG, EventType.SPECIAL_STATUS -> {
                setOdometer(event.odometerStart, false, system)
                setEngineHours(event.engineHourStart, false)
            }

            EventType.CERTIFICATION, EventType.DIAGNOSTIC, EventType.AUTHORIZATION, EventType.ENGINE -> {
                setOdometer(event.odometerTotal, true, system)
                setEngineHours(event.engineHourTotal, true)
            }

            EventType.CYCLE_CHANGED, EventType.OZ_CHANGED, EventType.OFF_DUTY_DEFERRAL, EventType.ADDITIONAL_HOURS_NOT_RECORDED -> {
                binding.odometer.setVisibility(View.GONE)
                binding.engineHours.setVisibility(View.GONE)
            }

            else -> {
                setOdometer(event.odometerTotal, true, system)
                setEngineHours(event.engineHourTotal, true)
            }
        }

        setEventOrigin(event.origin)
        setComment(event.comment)

        when (event.type) {
            EventType.CYCLE_CHANGED -> setCycleUsed(event.code)
            EventType.OZ_CHANGED -> setOperatingZone(event.code)
            EventType.OFF_DUTY_DEFERRAL -> setOffdutyDeferralData(
                event.code,
                event.offDutyTimeDeferred,
            )

            // Without ahnr info the additional-hours rows are not made visible.
            EventType.ADDITIONAL_HOURS_NOT_RECORDED -> {
                val ahnrInfo = event.ahnr
                if (ahnrInfo != null) {
                    // The day bounds come from the related log time under the log's timeline split
                    // rules: first is the day start, second is the day end.
                    val dayStartPair = TimelineCalculator.computeDayStartAndEnd(
                        timeMillis = ahnrInfo.relatedLogId,
                        timelineSplitRules = logData.timelineSplitRules,
                    )
                    setAdditionalHoursData(
                        ahnrInfo, event.terminalTimeZoneId,
                        dayStartPair.first, dayStartPair.second,
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * CHANGE_STATUS hides the footer and shows the details and extra groups. SPECIAL_STATUS,
     * ENGINE, INTERMEDIATE_LOG and OZ_CHANGED show the footer and the extras but hide the details.
     * Every other type shows only the footer. The single location row is always hidden here.
     */
    private fun handleVisibility(eventType: EventType) {
        val isHideAll = eventType == EventType.CHANGE_STATUS
        val isHideTwo = when (eventType) {
            EventType.SPECIAL_STATUS, EventType.CHANGE_STATUS, EventType.ENGINE, EventType.INTERMEDIATE_LOG, EventType.OZ_CHANGED -> true
            else -> false
        }

        binding.groupFooter.setVisibility(if (isHideAll) View.GONE else View.VISIBLE)
        binding.location.setVisibility(View.GONE)
        binding.groupDetails.setVisibility(if (isHideAll) View.VISIBLE else View.GONE)
        binding.groupExtra.setVisibility(if (isHideTwo) View.VISIBLE else View.GONE)
    }

    private fun setOffdutyDeferralData(code: Int, duration: Long?) {
        binding.offDutyDeferral.setVisibility(View.VISIBLE)
        binding.offDutyDeferral.setValue(EventResources.getCodeTitle(code))

        binding.offDutyDeferredTime.setVisibility(View.VISIBLE)
        // A null duration shows as 0 hours 0 minutes. Integer division drops seconds. Example:
        // 9,000,000 ms gives hours = 2 and minutes = 1,800,000 / 60,000 = 30.
        val durationTime = duration ?: 0L
        val hours = durationTime / DateUtils.HOUR_IN_MILLIS
        val minutes = (durationTime - hours * DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS
        binding.offDutyDeferredTime.setValue(
            binding.offDutyDeferredTime.context.getString(
                R.string.edit_event_off_duty_time_placeholder,
                hours,
                minutes
            )
        )
    }

    /**
     * cardId is passed on as the third argument of Clock.formatDate. dayStart and dayEnd decide
     * whether each shift bound falls within the day.
     */
    private fun setAdditionalHoursData(
        ahnrInfo: AhnrInfo,
        cardId: Long,
        dayStart: Long,
        dayEnd: Long
    ) {
        binding.additionalHoursDate.setVisibility(View.VISIBLE)
        binding.additionalHoursDate.setValue(
            Clock.formatDate(
                DateTimeFormatter.ofPattern(
                    getString(R.string.additional_hours_recorded_info_label_format),
                    Locale.US
                ), ahnrInfo.relatedLogId, cardId
            )
        )

        binding.additionalHoursFirstThreshold.setVisibility(View.VISIBLE)
        // A shift beginning before dayStart shows the "not used" text instead of a time.
        binding.additionalHoursFirstThreshold.setValue(
            if (ahnrInfo.beginningWorkShift >= dayStart)
                Clock.formatDate(timeFormat, ahnrInfo.beginningWorkShift, cardId)
            else
                getString(R.string.not_used_duty_status)
        )

        binding.additionalHoursSecondThreshold.setVisibility(View.VISIBLE)
        // A shift end before the day shows "not used". One inside the day shows the time. One at
        // or after dayEnd shows the additional-break text. Example: with a day from 0 h to 24 h,
        // an end at 25 h gives the additional-break text.
        binding.additionalHoursSecondThreshold.setValue(
            if (ahnrInfo.endWorkShift < dayStart)
                getString(R.string.not_used_duty_status)
            else if (ahnrInfo.endWorkShift < dayEnd)
                Clock.formatDate(timeFormat, ahnrInfo.endWorkShift, cardId)
            else
                getString(R.string.not_used_additional_break)
        )

        binding.hoursUsed.setVisibility(View.VISIBLE)
        binding.hoursUsed.setValue(MeasurementFormatter.formatHoursMinutes(this, ahnrInfo.loggedInOnDuty))

        binding.hoursRemaining.setVisibility(View.VISIBLE)
        binding.hoursRemaining.setValue(MeasurementFormatter.formatHoursMinutes(this, ahnrInfo.loggedInOffDuty))
    }

    private fun setGraphData(
        startTime: Long,
        endTime: Long,
        @Suppress("SameParameterValue") displayEndTime: Long,
        dayEvents: List<GraphSegment>,
        events: List<GraphSegment>,
        maneuverEvent: GraphSegment?,
    ) {
        binding.logGraph.logGraphView.setData(
            startTime,
            endTime,
            displayEndTime,
            dayEvents,
            events,
            maneuverEvent,
        )
    }

    /**
     * Fills the single time row and puts the date and time in the toolbar subtitle.
     */
    private fun setTime(startTime: Long, endTime: Long) {
        binding.time.setValue(Clock.formatDate(timeFormat, startTime, endTime))
        val format = Clock.formatDate(dateTimeFormat, startTime, endTime)
        setSubtitle(format)
    }

    /**
     * The end row is made visible even when endTime is null, in which case its value is set to
     * null.
     */
    private fun setTimeRange(startTime: Long, endTime: Long?, displayEndTime: Long) {
        binding.startTime.setValue(Clock.formatDate(timeFormat, startTime, displayEndTime))
        binding.endTime.setVisibility(View.VISIBLE)
        binding.endTime.setValue(
            if (endTime != null) Clock.formatDate(timeFormat, endTime, displayEndTime) else null
        )
        val format = Clock.formatDate(dateTimeFormat, startTime, displayEndTime)
        setSubtitle(format)
    }

    /**
     * A missing status is treated as ERROR. Coordinates are shown only for AUTOMATIC, and every
     * other status shows its code in both rows.
     */
    private fun setLatLong(event: EventDetailsForDisplay, isZoneCertified: Boolean) {
        var statusCode = event.latitudeLongitudeStatus
        if (statusCode == null) {
            statusCode = EventLocationStatusCode.ERROR
        }
        val latText =
            if (statusCode == EventLocationStatusCode.AUTOMATIC) LocationFormatter.formatCoordinate(
                event.latitude, isZoneCertified
            ) else statusCode.code
        val lonText =
            if (statusCode == EventLocationStatusCode.AUTOMATIC) LocationFormatter.formatCoordinate(
                event.longitude, isZoneCertified
            ) else statusCode.code

        binding.latitude.setValue(latText)
        binding.longitude.setValue(lonText)
    }

    private fun setStartLocation(startLocation: CharSequence?, needsEdit: Boolean) {
        binding.startLocation.setVisibility(View.VISIBLE)
        binding.startLocation.setValue(startLocation)
        // A drawable id of 0 removes any end icon left from an earlier event.
        binding.startLocation.setDrawableEnd(if (needsEdit) R.drawable.ic_modified else 0)
    }

    private fun setStartLocationUnidentified() {
        binding.startLocation.setVisibility(View.VISIBLE)
        // Shows the unknown-location text but leaves the end drawable as it was.
        binding.startLocation.setValue(R.string.stationary_location_unkown)
    }

    private fun setEndLocation(endLocation: CharSequence?, needsEdit: Boolean) {
        binding.endLocation.setVisibility(View.VISIBLE)
        binding.endLocation.setValue(endLocation)
        binding.endLocation.setDrawableEnd(if (needsEdit) R.drawable.ic_modified else 0)
    }

    private fun setEndLocationUnidentified() {
        binding.endLocation.setVisibility(View.VISIBLE)
        binding.endLocation.setValue(R.string.stationary_location_unkown)
    }

    private fun setLocation(location: CharSequence?, needsEdit: Boolean) {
        binding.location.setVisibility(View.VISIBLE)
        binding.location.setValue(location)
        binding.location.setDrawableEnd(if (needsEdit) R.drawable.ic_modified else 0)
    }

    /**
     * The total label is shared by both systems; only the start label differs between miles and
     * kilometres. The value goes through convertFromImperial for the chosen system, and null stays
     * null.
     */
    private fun setOdometer(odometer: Double?, isTotal: Boolean, system: MeasurementSystem) {
        if (system == MeasurementSystem.IMPERIAL) {
            binding.odometer.setLabel(
                if (isTotal) R.string.edit_event_total_odometer_label else R.string.edit_event_start_odometer_label_mi
            )
        } else {
            binding.odometer.setLabel(
                if (isTotal) R.string.edit_event_total_odometer_label else R.string.edit_event_start_odometer_label_km
            )
        }
        binding.odometer.setValue(
            MeasurementFormatter.formatNumber(
                this,
                if (odometer != null) MeasurementFormatter.convertFromImperial(odometer, system) else null
            )
        )
    }

    /**
     * Total events use the total-engine-hours label; others use the plain engine-hours label.
     */
    private fun setEngineHours(hours: Long?, isTotal: Boolean) {
        binding.engineHours.setLabel(if (isTotal) R.string.edit_event_total_engine_hours_label else R.string.event_engine_hours)
        binding.engineHours.setValue(MeasurementFormatter.formatHoursDecimal(this, hours))
    }

    /**
     * The icon and name come from EventResources, and a missing icon clears the drawable. For
     * diagnostic events the value shown is the mapped malfunction or data-diagnostic title instead
     * of the name, but the toolbar title is always the event name. Example: code 4 with both a
     * code and a description gives the data-diagnostic title wrapped in the recover template.
     */
    private fun setEventType(
        eventType: EventType,
        eventCode: Int,
        malfunctionDiagnosticCode: EventMalfunctionDiagnosticCode?,
        malfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription?
    ) {
        val eventIconRes = EventResources.getEventIcon(eventType, eventCode)
        binding.eventType.setDrawableStart(eventIconRes ?: 0)

        val eventNameRes = EventResources.getEventName(eventType, eventCode)
        val eventName = eventNameRes?.let { getText(it) }
        var eventValue = eventName

        if (eventType == EventType.DIAGNOSTIC) {
            // codes 1 and 2: malfunction set/cleared, codes 3 and 4: data diagnostic set/cleared
            val titleRes = when (eventCode) {
                // Malfunction titles need only the diagnostic code.
                1, 2 -> {
                    malfunctionDiagnosticCode?.let { MalfunctionMapper.getCodeTitleRes(it) }
                }

                // Data-diagnostic titles need both the code and the description, and show no title
                // when either is missing.
                3, 4 -> {
                    if (malfunctionDiagnosticCode != null && malfunctionDiagnosticDescription != null) {
                        DataDiagnosticMapper.getCodeTitleResId(
                            malfunctionDiagnosticCode,
                            malfunctionDiagnosticDescription,
                        )
                    } else {
                        null
                    }
                }

                else -> null
            }
            var text: CharSequence? = titleRes?.let { getText(it) }

            when (eventCode) {
                // The cleared codes reuse the set title inside the recover template.
                2, 4 -> {
                    text = getString(R.string.log_event_recover_event_template, text)
                }
            }
            eventValue = text
        }

        binding.eventType.setValue(eventValue)
        title = eventName
    }

    private fun setShowGraph(isChange: Boolean) {
        binding.logGraph.setVisibility(if (isChange) View.VISIBLE else View.GONE)
        // Asks the content layout to lay out again after the graph's visibility changes.
        binding.contentLayout.requestLayout()
    }

    private fun setComment(comment: CharSequence?) {
        binding.comment.setValue(comment)
    }

    private fun setCycleUsed(cycleCode: Int) {
        binding.cycle.setVisibility(View.VISIBLE)
        // The cycle row text comes from EventResources, keyed by the event code.
        val cycleSubtitle = EventResources.getCycleSubtitle(cycleCode)
        binding.cycle.setValue(cycleSubtitle)
    }

    private fun setTruckTractorId(tractorId: CharSequence?) {
        binding.truckTractorId.setValue(tractorId)
    }

    private fun setTrailerId(trailerId: CharSequence?) {
        binding.trailerId.setValue(trailerId)
    }

    private fun setShippingId(shippingId: CharSequence?) {
        binding.shippingId.setValue(shippingId)
    }

    private fun setVin(vin: CharSequence?) {
        binding.vin.setValue(vin)
    }

    private fun setOperatingZone(operatingZoneCode: Int) {
        binding.operatingZone.setVisibility(View.VISIBLE)
        // The zone row text comes from EventResources, keyed by the event code.
        binding.operatingZone.setValue(EventResources.getCycleDescription(operatingZoneCode))
    }

    private fun setEventOrigin(origin: EventOrigin?) {
        // A null origin shows an empty value.
        binding.origin.setValue(origin?.let { getString(EventResources.getOriginName(it)) })
    }

    private fun setSubtitle(subtitle: String) {
        binding.toolbar.setSubtitle(subtitle)
    }

    companion object {
        /**
         * Lets onActivityResult tell the edit screens' results apart from other results.
         */
        private const val REQUEST_CODE_EDIT_EVENT = 10001

        private const val EXTRA_LOG_ID = "EXTRA_LOG_ID"
        private const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"
        private const val EXTRA_LOG_EDIT_REQUEST_CODE = "EXTRA_LOG_EDIT_REQUEST_CODE"

        /**
         * Adds no request-code extra, so graph clicks on the opened screen start the next one
         * plainly.
         */
        @JvmStatic
        fun startMe(from: Context, logId: LogId, eventId: String) {
            val i = Intent(from, EventDetailsActivity::class.java)
            i.putExtra(EXTRA_LOG_ID, logId)
            i.putExtra(EXTRA_EVENT_ID, eventId)
            from.startActivity(i)
        }

        /**
         * The request code is also put in the extras, so graph clicks can forward the result back
         * to this caller.
         */
        @JvmStatic
        fun startMeForResult(from: Activity, logId: LogId, eventId: String, requestCode: Int) {
            val i = Intent(from, EventDetailsActivity::class.java)
            i.putExtra(EXTRA_LOG_ID, logId)
            i.putExtra(EXTRA_EVENT_ID, eventId)
            i.putExtra(EXTRA_LOG_EDIT_REQUEST_CODE, requestCode)
            from.startActivityForResult(i, requestCode)
        }
    }

    /**
     * Returning true shows the inflated event-details menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_event_details, menu)
        return true
    }
}
