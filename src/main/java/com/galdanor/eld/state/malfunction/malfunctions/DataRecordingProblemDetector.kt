/*
 * Raises a data-recording malfunction when the event table holds a corrupted event recorded since
 * the last clear, or when the database volume has too little free space. The newest corrupted
 * event is combined with five-minute ticks that run only while the app is in the foreground, and
 * each combined emission re-runs both checks on the io scheduler. Raising and clearing both go
 * through setMalfunctionState, which updates the stored malfunction and writes a diagnostic event.
 * The checks here only raise; clearing comes through clearMalfunction, which also stores the clear
 * time that later hides older corrupted events.
 */
package com.galdanor.eld.state.malfunction.malfunctions

import android.content.Context
import android.os.StatFs
import com.galdanor.common.utils.OptionalValue
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import database.AppDatabase
import com.galdanor.eld.state.malfunction.malfunctions.MalfunctionDetector
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import logging.Logger
import mapper.EventBuilderManager
import app.eld.model.Event2
import app.prefs.PreferenceStore
import detection.ClearableMalfunctionDetector
import io.reactivex.functions.BiFunction
import time.Clock
import java.util.concurrent.TimeUnit

class DataRecordingProblemDetector(
    context: Context,
    private val applicationLifecycleManager: ApplicationLifecycleManager,
    private val dataStorage: AppDatabase,
    private val driverManager: DriverManager,
    private val eldState: EldState,
    private val eventBuilderManager: EventBuilderManager,
    secureStorage: PreferenceStore,
) : BaseMalfunctionDetector(secureStorage, "DataRecordingProblemDetector"),
    MalfunctionDetector, ClearableMalfunctionDetector {
    /**
     * StatFs reads the free space of the volume that holds this database file.
     */
    private val databasePath: String =
        context.getDatabasePath("room-database").path

    init {
        // combineLatest emits only after both sources have emitted once, then on every tick or
        // corrupted-event change; switchMapCompletable disposes a pending state write when a newer
        // emission arrives.
        Observable
            .combineLatest(
                observeContainsCorruptedEvents(),
                observeForegroundTicks(),
                BiFunction { containsCorruptedEvents: OptionalValue<Event2>, _: Long -> containsCorruptedEvents },
            ).subscribeOn(Schedulers.io())
            .switchMapCompletable { lastEventOpt ->
                if (hasNewCorruptedEvent(lastEventOpt.getValue()) || isStorageLow()) {
                    setMalfunctionState(true)
                } else {
                    // A passing check never clears an active malfunction.
                    Completable.complete()
                }
            }.subscribe(Functions.EMPTY_ACTION) { e -> Logger.error("DataRecordingProblemDetector", e) }
    }

    /**
     * On foreground, the interval emits at once and then every five minutes. switchMap disposes it
     * on any other state, so no ticks arrive in the background and combineLatest keeps the last
     * values.
     */
    private fun observeForegroundTicks(): Observable<Long> =
        applicationLifecycleManager.stateStream
            .switchMap { state ->
                if (state == ApplicationLifecycleManager.State.FOREGROUND) {
                    Observable.interval(0L, FOREGROUND_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                } else {
                    Observable.empty()
                }
            }

    /**
     * Each table emission maps to the last corrupted event in list order, or an empty value when
     * none; distinctUntilChanged drops emissions equal to the previous one.
     */
    private fun observeContainsCorruptedEvents(): Observable<OptionalValue<Event2>> =
        dataStorage
            .eventDao()
            .observeAllEvents().map { events -> OptionalValue.ofNullable<Event2>(events.lastOrNull { isCorrupted(it) }) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .distinctUntilChanged()

    /**
     * Clearing writes the diagnostic event carrying the given comment.
     */
    override fun clearMalfunction(comment: String): Completable = setMalfunctionState(false, comment)

    private fun setMalfunctionState(
        malfunctionActive: Boolean,
        comment: String? = null,
    ): Completable {
        // When the state already matches, nothing is stored or written. For example, an active
        // malfunction and another raise on the next tick complete at once without a second event.
        if ((malfunction != null) == malfunctionActive) {
            return Completable.complete()
        }
        val currentTime = Clock.currentTimeMillis()
        if (malfunctionActive) {
            malfunction = Malfunction(Malfunction.Type.DATA_RECORDING, currentTime)
        } else {
            malfunction = null
            // The clear time is stored as a string and read back by hasNewCorruptedEvent.
            store.put("DataRecordingProblemDetector.KEY_LAST_CLEAR_TIME", currentTime.toString())
        }
        // The event code is 1 on raise and 2 on clear; the stored state has already changed, but
        // the event is written only when the returned Completable is subscribed.
        return EventWriter.writeEvent(
            dataStorage,
            eldState,
            eventBuilderManager,
            eventBuilderManager
                .createEvent(
                    EventType.DIAGNOSTIC,
                    if (malfunctionActive) 1 else 2,
                    EventOrigin.AUTOMATIC,
                    driverManager.getCurrentDriver(),
                ).setComment(comment)
                .setMalfunctionDiagnostic(
                    EventMalfunctionDiagnosticCode.DATA_RECORDING_MALFUNCTION,
                    EventMalfunctionDiagnosticDescription.UNDEFINED,
                ).build(),
        )
    }

    /** The malfunction this detector holds now; setting it also stores it. */
    private var malfunction: Malfunction?
        get() = current
        set(value) = saveMalfunction(value)

    /**
     * A stored event that did not keep what every record needs: its id and the time it was
     * recorded.
     */
    private fun isCorrupted(event: Event2): Boolean = event.uuid.isBlank() || event.datetime <= 0L

    /**
     * Defaults to a clear time of 0 when none is stored. Example: clear time 1000 and an event
     * dated 900 gives false, while 1500 gives true.
     */
    private fun hasNewCorruptedEvent(event: Event2?): Boolean {
        val lastClearTime = store.getOrDefault("DataRecordingProblemDetector.KEY_LAST_CLEAR_TIME", "0").toLong()
        if (event == null || event.datetime < lastClearTime) {
            return false
        }
        // Logs only while no malfunction is active, so repeated ticks do not log the same event
        // again.
        if (malfunction == null) {
            Logger.info(
                "DataRecordingProblemDetector",
                "New corrupted event detected. LastClearTime = $lastClearTime type = ${event.type} code = ${event.code} dateTime = ${event.datetime}",
            )
        }
        return true
    }

    /**
     * Any error from StatFs is logged and treated as enough space.
     */
    private fun isStorageLow(): Boolean {
        try {
            val availableBytes = StatFs(databasePath).availableBytes
            // below 100 MB free
            val result = availableBytes < 104857600L
            if (result) {
                Logger.info("DataRecordingProblemDetector", "Not enough space($availableBytes)")
            }
            return result
        } catch (t: Throwable) {
            Logger.error("DataRecordingProblemDetector", t)
        }
        return false
    }

    companion object {
        private val FOREGROUND_DELAY_MILLIS = TimeUnit.MINUTES.toMillis(5L)
    }
}
