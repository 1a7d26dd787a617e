/*
 * Writes ELD events to the database and keeps a missing-data diagnostic and a
 * missing-required-elements notification in step with them. Realtime writes first pass their
 * events through checkForMissingDataSuspend, which tests each one with isEventIncomplete and may
 * build one extra DIAGNOSTIC event. The events and that diagnostic are then saved inside
 * dataStorage.withTransaction, where saveEventTimeline also updates the day's log record. In
 * createRealtimeEventSuspend, clearMissingDDIfPossible then runs and may add a code-4 diagnostic.
 * Edited events get new sequence ids and are marked unsynced before their transaction, and every
 * Completable entry point is built with rxCompletable, so nothing is written until it is
 * subscribed.
 */
package com.galdanor.eld.state.datasync

import android.text.TextUtils
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.entity.notification.CommonNotificationType
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.state.LogId
import database.AppDatabase
import database.EldCertChecker
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable
import logging.Logger
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.mapping.DateTimeUtils
import mapper.EventBuilderManager
import app.eld.model.Event2
import notification.entity.CommonNotificationEntity
import time.Clock

object EventWriter {
    // returns DataDiag event if could be applied
    internal suspend fun checkForMissingDataSuspend(
        events: List<Event2>,
        dataStorage: AppDatabase,
        eldState: EldState,
        eventBuilderManager: EventBuilderManager,
        logId: Long?
    ): Event2? {
        // This id comes from the company in eldState, not from the events, and is used only as the
        // first key of the findMalfunction lookup below.
        val driverId = eldState.company.id
        var isMissingDataAvailable = false
        // The scan stops at the first event that has a driverId and fails isEventIncomplete.
        // Events without a driverId are never tested, so an empty list, or one holding only
        // unassigned events, yields no diagnostic.
        if (!events.isEmpty()) {
            for (event in events) {
                if (event.driverId != null && isEventIncomplete(
                        event,
                        eldState,
                        eventBuilderManager.driverManager
                    )
                ) {
                    isMissingDataAvailable = true
                    break
                }
            }
        }
        var ddEvent: Event2? = null
        // A diagnostic is considered only when some event is incomplete and eventBuilderManager
        // does not report the log as exempt. The callers in this file pass a driver id as logId,
        // and findDriver below also receives it.
        if (isMissingDataAvailable && !eventBuilderManager.isExemptDriver(logId)) {
            // With a null logId there is no driver, so the split rules use the company alone and
            // the cycle falls back to the operating zone value.
            val driver =
                if (logId == null) null else dataStorage.driverDao().findDriver(logId)
            // The day-start offset comes from the driver's cycle rule type, or from the operating
            // zone value when the driver or its rule type is null. It is handed to findMalfunction
            // together with the diagnostic code.
            val dayStartOffsetMS: Long = TimelineCalculator.dayStartOffsetFromNow(
                TimelineSplitRules(driver, eldState.company), driver?.cycleRuleType
                    ?: eldState.getOperatingZoneValue()
            )
            val latestDD = dataStorage.eventDao().findMalfunction(
                driverId, logId,
                EventMalfunctionDiagnosticCode.MISSING_DATA_DATA_DIAGNOSTIC,
                EventMalfunctionDiagnosticDescription.UNDEFINED, dayStartOffsetMS
            )
            // A code-3 event is built only when no earlier missing-data diagnostic is found or the
            // latest one has another code. For example, if the latest has code 4 a new one is
            // built; if it has code 3, null is returned and no second one stacks up.
            if (latestDD == null || latestDD.code != 3) {
                val builder = eventBuilderManager.createBuilder(
                    EventType.DIAGNOSTIC,
                    3,
                    EventOrigin.AUTOMATIC,
                    logId
                )
                ddEvent = builder.setMalfunctionDiagnostic(
                    EventMalfunctionDiagnosticCode.MISSING_DATA_DATA_DIAGNOSTIC,
                    EventMalfunctionDiagnosticDescription.UNDEFINED
                ).build()
                Logger.log(
                    "EventWriter", "Create Data Diagnostic Logged event with code %s",
                    ddEvent?.malfunctionDiagnosticCode
                )
            }
        }
        // Callers append a non-null result to the list they save; null means nothing extra is
        // stored.
        return ddEvent
    }

