/*
 * Holds one log and its events, supplied by setData, and renders them into a bound
 * DotInspectionEventsView each time bind or setData runs. refreshView picks the Canadian event
 * list when the operating zone is Canadian and the general list otherwise, so one refresh shows
 * only one of the two stored lists. Each path drops some events, turns the rest into list items,
 * reverses the item order and passes the items with an optional graph to the view. Nothing is
 * drawn until a view is bound and a log is set; the two calls may come in either order.
 */
package com.galdanor.eld.ui.dot.inspection.events

import dot.inspection.canadianevents.DotInspectionCanadianEventItem
import com.galdanor.eld.repository.EventStatus.ACTIVE
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.EventType.*
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.events.EventsView2
import com.galdanor.eld.ui.events.EventsPresenter
import com.galdanor.eld.ui.events.EventsView
import database.EldCertChecker
import eventlist.EventItem
import app.eventmodel.DotInspectionCanadianEventForDisplay
import app.eventmodel.EventForDisplay
import graph.GraphDelegate.GraphItem
import loginfo.LogEventsInfo
import lornedex.TimelineSplitRules
import app.mapping.DateTimeUtils
import app.eld.model.Log2
import records.EngineHoursRecord
import records.OdometerRecord

/**
 * Class that receives [log], [events] and displays it an [EventsView].
 *
 * @see EventsPresenter
 */
internal class DotInspectionEventsPresenter : EventsPresenter {
    /**
     * Shared app component, used here only for the timeline split rules that both item builders
     * receive.
     */
    private val driverManager = AppComponents.getInstance().driverManager
    /**
     * Supplies the operating zone that chooses between the Canadian and general paths, and the
     * emulation flag that is forwarded to the view on every render.
     */
    private val eldState = AppComponents.getInstance().eldState
    /**
     * Null before bind and after unbind; both show methods return without drawing while it is
     * null.
     */
    private var view: DotInspectionEventsView? = null
    /**
     * Defaults to true until setData overrides it; when false, no graph is built and an empty
     * event list yields a placeholder instead of an empty graph.
     */
    private var showGraph = true
    /**
     * Stays null until the first setData, and refreshView does nothing while it is null, so a bind
     * before setData draws nothing.
     */
    private var log: Log2? = null
    /**
     * Presenter-owned lists whose contents setData replaces, so later changes to the caller's
     * lists do not reach the view.
     */
    private val events: MutableList<EventForDisplay> = mutableListOf()
    /**
     * Read only when the operating zone is Canadian; otherwise it is stored but not shown.
     */
    private val eventsCanadian: MutableList<DotInspectionCanadianEventForDisplay> = mutableListOf()

    override fun bind(view: EventsView2) {
        // The cast throws ClassCastException if any other EventsView2 implementation is bound, so
        // this presenter works only with DotInspectionEventsView.
        this.view = view as DotInspectionEventsView
        // Draws at once if setData already ran; otherwise refreshView returns because no log is
        // set yet.
        refreshView()
    }

    override fun unbind() {
        // The stored log, events and graph flag are kept, so binding a view again redraws the same
        // data without another setData.
        this.view = null
    }

    /**
     * Sets data to display
     *
     * @param log log of the events
     * @param showGraph flag for showing the graph on the [EventsView]
     */
    fun setData(
        log: Log2,
        events: List<EventForDisplay>,
        eventsCanadian: List<DotInspectionCanadianEventForDisplay>,
        showGraph: Boolean
    ) {
        this.log = log
        this.showGraph = showGraph
        // Clearing before adding replaces rather than appends: two calls with three events each
        // leave three events, not six.
        this.events.clear()
        this.eventsCanadian.clear()
        this.events.addAll(events)
        this.eventsCanadian.addAll(eventsCanadian)
        // Draws immediately only when a view is bound; with no view, the new data waits for the
        // next bind.
        refreshView()
    }

