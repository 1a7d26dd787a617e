/*
 * Builds at most one prompt about the driver's duty status at eventTimestamp, then writes
 * automatic events depending on what follows. getAlerts defers the work until subscription through
 * fromCallable. createAlerts returns nothing unless the status has an event inside the current
 * operating zone. The positive button writes a special-status event. The result Completable waits
 * for the first motion status that is not STATIONARY, then writes a special-status and a
 * change-status event if the vehicle is IN_MOTION at that moment. All events carry the same
 * eventTimestamp and are written on the io scheduler.
 */
package app.eld.alerts

import android.content.Context
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.state.systemnotifications.SystemNotification as ConnectionStateItem
import io.reactivex.Observable
import app.mapping.DateTimeUtils
import mapper.EventBuilderManager
import app.eld.model.Event2 as Event
import database.AppDatabase
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class MotionEventAlertProvider(
    private val dataStorage: AppDatabase,
    private val driverManager: DriverManager,
    private val eldState: EldState,
    private val eventBuilderManager: EventBuilderManager,
    private val eventTimestamp: Long
) : AlertProvider {
    override fun getAlerts(): Observable<List<ConnectionStateItem.Builder>> {
        return Observable.fromCallable { createAlerts() }
    }

    private fun createAlerts(): List<ConnectionStateItem.Builder> {
        val dutyStatus = driverManager.getDriverStatus(eventTimestamp)
        // When there is no event or it lies outside the operating zone, the list is empty and no
        // prompt is offered.
        if (dutyStatus.event == null
            || !DateTimeUtils.isInOperatingZone(eldState.operatingZone, dutyStatus)
        ) {
            return emptyList()
        }

        // The driving flag picks one string resource; formatStatusMessage and
        // formatAlternateStatusMessage insert that text into the message and title.
        val statusTextId =
            if (dutyStatus.isDriving) 2132017311 else 2132017315
        // The positive callback writes only the special-status event. setOnResult gets a
        // Completable that completes after the first status other than STATIONARY, because take(1)
        // stops the stream and ignoreElements turns it into completion; createMotionEvents then
        // runs.
        return listOf<ConnectionStateItem.Builder>(
            ConnectionStateItem.Builder()
                .setMessageText { context -> formatStatusMessage(statusTextId, context) }
                .setTitleText { context -> formatAlternateStatusMessage(statusTextId, context) }
                .setNegativeRes(2132017465)
                .setPositiveRes(2132017421)
                .setPositiveCallback { context -> createSpecialStatusEvent() }
                .setOnResult(
                    eldState.observeMotionStatus()
                        .filter { status -> isInMotion(status) }
                        .take(1)
                        .ignoreElements()
                        .doOnComplete { createMotionEvents() }))
    }

    private fun createMotionEvents() {
        // Checks the current status again by identity, because the filter only excluded
        // STATIONARY; any status other than IN_MOTION writes nothing.
        if (eldState.motionStatus === EldState.MotionStatus.IN_MOTION) {
            writeEvents(listOf(specialStatusEvent, changeStatusEvent))
        }
    }

    private fun createSpecialStatusEvent() {
        writeEvents(listOf(specialStatusEvent))
    }

    private fun writeEvents(events: List<Event>) {
        // Runs on the io scheduler with empty completion and error callbacks, so the caller never
        // learns whether the write succeeded.
        EventWriter
            .createRealtimeEvents(dataStorage, eldState, eventBuilderManager, events, eventTimestamp)
            .subscribeOn(Schedulers.io())
            .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    /**
     * The getter calls createBuilder on every access, so each write builds its own event.
     */
    private val specialStatusEvent: Event
        get() = eventBuilderManager
            .createBuilder(EventType.SPECIAL_STATUS, 0, EventOrigin.AUTOMATIC, eventTimestamp)
            .build()

    private val changeStatusEvent: Event
        get() = eventBuilderManager
            .createBuilder(EventType.CHANGE_STATUS, 3, EventOrigin.AUTOMATIC, eventTimestamp)
            .build()

    private companion object {
        private fun formatStatusMessage(statusTextId: Int, context: Context): CharSequence {
            return context
                .getString(2132017259, context.getString(statusTextId))
        }

        private fun formatAlternateStatusMessage(statusTextId: Int, context: Context): CharSequence {
            return context
                .getString(2132017260, context.getString(statusTextId))
        }

        private fun isInMotion(status: EldState.MotionStatus): Boolean {
            // Any status other than STATIONARY counts here, including statuses besides IN_MOTION.
            return status !== EldState.MotionStatus.STATIONARY
        }
    }
}