    /**
     * Adds at most one MISSING_REQUIRED_DATA_ELEMENTS notification per driver and company. It
     * returns early when driverId is null or EldCertChecker does not require the operating zone,
     * and it adds nothing when findNotification already finds one.
     */
    internal suspend fun createMissingRequiredElementsNotificationIfNeed(
        events: List<Event2>,
        dataStorage: AppDatabase,
        eldState: EldState,
        driverId: Long?,
        isFirstConnection: Boolean
    ) {
        if (driverId == null || !EldCertChecker.isRequired(eldState.operatingZone)) {
            return
        }
        if (hasMissingRequiredElements(events, isFirstConnection)) {
            // A null company id throws only after missing elements were found; when nothing is
            // missing, a null company passes unnoticed.
            val companyId = eldState.company.id
                ?: throw IllegalStateException("Invalid company id")
            val notification = dataStorage.notificationDao().findNotification(
                CommonNotificationType.MISSING_REQUIRED_DATA_ELEMENTS, driverId, companyId
            )
            if (notification != null) {
                return  // we already have this notification
            }
            Logger.write(
                "EventWriter",
                "Creating Missing Required Elements notification"
            )
            val commonNotification = CommonNotificationEntity(
                0L,
                CommonNotificationType.MISSING_REQUIRED_DATA_ELEMENTS,
                driverId, companyId, Clock.now()
            )
            dataStorage.notificationDao().updateNotification(commonNotification)
        }
    }

    /**
     * Stores a realtime event together with a missing data diagnostic if one is needed.
     */
    @JvmStatic
    suspend fun createRealtimeEventSuspend(
        dataStorage: AppDatabase,
        eldState: EldState,
        eventBuilderManager: EventBuilderManager,
        event: Event2
    ) {
        // The check runs before the transaction and covers this one event, using its driverId both
        // for the exemption test and for the driver lookup.
        val ddEvent = checkForMissingDataSuspend(listOf(event), dataStorage, eldState, eventBuilderManager, event.driverId)
        val eventsList = ArrayList<Event2>()
        eventsList.add(event)
        if (ddEvent != null) {
            eventsList.add(ddEvent)
        }

        // Inside the transaction the day's log record is updated first, then the event and any
        // diagnostic are saved. clearMissingDDIfPossible runs last, so its check sees the database
        // after this save.
        dataStorage.withTransaction {
            val splitRules = getTimelineSplitRulesForDriver(dataStorage, eldState, event.driverId)
            saveEventTimeline(dataStorage, event, splitRules)
            dataStorage.eventDao().saveEvents(eventsList)

            // The closure is passed as the block of skipExceptions under the "EventWriter" tag,
            // between the save and the diagnostic-clearing step.
            skipExceptions(
                "EventWriter",
                block = EventWriterCreateRealtimeEventSuspendClosure2x1(event, dataStorage, eldState)
            )

            // Unless both event.driverId and event.companyId are non-null, this step returns at
            // once.
            clearMissingDDIfPossible(dataStorage, eldState, eventBuilderManager, event.driverId, event.companyId, splitRules)
        }
    }

    /** Stores one event as it happens; the same as createRealtimeEvent. */
    @JvmStatic
    fun writeEvent(
        dataStorage: AppDatabase,
        eldState: EldState,
        eventBuilderManager: EventBuilderManager,
        event: Event2
    ): Completable = createRealtimeEvent(dataStorage, eldState, eventBuilderManager, event)

    /**
     * Delegates unchanged to createRealtimeEventSuspend.
     */
    @JvmStatic
    suspend fun writeRealtimeEventSuspend(
        dataStorage: AppDatabase,
        eldState: EldState,
        eventBuilderManager: EventBuilderManager,
        event: Event2
    ) = createRealtimeEventSuspend(dataStorage, eldState, eventBuilderManager, event)