    /**
     * Builds a general-list row: the three status-type events carry their starting odometer and
     * engine hours, every other type carries totals.
     */
    private fun createEventItem(event: EventForDisplay): EventItem {
        // Read on every call, so rows built in one refresh all use the rules current at that
        // moment.
        val timelineSplitRules = driverManager.timelineSplitRules
        val entryBuilder = EventItem.LogEntryBuilder(event, timelineSplitRules)
        when (event.type) {
            CHANGE_STATUS, INTERMEDIATE_LOG, SPECIAL_STATUS -> {
                entryBuilder
                    .withOdometerStart(event.odometerStart)
                    .withEngineHoursStart(event.engineHourStart)
            }

            // Produces exactly what the else branch produces.
            CERTIFICATION, DIAGNOSTIC, AUTHORIZATION, ENGINE -> {
                entryBuilder.withOdometerTotal(event.odometerTotal)
                entryBuilder.withEngineHoursTotal(event.engineHourTotal)
            }

            else -> {
                entryBuilder.withOdometerTotal(event.odometerTotal)
                entryBuilder.withEngineHoursTotal(event.engineHourTotal)
            }
        }
        return entryBuilder.build()
    }

    /**
     * Maps a Canadian event to a row by its type; each branch passes only the fields that type
     * shows and leaves the rest at the constructor's defaults. Every branch sets us to true, while
     * canada and the distance since the last valid coordinates appear in exactly the branches that
     * also pass location and coordinates.
     */
    @Suppress("LongMethod")
    private fun createCanadianEventItem(
        event: DotInspectionCanadianEventForDisplay,
        timelineSplitRules: TimelineSplitRules
    ): DotInspectionCanadianEventItem {
        // Used as an expression with no else branch, so it must cover every EventType; a new type
        // without a branch here fails to compile.
        return when (event.eventType) {
            // Starting odometer and engine hours, plus location, coordinates and distance since
            // the last valid coordinates.
            CHANGE_STATUS -> {
                DotInspectionCanadianEventItem(
                    uuid = event.uuid,
                    eventSequenceId = event.sequenceId,
                    type = event.eventType,
                    eventCode = event.eventCode,
                    status = event.status,
                    origin = event.origin,
                    timestamp = event.dateTime,
                    editDateTimestamp = event.editDateTime,
                    timezoneId = event.timezoneId,
                    vin = event.vehicleId,
                    us = true,
                    odometerStart = OdometerRecord(event.odometerStart),
                    engineHoursStart = EngineHoursRecord(event.engineHourStart),
                    location = event.locationDescription,
                    locationCode = event.latitudeLongitudeStatus,
                    latitude = event.latitude,
                    longitude = event.longitude,
                    canada = true,
                    distanceTraveledSinceValidCoordiantes = event.distanceSinceLastValidCoordinatesCanada,
                    defaultComment = event.comment,
                    commentOriginator = event.commentOriginator,
                    timelineSplitRules = timelineSplitRules
                )
            }
            // Passes the same fields as CHANGE_STATUS.
            INTERMEDIATE_LOG -> {
                DotInspectionCanadianEventItem(
                    uuid = event.uuid,
                    eventSequenceId = event.sequenceId,
                    type = event.eventType,
                    eventCode = event.eventCode,
                    status = event.status,
                    origin = event.origin,
                    timestamp = event.dateTime,
                    editDateTimestamp = event.editDateTime,
                    timezoneId = event.timezoneId,
                    vin = event.vehicleId,
                    us = true,
                    odometerStart = OdometerRecord(event.odometerStart),
                    engineHoursStart = EngineHoursRecord(event.engineHourStart),
                    location = event.locationDescription,
                    locationCode = event.latitudeLongitudeStatus,
                    latitude = event.latitude,
                    longitude = event.longitude,
                    canada = true,
                    distanceTraveledSinceValidCoordiantes = event.distanceSinceLastValidCoordinatesCanada,
                    defaultComment = event.comment,
                    commentOriginator = event.commentOriginator,
                    timelineSplitRules = timelineSplitRules
                )
            }
            // Like CHANGE_STATUS but also passes odometerEnd taken from odometerTotal; no ending
            // engine hours are given.
            SPECIAL_STATUS -> {
                DotInspectionCanadianEventItem(
                    uuid = event.uuid,
                    eventSequenceId = event.sequenceId,
                    type = event.eventType,
                    eventCode = event.eventCode,
                    status = event.status,
                    origin = event.origin,
                    timestamp = event.dateTime,
                    editDateTimestamp = event.editDateTime,
                    timezoneId = event.timezoneId,
                    vin = event.vehicleId,
                    us = true,
                    odometerStart = OdometerRecord(event.odometerStart),
                    engineHoursStart = EngineHoursRecord(event.engineHourStart),
                    odometerEnd = OdometerRecord(event.odometerTotal),
                    location = event.locationDescription,
                    locationCode = event.latitudeLongitudeStatus,
                    latitude = event.latitude,
                    longitude = event.longitude,
                    canada = true,
                    distanceTraveledSinceValidCoordiantes = event.distanceSinceLastValidCoordinatesCanada,
                    defaultComment = event.comment,
                    commentOriginator = event.commentOriginator,
                    timelineSplitRules = timelineSplitRules
                )
            }
            // No status, origin, readings or location; one of only two branches that set showDate,
            // here to true.
            CERTIFICATION -> {
                DotInspectionCanadianEventItem(
                    uuid = event.uuid,
                    eventSequenceId = event.sequenceId,
                    type = event.eventType,
                    eventCode = event.eventCode,
                    timestamp = event.dateTime,
                    editDateTimestamp = event.editDateTime,
                    timezoneId = event.timezoneId,
                    showDate = true,
                    vin = event.vehicleId,
                    us = true,
                    defaultComment = event.comment,
                    commentOriginator = event.commentOriginator,
                    timelineSplitRules = timelineSplitRules
                )
            }
            // Ending odometer and engine hours plus the malfunction or diagnostic code and
            // description; no status, origin or location.
            DIAGNOSTIC -> {
                DotInspectionCanadianEventItem(
                    uuid = event.uuid,
                    eventSequenceId = event.sequenceId,
                    type = event.eventType,
                    eventCode = event.eventCode,
                    timestamp = event.dateTime,
                    editDateTimestamp = event.editDateTime,
                    timezoneId = event.timezoneId,
                    vin = event.vehicleId,
                    us = true,
                    odometerEnd = OdometerRecord(event.odometerTotal),
                    engineHoursEnd = EngineHoursRecord(event.engineHourTotal),
                    malfunctionCode = event.malfunctionDiagnosticCode,
                    malfunctionDescription = event.malfunctionDiagnosticDescription,
                    defaultComment = event.comment,
                    commentOriginator = event.commentOriginator,
                    timelineSplitRules = timelineSplitRules
                )
            }
            // Only ending odometer and engine hours beyond the shared identity, time and comment
            // fields.
            AUTHORIZATION -> {
                DotInspectionCanadianEventItem(
                    uuid = event.uuid,
                    eventSequenceId = event.sequenceId,
                    type = event.eventType,
                    eventCode = event.eventCode,
                    timestamp = event.dateTime,
                    editDateTimestamp = event.editDateTime,
                    timezoneId = event.timezoneId,
                    vin = event.vehicleId,
                    us = true,
                    odometerEnd = OdometerRecord(event.odometerTotal),
                    engineHoursEnd = EngineHoursRecord(event.engineHourTotal),
                    defaultComment = event.comment,
                    commentOriginator = event.commentOriginator,
                    timelineSplitRules = timelineSplitRules
                )
            }
            // Ending rather than starting readings, together with status, origin and location
            // fields.
            ENGINE -> {
                DotInspectionCanadianEventItem(
                    uuid = event.uuid,
                    eventSequenceId = event.sequenceId,
                    type = event.eventType,
                    eventCode = event.eventCode,
                    status = event.status,
                    origin = event.origin,
                    timestamp = event.dateTime,
                    editDateTimestamp = event.editDateTime,
                    timezoneId = event.timezoneId,
                    vin = event.vehicleId,
                    us = true,
                    odometerEnd = OdometerRecord(event.odometerTotal),
                    engineHoursEnd = EngineHoursRecord(event.engineHourTotal),
                    location = event.locationDescription,
                    locationCode = event.latitudeLongitudeStatus,
                    latitude = event.latitude,
                    longitude = event.longitude,
                    canada = true,
                    distanceTraveledSinceValidCoordiantes = event.distanceSinceLastValidCoordinatesCanada,
                    defaultComment = event.comment,
                    commentOriginator = event.commentOriginator,
                    timelineSplitRules = timelineSplitRules
                )
            }
            // Adds the deferred off-duty time; no readings or location.
            OFF_DUTY_DEFERRAL -> {
                DotInspectionCanadianEventItem(
                    uuid = event.uuid,
                    eventSequenceId = event.sequenceId,
                    type = event.eventType,
                    eventCode = event.eventCode,
                    status = event.status,
                    origin = event.origin,
                    timestamp = event.dateTime,
                    editDateTimestamp = event.editDateTime,
                    timezoneId = event.timezoneId,
                    vin = event.vehicleId,
                    us = true,
                    offDutyTimeDeferred = event.offDutyTimeDeferred,
                    defaultComment = event.comment,
                    commentOriginator = event.commentOriginator,
                    timelineSplitRules = timelineSplitRules
                )
            }
            // Only the shared identity, status, time, vehicle and comment fields.
            CYCLE_CHANGED -> {
                DotInspectionCanadianEventItem(
                    uuid = event.uuid,
                    eventSequenceId = event.sequenceId,
                    type = event.eventType,
                    eventCode = event.eventCode,
                    status = event.status,
                    origin = event.origin,
                    timestamp = event.dateTime,
                    editDateTimestamp = event.editDateTime,
                    timezoneId = event.timezoneId,
                    vin = event.vehicleId,
                    us = true,
                    defaultComment = event.comment,
                    commentOriginator = event.commentOriginator,
                    timelineSplitRules = timelineSplitRules
                )
            }
            // Location fields without any odometer or engine-hour readings.
            OZ_CHANGED -> {
                DotInspectionCanadianEventItem(
                    uuid = event.uuid,
                    eventSequenceId = event.sequenceId,
                    type = event.eventType,
                    eventCode = event.eventCode,
                    status = event.status,
                    origin = event.origin,
                    timestamp = event.dateTime,
                    editDateTimestamp = event.editDateTime,
                    timezoneId = event.timezoneId,
                    vin = event.vehicleId,
                    us = true,
                    location = event.locationDescription,
                    locationCode = event.latitudeLongitudeStatus,
                    latitude = event.latitude,
                    longitude = event.longitude,
                    canada = true,
                    distanceTraveledSinceValidCoordiantes = event.distanceSinceLastValidCoordinatesCanada,
                    defaultComment = event.comment,
                    commentOriginator = event.commentOriginator,
                    timelineSplitRules = timelineSplitRules
                )
            }
            // No timestamp is passed, so that value comes from the constructor default; showDate
            // is false and driving takes the event's ahnr value.
            ADDITIONAL_HOURS_NOT_RECORDED -> {
                DotInspectionCanadianEventItem(
                    uuid = event.uuid,
                    eventSequenceId = event.sequenceId,
                    type = event.eventType,
                    eventCode = event.eventCode,
                    status = event.status,
                    origin = event.origin,
                    editDateTimestamp = event.editDateTime,
                    timezoneId = event.timezoneId,
                    showDate = false,
                    vin = event.vehicleId,
                    us = true,
                    driving = event.ahnr,
                    defaultComment = event.comment,
                    commentOriginator = event.commentOriginator,
                    timelineSplitRules = timelineSplitRules
                )
            }
        }
    }

