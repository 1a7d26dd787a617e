/*
 * Runs a data transfer check while the app is in the foreground and the active driver is not
 * exempt. The trigger combines the app lifecycle state with the active driver's record, and any
 * change restarts the check. Each check pings both the FMCSA and CCMTA servers, right away and
 * then every 60 seconds. The operating zone picks which of the two timestamps goes on to the
 * per-tick logic. Both ping dates and the diagnostic counters are kept in the preference store, so
 * they survive restarts. The malfunction list is emptied whenever the current driver is exempt.
 */
package com.galdanor.eld.state.malfunction.malfunctions

import io.reactivex.schedulers.Schedulers

import logging.Logger

import com.galdanor.eld.network.EldServer
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.DriverManager.DriverState
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager.State

import java.util.concurrent.TimeUnit

import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single

import kotlin.Pair

import kotlinx.coroutines.rx2.rxCompletable

import io.reactivex.functions.BiFunction

import mapper.EventBuilderManager

import time.Clock

import database.AppDatabase
import database.EldCertChecker

import app.prefs.PreferenceStore
import app.prefs.getLongOrDefault

import app.eld.model.DriverInCompanyWithInfo

class DataTransferMalfunctionDetector(
    private val dataStorage: AppDatabase,
    applicationLifecycleManager: ApplicationLifecycleManager,
    internal val driverManager: DriverManager,
    internal val eldState: EldState,
    private val server: EldServer,
    private val eventBuilderManager: EventBuilderManager,
    secureStorage: PreferenceStore
) : BaseMalfunctionDetector(secureStorage, TAG) {

    /**
     * Read once at construction from the preference store; 0 when nothing has been saved yet.
     */
    internal var dataDiagnosticCount = readLong(DATA_DIAGNOSTIC_COUNT_KEY, 0)

    internal var lastDataDiagnosticWriteTime = readLong(LAST_DATA_DIAGNOSTIC_WRITE_KEY, 0)

    /** The malfunction this detector holds now; setting it also stores it. */
    internal var malfunction: Malfunction?
        get() = current
        set(value) = saveMalfunction(value)

    /**
     * The subscription starts in the constructor. switchMapCompletable disposes the running
     * 60-second loop whenever the lifecycle state or driver state emits, so at most one loop is
     * active.
     */
    init {
        Observable
            .combineLatest(
                applicationLifecycleManager.stateStream,
                observeDriverState(),
                StateDriverCombiner()
            )
            .switchMapCompletable { checkDriverState(it) }
            .subscribe({ }, { Logger.error(TAG, it) })
    }

    /**
     * A successful ping records the local clock time. A failed ping returns the last stored date,
     * or now if none is stored. Either value is saved again, so a first failure with nothing
     * stored saves now, and later failures keep returning it.
     */
    private fun observeCcmtaPing(): Single<Long> = server.connectionApi.ping()
        .map { Clock.now() }
        .onErrorReturn { readLong(LAST_SUCCESS_PING_DATE_CANADA_KEY, Clock.now()) }
        .map {
            saveLong(LAST_SUCCESS_PING_DATE_CANADA_KEY, it)
            return@map it
        }

    /**
     * Unlike the CCMTA ping, success records the server's own lastSuccessPingDate rather than the
     * local clock.
     */
    private fun observeFmcsaPing(): Single<Long> = server.fmcsaApi.ping()
        .map { it.lastSuccessPingDate }
        .onErrorReturn { readLong(LAST_SUCCESS_PING_DATE_KEY, Clock.now()) }
        .map {
            saveLong(LAST_SUCCESS_PING_DATE_KEY, it)
            return@map it
        }

    /**
     * The check runs for foreground with a null driver too, since a null exempt flag is not equal
     * to true. Returning an already-complete Completable makes switchMap stop the previous loop.
     */
    private fun checkDriverState(statePair: Pair<State, DriverState>): Completable {
        val (state, driverState) = statePair
        val driver = driverState.driver
        return if (state != State.FOREGROUND || driver?.driverInCompany?.isExemptEnabled == true) {
            // if application is NOT in foreground or ELD is exempt
            Completable.complete()
        } else {
            checkForDriver(driver)
        }
    }

    /**
     * Values are stored as decimal strings and read back through getLongOrDefault in readLong.
     */
    internal fun saveLong(key: String, value: Long) {
        store.put(key, value.toString())
    }

    private fun readLong(key: String, default: Long): Long {
        return store.getLongOrDefault(key, default)
    }

    /**
     * The driver lookup restarts only when the driver count or the active driver's infoId changes.
     * switchMap drops the previous DAO stream.
     */
    private fun observeDriverState(): Observable<DriverState> {
        return driverManager.observeDrivers()
            .map { Pair(it.size, driverManager.getActiveDriver()?.infoId) }
            .distinctUntilChanged()
            .switchMap { driverStateFor(it) }
    }

    /**
     * The active driver is read again from driverManager when this is called; the pair's values
     * are not consulted.
     */
    private fun driverStateFor(driverStatePair: Pair<Int, Long?>): ObservableSource<DriverState> {
        val driver = driverManager.getActiveDriver()
        return if (driver != null) {
            dataStorage.driverDao()
                .findDriverById(driver.infoId)
                .subscribeOn(Schedulers.computation())
                .map { DriverState(it) }
                .distinctUntilChanged()
        } else {
            Observable.just(DriverState(null))
        }
    }

    /**
     * The interval first ticks at 0, so the first ping fires immediately. Each tick's result
     * launches a separate coroutine, whose errors are only logged. ignoreElements keeps the
     * Completable running until it is disposed.
     */
    private fun checkForDriver(driver: DriverInCompanyWithInfo?): Completable {
        return Observable
            .interval(0, 60, TimeUnit.SECONDS, Schedulers.computation())
            .flatMapSingle { observePingResult() }
            .subscribeOn(Schedulers.computation())
            .map {
                rxCompletable(block = DataTransferMalfunctionDetectorCheckForDriverClosure2x1(this, driver, it)).subscribe({ }, { Logger.error(TAG, it) })
                return@map it
            }
            .ignoreElements()
    }

    /**
     * zipWith waits for both pings, so both stored dates are refreshed every tick whatever the
     * zone. Ping failures are already turned into values, so the zip does not error from them.
     */
    private fun observePingResult(): Single<Long> {
        return observeFmcsaPing().zipWith(observeCcmtaPing(), { fmcsaPing, ccmtaPing ->
            if (EldCertChecker.isCanadian(eldState.operatingZone)) {
                ccmtaPing
            } else {
                fmcsaPing
            }
        })
    }

    /**
     * The logic runs inside one database transaction.
     */
    internal suspend fun checkDataTransferLogic(
        driver: DriverInCompanyWithInfo?,
        timestamp: Long
    ) {
        dataStorage.withTransaction(DataTransferMalfunctionDetectorCheckDataTransferLogicClosure2(driver, this, timestamp))
    }

    /**
     * The search window starts at the day-start offset computed from the driver's cycle rule type.
     * It falls back to the operating zone value when the driver or its rule type is null.
     */
    internal suspend fun createDataDiagnosticClearIfRequired(
        driver: DriverInCompanyWithInfo?,
        splitRules: TimelineSplitRules
    ) {
        val userDao = dataStorage.eventDao()
        val malfunctionEvent = userDao.findMalfunction(
            driver?.companyId,
            driver?.infoId,
            EventMalfunctionDiagnosticCode.DATA_TRANSFER_DATA_DIAGNOSTIC,
            EventMalfunctionDiagnosticDescription.UNDEFINED,
            TimelineCalculator.dayStartOffsetFromNow(
                splitRules,
                driver?.cycleRuleType ?: eldState.getOperatingZoneValue()
            )
        )
        // the last diagnostic event has code 3, so a clearing event with code 4 is written
        if (malfunctionEvent != null && malfunctionEvent.code == 3) {
            createMalfunctionEvent(
                driver,
                4,
                EventMalfunctionDiagnosticCode.DATA_TRANSFER_DATA_DIAGNOSTIC
            )
        }
    }

    /**
     * Builds an automatic DIAGNOSTIC event with an UNDEFINED description for the given code, then
     * writes the posted result as a realtime event. A null driver is allowed and is logged with a
     * null id.
     */
    internal suspend fun createMalfunctionEvent(
        driver: DriverInCompanyWithInfo?,
        code: Int,
        malfunctionCode: EventMalfunctionDiagnosticCode
    ) {
        val driverID = driver?.infoId
        Logger.info(TAG, "Create event code = $code malfunctionCode = $malfunctionCode for driver $driverID")
        val builder = eventBuilderManager.createEvent(
            EventType.DIAGNOSTIC,
            code,
            EventOrigin.AUTOMATIC,
            driver
        )
        builder.setMalfunctionDiagnostic(malfunctionCode, EventMalfunctionDiagnosticDescription.UNDEFINED)
        EventWriter.writeRealtimeEventSuspend(dataStorage, eldState, eventBuilderManager, builder.finishAndPost())
    }

    /**
     * Always passes 7 as the second argument, independent of the driver.
     */
    internal fun timelineRules(splitRules: TimelineSplitRules): Long {
        return TimelineCalculator.dayStartOffsetFromNow(splitRules, 7)
    }

    /**
     * Each new base list re-subscribes to driver state, so the filter tracks both the malfunctions
     * and the current driver's exempt flag.
     */
    override fun observeMalfunctions(): Observable<List<Malfunction>> {
        return super
            .observeMalfunctions()
            .switchMap { malfunctionsForDriver(it) }
    }

    private fun malfunctionsForDriver(list: List<Malfunction>): ObservableSource<List<Malfunction>> =
        observeDriverState()
            .map {
                return@map filterBaseList(list, it)
            }

    private fun filterBaseList(list: List<Malfunction>, driverWrapper: DriverState): List<Malfunction> =
        if (driverWrapper.driver?.driverInCompany?.isExemptEnabled == true) {
            emptyList()
        } else {
            list
        }

    /**
     * Pairs the latest lifecycle state with the latest driver state for checkDriverState.
     */
    private class StateDriverCombiner :
        BiFunction<State, DriverState, Pair<State, DriverState>> {
        override fun apply(t1: State, t2: DriverState): Pair<State, DriverState> {
            return Pair(t1, t2)
        }
    }

    companion object {
        private const val TAG = "DataTransferProblemDetector"
        private const val DATA_DIAGNOSTIC_COUNT_KEY = "DATA_DIAGNOSTIC_COUNT_KEY"
        private const val LAST_DATA_DIAGNOSTIC_WRITE_KEY = "LAST_DATA_DIAGNOSTIC_WRITE_KEY"
        /**
         * The two authorities keep separate keys, so a failed ping falls back only to its own last
         * date.
         */
        private const val LAST_SUCCESS_PING_DATE_KEY = "LAST_SUCCESS_PING_DATE_KEY"
        private const val LAST_SUCCESS_PING_DATE_CANADA_KEY = "LAST_SUCCESS_PING_DATE_CANADA_KEY"
    }
}