    /** Stores a driver's edit of the log: the events changed and the events added. */
    @JvmStatic
    fun writeEvents(
        dataStorage: AppDatabase, eldState: EldState,
        eventBuilderManager: EventBuilderManager,
        editDriverId: Long,
        updateEvents: List<Event2>,
        insertEvents: List<Event2>,
        timelineSplitRules: TimelineSplitRules
    ): Completable = saveEditedEvents(dataStorage, eldState, eventBuilderManager, editDriverId, updateEvents, insertEvents, timelineSplitRules)

    /**
     * rxCompletable gives a cold Completable: each subscription runs createRealtimeEventSuspend
     * again, so subscribing twice writes the event twice.
     */
    @JvmStatic
    fun createRealtimeEvent(
        dataStorage: AppDatabase,
        eldState: EldState,
        eventBuilderManager: EventBuilderManager,
        event: Event2
    ): Completable {
        return rxCompletable { createRealtimeEventSuspend(dataStorage, eldState, eventBuilderManager, event) }
    }

    /**
     * Despite the name, this returns engine hours: status, special status and intermediate log
     * events use the cumulative engineHourTotal, and every other type uses engineHourStart.
     */
    private fun getEventTimestamp(event: Event2): Long? {
        return if (event.type == EventType.CHANGE_STATUS || event.type == EventType.SPECIAL_STATUS || event.type == EventType.INTERMEDIATE_LOG) {
            event.engineHourTotal
        } else {
            event.engineHourStart
        }
    }

    /**
     * The odometer follows the same split: the three status-like types use odometerTotal, and all
     * others use odometerStart.
     */
    private fun getEventOdometer(event: Event2): Double? {
        return if (event.type == EventType.CHANGE_STATUS || event.type == EventType.SPECIAL_STATUS || event.type == EventType.INTERMEDIATE_LOG) {
            event.odometerTotal
        } else {
            event.odometerStart
        }
    }

    /**
     * A null driverId builds the rules with a null driver, so only the company shapes the day
     * split.
     */
    internal suspend fun getTimelineSplitRulesForDriver(
        dataStorage: AppDatabase,
        eldState: EldState,
        driverId: Long?
    ): TimelineSplitRules {
        val driver = if (driverId == null) null else dataStorage.driverDao().findDriver(driverId)
        return TimelineSplitRules(driver, eldState.company)
    }