    /**
     * Shows nothing until a log is set; each show method checks the view and log again before
     * drawing.
     */
    private fun refreshView() {
        log?.let {
            // The zone is read at each refresh, so a zone change shows up only on the next bind or
            // setData.
            if (EldCertChecker.isCanadianZone(eldState.operatingZone)) {
                showCanadianEvents(eventsCanadian)
            } else {
                showEvents(events)
            }
        }
    }

    /**
     * These four types are removed from the general list only; the Canadian path keeps them as
     * rows and has its own branches for them.
     */
    private fun isSummaryOnlyType(type: EventType): Boolean {
        return type == OZ_CHANGED || type == ADDITIONAL_HOURS_NOT_RECORDED ||
                type == OFF_DUTY_DEFERRAL || type == CYCLE_CHANGED
    }

    /**
     * Renders the general list: empty input shows an empty graph or a placeholder, otherwise
     * filtered rows go to the view together with a graph of all events.
     */
    private fun showEvents(eventsForDisplay: List<EventForDisplay>) {
        // Both the view and the log must be present; either missing means this refresh draws
        // nothing.
        val eventsView = view ?: return
        val log = log ?: return
        // Checked before filtering, so a list whose events are all filtered out still goes through
        // setEvents, just with no rows.
        if (eventsForDisplay.isEmpty()) {
            if (showGraph) {
                // The empty graph still spans the log's start and end times in the terminal time
                // zone.
                eventsView.showGraph(
                    GraphItem(
                        LogEventsInfo(
                            log.startDateTime,
                            log.endDateTime,
                            log.terminalTimeZoneId,
                            emptyList()
                        )
                    ),
                    animate = true,
                    withProgressBar = eldState.isEmulation
                )
            } else {
                eventsView.showPlaceholder()
            }
        } else {
            val events = ArrayList<EventItem>()
            eventsForDisplay.filter {
                // Drops only SPECIAL_STATUS events whose checksumUsa passes isChecksumValid; a
                // SPECIAL_STATUS event with a failing checksum stays, and a CHANGE_STATUS event
                // stays whatever its checksum.
                !(DateTimeUtils.isChecksumValid(it.checksumUsa) && it.type == SPECIAL_STATUS)
            }.filterNot {
                // Summary-only types never become rows here but still reach the graph, which is
                // built from the unfiltered list.
                isSummaryOnlyType(it.type)
            }.forEach {
                events.add(createEventItem(it))
            }
            // Reverses the row order: input events A, B, C become rows C, B, A, while the graph
            // keeps the original order.
            events.reverse()
            eventsView.setEvents(
                if (showGraph) {
                    GraphItem(
                        LogEventsInfo(
                            log.startDateTime,
                            log.endDateTime,
                            log.terminalTimeZoneId,
                            eventsForDisplay
                        )
                    )
                } else {
                    // With showGraph false the view receives null in place of a graph.
                    null
                },
                events,
                eldState.isEmulation
            )
        }
    }