    /**
     * The checks run in order and return true at the first missing element. For example, a
     * CHANGE_STATUS event with a MANUAL location status passes the latitude test, but it still
     * fails at the next check if locationDescription is empty.
     */
    private fun isEventIncomplete(
        event: Event2,
        eldState: EldState,
        helper: DriverManager
    ): Boolean {
        val type = event.type
        // A datetime of 0 is treated as unset for every type.
        if (event.datetime == 0L) return true
        if ((type == EventType.CHANGE_STATUS || type == EventType.INTERMEDIATE_LOG || type == EventType.SPECIAL_STATUS) &&
            (event.comment == null || event.commentOriginator == null)
        ) return true
        // Because && binds tighter than ||, the MANUAL, ERROR and MALFUNCTION exclusions guard
        // only the locationDescription/latitude pair. A null odometerTotal or
        // shippingDocumentNumber fails whatever the location status.
        if ((type == EventType.CHANGE_STATUS || type == EventType.INTERMEDIATE_LOG || type == EventType.SPECIAL_STATUS || type == EventType.ENGINE || type == EventType.OZ_CHANGED) &&
            (event.odometerTotal == null || event.shippingDocumentNumber == null ||
                event.latitudeLongitudeStatus != EventLocationStatusCode.MANUAL &&
                event.latitudeLongitudeStatus != EventLocationStatusCode.ERROR &&
                event.latitudeLongitudeStatus != EventLocationStatusCode.MALFUNCTION &&
                (event.locationDescription == null || event.latitude == null))
        ) return true
        // TextUtils.isEmpty treats null and "" alike, so these types need a location description
        // even when the location status excused the check above.
        if ((type == EventType.CHANGE_STATUS || type == EventType.SPECIAL_STATUS ||
                type == EventType.OZ_CHANGED) &&
            TextUtils.isEmpty(event.locationDescription)
        ) return true
        if (type == EventType.CERTIFICATION) {
            event.certificationVersion
            if (event.certifiedLogId == null) return true
        }
        if (type == EventType.DIAGNOSTIC && event.malfunctionDiagnosticCode == null) return true
        if (type == EventType.OFF_DUTY_DEFERRAL && event.offDutyTimeDeferred == null) return true
        if (type == EventType.ADDITIONAL_HOURS_NOT_RECORDED && event.ahnr == null) return true
        // The per-type location and engine-hour checks apply only to drivers that DateTimeUtils
        // does not report as exempt.
        if (event.driverId != null && !DateTimeUtils.isDriverExempt(
                eldState,
                helper,
                event.driverId
            )
        ) {
            if ((type == EventType.CHANGE_STATUS || type == EventType.INTERMEDIATE_LOG) &&
                (event.latitude == null || event.engineHourTotal == null)
            ) return true
            if (type == EventType.SPECIAL_STATUS &&
                (event.latitude == null || event.longitude == null || event.engineHourTotal == null)
            ) return true
            if ((type == EventType.AUTHORIZATION || type == EventType.ENGINE || type == EventType.DIAGNOSTIC) &&
                (event.longitude == null || event.engineHourStart == null)
            ) return true
        }
        return false
    }

    /**
     * Returns true at the first event whose type rule fails. Types not listed in the when never
     * count, and an empty list gives false.
     */
    private fun hasMissingRequiredElements(
        events: List<Event2>,
        isFirstConnection: Boolean
    ): Boolean {
        if (events.isEmpty()) return false
        for (event in events) {
            val missingRequired: Boolean = when (event.type) {
                // Certification and authorization are not status-like types, so getEventOdometer
                // and getEventTimestamp read odometerStart and engineHourStart for them.
                EventType.CERTIFICATION, EventType.AUTHORIZATION -> {
                    isMissingComment(event) ||
                        getEventOdometer(event) == null ||
                        getEventTimestamp(event) == null
                }

                EventType.OFF_DUTY_DEFERRAL,
                EventType.CYCLE_CHANGED,
                EventType.ADDITIONAL_HOURS_NOT_RECORDED -> {
                    isMissingComment(event)
                }

                EventType.CHANGE_STATUS, EventType.SPECIAL_STATUS -> {
                    // Automatic status events count only on the first connection. An automatic
                    // CHANGE_STATUS with an empty comment gives false when isFirstConnection is
                    // false and true when it is true.
                    if (event.origin == EventOrigin.AUTOMATIC && !isFirstConnection) {
                        false
                    } else {
                        (isMissingComment(event) ||
                            getEventOdometer(event) == null ||
                            getEventTimestamp(event) == null)
                    }
                }

                else -> {
                    false
                }
            }
            if (missingRequired) {
                return true
            }
        }
        return false
    }

    /**
     * An event that has a comment but an empty locationDescription still counts as missing.
     */
    private fun isMissingComment(event: Event2): Boolean {
        return event.comment.isNullOrEmpty() || event.locationDescription.isNullOrEmpty()
    }

    /**
     * Updates the log record of the given day for an event
     */
    internal suspend fun updateLocationRecord(
        dataStorage: AppDatabase,
        driverId: Long?,
        parentEventId: Long?,
        timestamp: Long?,
        isCertified: Boolean
    ) {
        // A null key makes the call a no-op.
        if (driverId == null || parentEventId == null || timestamp == null) return
        dataStorage.ecmDao().setStatusFlag(
            driverId, parentEventId, timestamp,
            isCertified
        )
    }

    internal suspend fun saveEventTimeline(
        dataStorage: AppDatabase,
        event: Event2,
        splitRules: TimelineSplitRules
    ) {
        // Since && binds tighter than ||, this skips events with no driver, plus authorization
        // events with code 2.
        if (event.driverId == null || event.type == EventType.AUTHORIZATION && event.code == 2) return
        var timestamp: Long?
        var isCertified = false
        // Certification events use certifiedLogId as the day key and set the certified flag; all
        // other events key on the start of the day that holds their datetime under splitRules.
        if (event.type == EventType.CERTIFICATION) {
            timestamp = event.certifiedLogId
            isCertified = true
        } else {
            timestamp =
                TimelineCalculator.dayStartMillisFor(event.datetime, splitRules)
        }
        // event.companyId is passed in the parentEventId position.
        updateLocationRecord(
            dataStorage, event.driverId, event.companyId, timestamp, isCertified
        )
    }

    /**
     * The closure runs only when the returned Completable is subscribed.
     */
    fun createRealtimeCertificationEvents(
        dataStorage: AppDatabase,
        events: List<Event2>,
        eldState: EldState,
        driverId: Long
    ): Completable {
        return rxCompletable(
            block = EventWriterCreateRealtimeCertificationEventsClosure(
                dataStorage,
                events,
                eldState,
                driverId
            )
        )
    }

    /**
     * Everything the closure does runs inside a single withTransaction call.
     */
    suspend fun createRealtimeCertificationEventsSuspend(
        dataStorage: AppDatabase,
        events: List<Event2>,
        eldState: EldState,
        driverId: Long
    ) {
        dataStorage.withTransaction(
            EventWriterCreateRealtimeCertificationEventsSuspendClosure2(
                dataStorage,
                eldState,
                driverId,
                events
            )
        )
    }

    fun createRealtimeEvents(
        dataStorage: AppDatabase, eldState: EldState,
        eventBuilderManager: EventBuilderManager,
        events: List<Event2>, driverId: Long?
    ): Completable {
        return rxCompletable(
            block = EventWriterCreateRealtimeEventsClosure(
                dataStorage, eldState, eventBuilderManager, events, driverId
            )
        )
    }

    suspend fun createRealtimeEventsSuspended(
        dataStorage: AppDatabase,
        eldState: EldState,
        eventBuilderManager: EventBuilderManager,
        events: List<Event2>,
        driverId: Long?,
        updateExistingEvent: Boolean
    ) {
        // Here driverId serves as the log id for the exemption test and for the driver lookup.
        val ddEvent = checkForMissingDataSuspend(
            events, dataStorage, eldState, eventBuilderManager, driverId
        )
        val finalEventsList = ArrayList<Event2>()
        finalEventsList.addAll(events)
        // The diagnostic is added after all input events, so it is last in finalEventsList.
        if (ddEvent != null) {
            finalEventsList.add(ddEvent)
        }

        // The closure receives both the extended list and the original events.
        dataStorage.withTransaction(
            EventWriterCreateRealtimeEventsSuspendedClosure2(
                dataStorage, finalEventsList, eldState, driverId, eventBuilderManager, events,
                updateExistingEvent
            )
        )
    }

    fun saveEditedEvents(
        dataStorage: AppDatabase, eldState: EldState,
        eventBuilderManager: EventBuilderManager,
        editDriverId: Long,
        updateEvents: List<Event2>,
        insertEvents: List<Event2>,
        timelineSplitRules: TimelineSplitRules
    ): Completable {
        return rxCompletable(
            block = EventWriterSaveEditedEventsClosure(
                dataStorage, eldState,
                eventBuilderManager, editDriverId, updateEvents, insertEvents, timelineSplitRules
            )
        )
    }