    /**
     * Canadian counterpart of showEvents with two differences: summary-only types stay as rows,
     * and the graph gets only the ACTIVE events that survive the checksum filter, rebuilt as
     * general display events.
     */
    private fun showCanadianEvents(eventsCanadian: List<DotInspectionCanadianEventForDisplay>) {
        val eventsView = view ?: return
        val log = log ?: return
        // Empty input is handled exactly as in showEvents.
        if (eventsCanadian.isEmpty()) {
            if (showGraph) {
                eventsView.showGraph(
                    GraphItem(
                        LogEventsInfo(
                            log.startDateTime,
                            log.endDateTime,
                            log.terminalTimeZoneId,
                            emptyList()
                        )
                    ),
                    animate = true,
                    withProgressBar = eldState.isEmulation
                )
            } else {
                eventsView.showPlaceholder()
            }
        } else {
            // Rows and graph events are collected in one pass, so both come from the same filtered
            // events.
            val events = ArrayList<DotInspectionCanadianEventItem>()
            val eventsForDisplay = ArrayList<EventForDisplay>()
            eventsCanadian.filter {
                // Same rule as the general path but tested on checksumCanada: only SPECIAL_STATUS
                // events with a passing checksum are dropped.
                !(DateTimeUtils.isChecksumValid(it.checksumCanada) && it.eventType == SPECIAL_STATUS)
            }.forEach {
                // Split rules are fetched for each event, not once per refresh.
                events.add(createCanadianEventItem(it, driverManager.timelineSplitRules))
                // Graph entries are built only when a graph will be shown and only from ACTIVE
                // events; an event with any other status still gets a row but no graph entry.
                if (showGraph && it.status == ACTIVE) {
                    // The graph entry carries only identity, type, time, origin, vehicle and time
                    // zone; location, readings, checksum and comment are null and syncState is
                    // fixed to true.
                    eventsForDisplay.add(
                        EventForDisplay(
                            uuid = it.uuid,
                            code = it.eventCode,
                            type = it.eventType,
                            status = ACTIVE,
                            dateTime = it.dateTime,
                            certifiedLogId = null,
                            origin = it.origin,
                            latitudeLongitudeStatus = null,
                            locationDescription = null,
                            latitude = null,
                            longitude = null,
                            vin = it.vin,
                            comment = null,
                            syncState = true,
                            malfunctionDiagnosticCode = null,
                            malfunctionDiagnosticDescription = null,
                            checksumUsa = null,
                            terminalTimeZoneId = it.timezoneId,
                            odometerStart = null,
                            odometerTotal = null,
                            engineHourStart = null,
                            engineHourTotal = null
                        )
                    )
                }
            }
            // Rows are reversed as in showEvents; the graph list keeps input order.
            events.reverse()
            // The emulation flag becomes showHeader, so in emulation the view puts an
            // emulation-mode item at the top of the list.
            eventsView.setDataCanadian(
                if (showGraph) {
                    GraphItem(
                        LogEventsInfo(
                            log.startDateTime,
                            log.endDateTime,
                            log.terminalTimeZoneId,
                            eventsForDisplay
                        )
                    )
                } else {
                    // Null makes the view skip both the graph and its divider.
                    null
                },
                events,
                eldState.isEmulation
            )
        }
    }
}