    suspend fun saveEditedEventsSuspend(
        dataStorage: AppDatabase, eldState: EldState,
        eventBuilderManager: EventBuilderManager,
        editDriverId: Long,
        updateEvents: List<Event2>,
        insertEvents: List<Event2>,
        splitRules: TimelineSplitRules
    ) {
        val allEvents = ArrayList<Event2>()
        // Holds one LogId for each changed event's day. Certification events, and events with a
        // null driverId or companyId, add none.
        val logIdsSet: MutableSet<LogId> = HashSet()
        for (evt in updateEvents) {
            allEvents.add(evt)
            if (evt.driverId != null && evt.companyId != null && evt.type != EventType.CERTIFICATION) {
                logIdsSet.add(
                    LogId.create(
                        evt.datetime, evt.driverId!!, evt.companyId!!,
                        splitRules
                    )
                )
            }
        }
        for (evt in insertEvents) {
            // Only inserted events get a new sequence id; updated events keep the one they have.
            evt.sequenceId = (EldStatePreferences.nextEventSequenceId())
            allEvents.add(evt)
            if (evt.driverId != null && evt.companyId != null && evt.type != EventType.CERTIFICATION) {
                logIdsSet.add(
                    LogId.create(
                        evt.datetime, evt.driverId!!, evt.companyId!!,
                        splitRules
                    )
                )
            }
        }
        // Every updated and inserted event is marked unsynced before the transaction saves it.
        for (evt in allEvents) {
            evt.syncState = (false)
        }

        dataStorage.withTransaction(
            EventWriterSaveEditedEventsSuspendClosure2(
                logIdsSet, dataStorage, allEvents, eldState, eventBuilderManager, editDriverId,
                splitRules
            )
        )
    }

    /**
     * Clears the missing data diagnostic when no status event of the day misses its note
     * and the latest such diagnostic is still logged
     */
    suspend fun clearMissingDDIfPossible(
        dataStorage: AppDatabase, eldState: EldState,
        eventBuilderManager: EventBuilderManager,
        driverId: Long?, parentEventId: Long?, splitRules: TimelineSplitRules
    ) {
        // Without both ids there is no day to check, so nothing is cleared.
        if (driverId == null || parentEventId == null) {
            return
        }
        // Unlike checkForMissingDataSuspend, the offset always uses the operating zone value,
        // never the driver's cycle rule type.
        val dayStartOffsetMS: Long = TimelineCalculator.dayStartOffsetFromNow(
            splitRules, eldState.getOperatingZoneValue()
        )
        val events: List<Event2> =
            dataStorage.eventDao().listEventsByDriver(
                driverId, parentEventId, dayStartOffsetMS
            )
        var hasMissingElements = false
        // Only status, special status and OZ change events with an empty locationDescription block
        // clearing. Other gaps that isEventIncomplete reports do not.
        for (event in events) {
            if ((event.type == EventType.CHANGE_STATUS ||
                    event.type == EventType.SPECIAL_STATUS ||
                    event.type == EventType.OZ_CHANGED) &&
                TextUtils.isEmpty(event.locationDescription)
            ) {
                hasMissingElements = true
                break
            }
        }
        if (!hasMissingElements) {
            val latestDD = dataStorage.eventDao().findMalfunction(
                parentEventId, driverId,
                EventMalfunctionDiagnosticCode.MISSING_DATA_DATA_DIAGNOSTIC,
                EventMalfunctionDiagnosticDescription.UNDEFINED, dayStartOffsetMS
            )
            // A code-4 event is saved only when the latest diagnostic found has code 3. If it
            // already has code 4, or none is found, nothing is written.
            if (latestDD != null && latestDD.code == 3) {
                // driverId is passed in the logId position of createBuilder.
                val builder = eventBuilderManager.createBuilder(
                    EventType.DIAGNOSTIC,
                    4,
                    EventOrigin.AUTOMATIC,
                    driverId
                )
                val diagClearedEvent = builder.setMalfunctionDiagnostic(
                    EventMalfunctionDiagnosticCode.MISSING_DATA_DATA_DIAGNOSTIC,
                    EventMalfunctionDiagnosticDescription.UNDEFINED
                ).build()
                dataStorage.eventDao().saveEvents(listOf(diagClearedEvent))
            }
        }
    }
}
