/*
 * Answers device protocol requests from a VehicleState parsed from a JSON asset, and pushes
 * simulated PID, odometer, engine-hour and flash-progress events to listeners. enqueueRequest puts
 * requests on an unbounded blocking queue; a single-thread executor takes them one at a time, and
 * dispatchRequest routes each by its Method to a handler that replies through inherited notify
 * helpers, either at once or after a delay posted on the handler. connect starts PID polling on
 * that handler and reports the version. disconnect clears every posted callback and shuts the
 * executor down, and the next connect replaces it. Observed PIDs, observation flags and flash
 * progress are shared between the dispatcher thread, the handler thread and the flash progress
 * thread.
 */
package com.galdanor.deviceapi.emulation

import app.connection.ConnectionListener
import app.AppContextHolder
import app.device.BaseDevice
import app.device.ResponseListener
import app.device.ToStringHelper
import app.model.BatteryLevel
import app.model.CompanyInfo
import app.model.CompleteFlashRequest
import app.model.DeviceListener
import app.model.DistanceInfo
import app.model.EngineHours
import app.model.ErrorDetail
import app.model.ErrorInfo
import app.model.ItemList
import app.model.ObservedPidList
import app.model.ObservedPidList.Item
import app.model.PidList
import app.model.PidProfile
import app.model.PidRecord
import app.model.PrepareFlashRequest
import app.model.ProgressInfo
import app.model.SecurityHolder
import app.model.UnitValue.Value
import app.model.ValueHolder
import app.request.CancelCanReq
import app.request.CompleteFlashReq
import app.request.ConvertValueReq
import app.request.GetBatteryLevelReq
import app.request.GetPidProfileRequest
import app.request.PrepareFlashReq
import app.request.SendCanReq
import app.request.SetCmvCompanyReq
import app.request.SetWifiReq
import app.request.StartFlashRequest
import com.google.gson.JsonParser
import com.galdanor.deviceapi.entities.Version
import app.request.StartObserveDiagnosticEventsRequest
import app.request.StartObservePidRequest
import app.request.StopObserveDiagnosticEventsRequest
import app.request.StopObservePidRequest
import app.thread.ThreadHelper

import android.os.Handler
import android.util.SparseBooleanArray

import com.galdanor.deviceapi.Method
import com.galdanor.deviceapi.ProtocolException
import com.galdanor.deviceapi.entities.BatteryState
import com.galdanor.deviceapi.entities.CompleteFlashStep
import com.galdanor.deviceapi.entities.DataDiagnosticType
import com.galdanor.deviceapi.entities.ErrorType
import com.galdanor.deviceapi.entities.FlashType
import com.galdanor.deviceapi.entities.PidType
import com.galdanor.deviceapi.entities.PrepareFlashStep
import com.galdanor.deviceapi.entities.ValueType
import com.galdanor.deviceapi.request.Request

import java.nio.charset.Charset
import java.util.EnumSet
import java.util.concurrent.BlockingQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import logging.Logger

/**
 * The state comes from the asset at stateFileName. A non-empty serial number or VIN passed in
 * replaces the value from the asset, and the request dispatcher starts as soon as the object is
 * built.
 */
class AutoAgentEmulator(
    stateFileName: String,
    overrideSerialNumber: String?,
    overrideVIN: String?
) : BaseDevice() {
    companion object {
        private const val TAG: String = "AutoAgentEmulator"

        /**
         * This delay is in milliseconds. DTC reads and clears wait ten times this value, which is
         * 3000 ms.
         */
        private const val DEFAULT_EMULATOR_DELAY = 300L

        /**
         * Names the ThreadHelper thread on which flash progress ticks are posted.
         */
        private const val FLASH_PROGRESS_THREAD: String = "flashProgress"

        /**
         * Reads the whole asset through the application context and decodes it as UTF-8.
         * AssetManager.open throws IOException if the path does not exist, and that exception
         * makes construction fail.
         */
        private fun readAssetText(filePath: String): String {
            val assets = AppContextHolder.context.assets

            val inputStream = assets.open(filePath)

            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()

            return String(buffer, Charset.forName("UTF-8"))
        }
    }

    /**
     * Delayed DTC and cancel replies, PID polls and engine stat updates all run here. disconnect
     * removes every callback on this handler at once.
     */
    private val handler: Handler = ThreadHelper.createHandler(TAG)
    /**
     * The state is parsed once, at construction. Every handler then reads and mutates this single
     * object, so its changes last for the lifetime of the instance.
     */
    private val state: VehicleState = ToStringHelper.gson().fromJson(readAssetText(stateFileName), VehicleState::class.java)
    /**
     * Holds the ids of persistent CAN commands that have been started and not yet stopped. It is
     * touched only from the dispatcher thread.
     */
    private val startedCanCommands: MutableList<String> = mutableListOf()

    /**
     * This is a var because an executor cannot be restarted after shutdownNow, so connect swaps in
     * a new one.
     */
    private var dispatcherExecutor = Executors.newSingleThreadExecutor()

    /**
     * Capacity is Int.MAX_VALUE, so add does not fail for capacity. Requests enqueued while the
     * executor is shut down wait here until connect starts a new loop.
     */
    private val executeList: BlockingQueue<Request<*>> = LinkedBlockingQueue(Int.MAX_VALUE)
    /**
     * A single runnable is reused for every executor that connect creates, so each new loop drains
     * the same queue.
     */
    private val requestsRunnable: Runnable = Runnable { runDispatcherLoop() }

    /**
     * These flags are set together by START_OBSERVE_VEHICLE_STATS and cleared together by
     * STOP_OBSERVE_VEHICLE_STATS. updateOdometer and updateEngineHours each check their own flag
     * before emitting.
     */
    private var isIgnitionStatusObserving = false
    private var isSpeedObserving = false
    private var isOdometerObserving = false
    private var isEngineHoursObserving = false

    /**
     * These flags are set per DataDiagnosticType. Any type other than POWER maps to the data sync
     * flag.
     */
    private var isPowerDiagnosticEventsObserving = false
    private var isDataSyncDiagnosticEventsObserving = false

    /**
     * This flag gates both the first post in connect and the one-second repost. When it is false,
     * the runnable stops after its current run.
     */
    private var isEngineStatUpdateEnabled = false

    /**
     * Each run calls updateVehicleStats and reposts itself every 1000 ms for as long as the flag
     * stays set.
     */
    private val updateEngineStatsRunnable = object : Runnable {
        override fun run() {
            updateVehicleStats()
            if (isEngineStatUpdateEnabled) {
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * handleStartFlash resets this to 0. Each tick increments it and emits progress for values 1
     * to 99. Ticks start 1000 ms after the flash and come every 50 ms after that, so value 1
     * arrives at 1000 ms and the done event at 1000 + 99 × 50 = 5950 ms.
     */
    private var flashProgress: Int = 0
    /**
     * handleStartFlash sets this before progress starts, and the done event reports it as the
     * flash id.
     */
    private var lastFlashId: String? = null
    private val flashProgressRunnable = object : Runnable {
        override fun run() {
            flashProgress++
            if (flashProgress < 100) {
                // The operation type is always PROFILE, because handleStartFlash only posts this
                // runnable for profile flashes.
                emitFlashProgress(ProgressInfo(flashProgress, FlashType.PROFILE.operationType, 0))
                ThreadHelper.postDelayed(FLASH_PROGRESS_THREAD, this, 50)
            } else {
                emitFlashDone(ErrorDetail(0, lastFlashId, FlashType.PROFILE.operationType, null))
            }
        }
    }

    /**
     * This is a CopyOnWriteArrayList because the dispatcher thread adds and removes ids while the
     * handler thread iterates in emitPidValues. Each iteration works on a snapshot, so it never
     * sees a list that changes under it.
     */
    private val observedPids: MutableList<Int> = CopyOnWriteArrayList()
    /**
     * Stores a direction per PID id, where true means rising. SparseBooleanArray returns false for
     * absent keys, so a newly observed PID first walks downward.
     */
    private val pidChangeValueDirection = SparseBooleanArray()

    /**
     * Every 300 ms this emits values for observed PIDs of type OTHER. It reposts itself until
     * disconnect clears the handler, and each connect posts a fresh instance.
     */
    private inner class FastPidPollRunnable : Runnable {

        override fun run() {
            emitPidValues(
                EnumSet.of(PidType.OTHER)
            )
            handler.postDelayed(this, 300)
        }
    }

    /**
     * Every 2000 ms this emits values for observed GEAR and TORQUE_CONVERTOR PIDs, and reposts
     * itself in the same way as the fast poll.
     */
    private inner class SlowPidPollRunnable : Runnable {

        override fun run() {
            emitPidValues(
                EnumSet.of(PidType.GEAR, PidType.TORQUE_CONVERTOR)
            )
            handler.postDelayed(this, 2000)
        }
    }

    init {
        // This runs before the dispatcher is started, so no request is handled before it.
        state.buildPidMap()

        // Empty strings are ignored, which leaves the value from the asset in place.
        overrideSerialNumber?.let {
            if (overrideSerialNumber.isNotEmpty()) {
                state.version.targetSN = overrideSerialNumber
            }
        }
        overrideVIN?.let {
            if (overrideVIN.isNotEmpty()) {
                // carInfo is replaced with a copy that carries the new VIN. The object is not
                // mutated in place.
                state.carInfo = state.carInfo.copy(vin = overrideVIN)
            }
        }

        // Starting the dispatcher here lets requests enqueued before connect be handled.
        dispatcherExecutor.execute(requestsRunnable)
    }

    /**
     * connect registers the listener, makes sure a dispatcher is running, starts the polling
     * loops, and then reports the version followed by the RSSI.
     */
    override fun connect(listener: ConnectionListener?) {
        addConnectionListener(listener)

        Logger.debug(TAG, "connect")

        // After disconnect the old executor is shut down. A new one runs the same runnable on the
        // same queue, so requests still waiting are handled.
        if (dispatcherExecutor.isShutdown) {
            dispatcherExecutor = Executors.newSingleThreadExecutor()
            dispatcherExecutor.execute(requestsRunnable)
        }

        handler.post(FastPidPollRunnable())
        handler.post(SlowPidPollRunnable())
        if (isEngineStatUpdateEnabled) {
            handler.post(updateEngineStatsRunnable)
        }

        notifyConnected(state.version)
        emitRssi(state.rSSI)
    }

    override fun destroy() {
        // destroy does no cleanup beyond disconnect.
        disconnect()
    }

    override fun disconnect() {
        Logger.debug(TAG, "disconnect")

        // Passing null removes every callback on the handler. That stops the poll loops and engine
        // stats, and also drops any DTC or cancel reply still pending, whose listeners then
        // receive nothing.
        handler.removeCallbacksAndMessages(null)
        // shutdownNow interrupts the dispatcher thread. take() then throws InterruptedException
        // and runDispatcherLoop returns.
        dispatcherExecutor.shutdownNow()

        notifyFailed(Exception("Device is disconnected"))
    }

    /**
     * Returns at once. The reply comes later, from the dispatcher thread or the handler thread.
     */
    override fun enqueueRequest(request: Request<*>) {
        executeList.add(request)
    }

    override fun getProtocolVersion(): Long {
        return state.version.protocolVersion
    }

    /**
     * Both values are stored, but an event goes out only while engine hours are being observed.
     */
    fun updateEngineHours(engineRunMillis: Long, engineIdleMils: Long) {
        state.vehicleStats.engineRunMillis = engineRunMillis
        state.vehicleStats.engineIdleMillis = engineIdleMils

        if (isEngineHoursObserving) {
            emitEngineHours(EngineHours(engineRunMillis, engineIdleMils))
        }
    }

    /**
     * A null sessionDistance keeps the stored session distance, but totalDistance is always
     * stored, even when it is null. The emitted DistanceInfo carries the sessionDistance argument,
     * so a call from updateVehicleStats emits null for the session distance.
     */
    fun updateOdometer(sessionDistance: Double?, totalDistance: Double?) {
        if (sessionDistance != null) {
            state.vehicleStats.sessionDistance = sessionDistance
        }
        state.vehicleStats.totalDistance = totalDistance

        if (isOdometerObserving) {
            emitOdometer(DistanceInfo(totalDistance, sessionDistance))
        }
    }

    /**
     * Example: with speed 0.5 and a stored total of 100.0, the total becomes 101.0, and a null
     * total becomes 1.0. Run and idle time each grow by 1000 ms on every call, whatever the speed.
     */
    private fun updateVehicleStats() {
        if (state.speed >= 0.1f) {
            updateOdometer(null, (state.vehicleStats.totalDistance ?: 0.0) + 1.0)
        }

        updateEngineHours(
            (state.vehicleStats.engineRunMillis ?: 0L) + TimeUnit.SECONDS.toMillis(1),
            (state.vehicleStats.engineIdleMillis ?: 0L) + TimeUnit.SECONDS.toMillis(1)
        )
    }

    /**
     * For each observed id whose profile is Found and whose type passes the filter (a null filter
     * passes every type), this moves the value one step and collects a record. All records from
     * one call go out together in a single PidList.
     */
    private fun emitPidValues(pidTypeFilter: EnumSet<PidType>?) {
        val recordsToEmit = mutableSetOf<PidRecord.PidDataRecord>()
        observedPids.mapNotNull { pidId ->
            val found = state.getPidProfile(pidId) as? PidProfile.Found
            found?.let { pidId to it }
        }.filter { (_, found) ->
            pidTypeFilter == null || pidTypeFilter.contains(PidType.fromId(found.id!!))
        }.forEach { (pidId, found) ->
            with(found.value!!) {
                // A profile with no valueRange skips only this PID, and no record is made for it.
                val range = valueRange ?: return@forEach

                val currentValue = value!!
                // Example: precision 2 gives a step of 0.1, and precision 0 gives a step of 1.0.
                val step = if (precision!! > 0) 0.1 else 1.0

                // Walk the value up to the range maximum, then back down to the minimum
                val newValue: Double = if (pidChangeValueDirection[pidId]) {
                    // The direction turns one step before the bound. Example: with a max of 5.0, a
                    // value of 4.5 and a step of 1.0, 5.5 ≥ 5.0, so the direction flips and the
                    // new value is 3.5. A missing max or min counts as 0.0.
                    if (currentValue + step >= (range.max ?: 0.0)) {
                        pidChangeValueDirection.put(pidId, false)
                        currentValue - step
                    } else {
                        currentValue + step
                    }

                } else {
                    // Example: with a min of 0.0, a value of 1.0 and a step of 1.0, 0.0 ≤ 0.0, so
                    // the direction flips to rising and the new value is 2.0.
                    if (currentValue - step <= (range.min ?: 0.0)) {
                        pidChangeValueDirection.put(pidId, true)
                        currentValue + step
                    } else {
                        currentValue - step
                    }
                }

                value = newValue

                // The timestamp is taken at emission time. The unit is the one set by the latest
                // start-observe request for this PID.
                recordsToEmit.add(PidRecord.PidDataRecord(
                    pidId,
                    System.currentTimeMillis(),
                    found.type,
                    ValueType.NUMERIC,
                    Value(
                        unitType,
                        newValue
                    )
                ))
            }
        }

        // When no observed PID matched, no PidList is emitted.
        if (recordsToEmit.isNotEmpty()) {
            emitPidList(PidList(recordsToEmit.size, 0.0f, recordsToEmit.toList()))
        }
    }

    /**
     * take() blocks while the queue is empty. An exception from one request is logged, and the
     * loop moves on without replying to that request. Only an interrupt, as from shutdownNow, ends
     * the loop.
     */
    private fun runDispatcherLoop() {
        try {
            while (true) {
                // loop forever
                val request = executeList.take()
                try {
                    dispatchRequest(request)
                } catch (e: Exception) {
                    Logger.error(TAG, e)
                }
            }
        } catch (e: InterruptedException) {
            Logger.warn(TAG, e)
        }
    }

    /**
     * This runs on the dispatcher thread. A handler that sleeps, such as the flash prepare and
     * complete handlers, holds up every later request until it returns.
     */
    private fun dispatchRequest(request: Request<*>) {
        when (request.method) {
            /*
            version
            */
            Method.GET_VERSION -> notifyListenerResult(state.version, request.getTypedListener())

            /*
            car info request
            */
            Method.GET_CAR_INFO -> notifyListenerResult(state.carInfo, request.getTypedListener())

            /*
            dtcs
            */
            Method.GET_DTCS -> handler.postDelayed(
                { replyDtcList(request) }, DEFAULT_EMULATOR_DELAY * 10
            )

            // DTC replies are posted to the handler so the dispatcher stays free during the 3000
            // ms wait.
            Method.CLEAR_DTCS -> handler.postDelayed(
                { replyClearDtcs(request) }, DEFAULT_EMULATOR_DELAY * 10
            )

            /*
            pids
            */
            Method.GET_PID_PROFILE -> handleGetPidProfile(request)
            // Start and stop both reply with the full list of ids observed after the change.
            Method.START_OBSERVE_PID_VALUE -> handleStartObservePid(request)
            Method.STOP_OBSERVE_PID_VALUE -> handleStopObservePid(request)

            /*
            rtc
            */
            Method.SET_RTC -> handleSetRtc(request)

            /*
            battery level
            */
            Method.GET_BATTERY_LEVEL -> handleGetBatteryLevel(request)

            /*
            flash
            */
            Method.PREPARE_FLASH -> handlePrepareFlash(request)
            Method.COMPLETE_FLASH -> handleCompleteFlash(request)
            Method.START_FLASH -> handleStartFlash(request)

            /*
            can bus
            */
            Method.SEND_CAN -> replySuccess(request.getTypedListener())
            // SEND_CAN succeeds without touching state. START_CAN and STOP_CAN cast the request to
            // SendCanReq and CancelCanReq, and a request of another class fails the cast, which
            // the loop logs with no reply.
            Method.START_CAN -> handleStartCanCommand(request)
            Method.STOP_CAN -> handleStopCanCommand(request)

            /*
            convert value
            */
            Method.CONVERT_VALUE -> handleConvertValue(request)

            /*
            run commands
            */
            Method.RUN_COMMAND -> {
                // RUN_COMMAND always fails with RUN_COMMAND_NOT_FOUND.
                replyError(ErrorInfo(ErrorType.RUN_COMMAND_NOT_FOUND), request.listener)
            }
            Method.GET_CURRENT_RUN_COMMAND_INFO -> {
            }
            // The cancel reply is a success that arrives 1000 ms later, and it is dropped if
            // disconnect runs first.
            Method.CANCEL_RUN_COMMAND -> handler.postDelayed(
                { replyCancelRunCommand(request) }, 1000
            )

            /*
            RUN_COMMAND_EVENT
            */
            Method.RUN_COMMAND_EVENT -> {
                /* SKIP */ }

            /*
            get pid list
            */
            Method.GET_PID_LIST -> handleGetPidList(request)

            Method.SET_WIFI_CONFIG -> handleSetWifiConfig(request)

            Method.GET_CMV_COMPANY_INFO -> handleGetCmvCompanyInfo(request)

            Method.SET_CMV_COMPANY -> handleSetCmvCompany(request)

            Method.GET_POWER_DIAGNOSTIC_EVENTS -> handleGetPowerDiagnosticEvents(request)

            Method.CLEAR_POWER_DIAGNOSTIC_EVENTS -> handleClearPowerDiagnosticEvents(request)

            Method.GET_DATA_SYNC_DIAGNOSTIC_EVENTS -> handleGetDataSyncDiagnosticEvents(request)

            Method.CLEAR_DATA_SYNC_DIAGNOSTIC_EVENTS -> handleClearDataSyncDiagnosticEvents(request)

            Method.GET_VEHICLE_STATS -> handleGetVehicleStats(request)

            Method.START_OBSERVE_DIAGNOSTIC_EVENTS -> handleStartObserveDiagnosticEvents(request)

            Method.STOP_OBSERVE_DIAGNOSTIC_EVENTS -> handleStopObserveDiagnosticEvents(request)

            Method.START_OBSERVE_VEHICLE_STATS -> handleStartObserveVehicleStats(request)

            Method.STOP_OBSERVE_VEHICLE_STATS -> handleStopObserveVehicleStats(request)

            Method.PREPARE_OPERATION_LOG -> handlePrepareOperationLog(request)

            else -> replyError(ErrorInfo(ErrorType.METHOD_NOT_FOUND), request.listener)
        }
    }

    private fun replyDtcList(request: Request<*>) {
        notifyListenerResult(state.dtcList, request.getTypedListener())
    }

    private fun replyClearDtcs(request: Request<*>) {
        replySuccess(request.getTypedListener())
    }

    private fun replyCancelRunCommand(request: Request<*>) {
        replySuccess(request.getTypedListener())
    }

    /**
     * Success is a result of Unit.
     */
    private fun replySuccess(listener: ResponseListener<Unit>?) {
        notifyListenerResult(Unit, listener)
    }

    // The listener of an untyped request is assumed to accept T
    @Suppress("UNCHECKED_CAST")
    private inline fun <T> Request<*>.getTypedListener(): ResponseListener<T>? =
        listener as ResponseListener<T>?

    private fun handlePrepareOperationLog(request: Request<*>) {
        // The reply is always an empty list with a count of 0.
        notifyListenerResult(ItemList(0, emptyList()), request.getTypedListener())
    }

    private fun handleGetBatteryLevel(request: Request<*>) {
        // The reply is a fixed 12.3 with NORMAL, and no state is read.
        val req: GetBatteryLevelReq = request as GetBatteryLevelReq
        notifyListenerResult(
            BatteryLevel(
                12.3f,
                BatteryState.NORMAL
            ), req.listener
        )
    }

    /**
     * Blocks the dispatcher for 5000 ms before replying. The second value of the result is 0 for
     * the KEYOFF and KEYON steps and 1 for every other step.
     */
    private fun handlePrepareFlash(request: Request<*>) {
        val prepareFlashReq: PrepareFlashReq = request as PrepareFlashReq
        try {
            // pretend to prepare for some time
            Thread.sleep(5000)
        } catch (ex: InterruptedException) {
            // The interrupt is caught and logged, and the reply below is still sent.
            Logger.error(TAG, ex)
        }
        notifyListenerResult(
            PrepareFlashRequest(
                prepareFlashReq.step,
                if (PrepareFlashStep.KEYOFF == prepareFlashReq.step ||
                    PrepareFlashStep.KEYON == prepareFlashReq.step) {
                    0
                } else {
                    1
                }
            ),
            prepareFlashReq.listener
        )
    }

    private fun handleCompleteFlash(request: Request<*>) {
        val completeFlashReq: CompleteFlashReq = request as CompleteFlashReq
        // Uses the same 0 or 1 rule as handlePrepareFlash, but the result is built before the 5000
        // ms sleep.
        val result = CompleteFlashRequest(
            completeFlashReq.step,
            if (CompleteFlashStep.KEYOFF == completeFlashReq.step ||
                CompleteFlashStep.KEYON == completeFlashReq.step) {
                0
            } else {
                1
            }
        )
        try {
            // pretend to complete for some time
            Thread.sleep(5000)
        } catch (ex: InterruptedException) {
            Logger.error(TAG, ex)
        }
        notifyListenerResult(result, completeFlashReq.listener)
    }

    private fun handleStartFlash(request: Request<*>) {
        // Read from the request's JSON-RPC text, as the device reads it: [flash id or firmware
        // file name, flash type, total steps or firmware key].
        val arguments = JsonParser.parseString(request.toString()).asJsonObject.getAsJsonArray("arguments")
        val flashId = arguments[0].asString
        // first throws NoSuchElementException when no FlashType has this operation type. The
        // dispatcher loop logs it, and no reply is sent.
        val flashType = FlashType.values().first { it.operationType == arguments[1].asString }
        // totalSteps is set only for a PROFILE flash with a third argument that is not null. In
        // every other case it is null.
        val totalSteps = arguments.takeIf { flashType == FlashType.PROFILE && it.size() > 2 && !it[2].isJsonNull }?.get(2)?.asInt
        // A firmware image is installed before the reply, so the device reports its version once
        // the app reconnects after the flash.
        if (flashType == FlashType.FIRMWARE) {
            installFirmware(flashId)
        }
        // The reply goes out before any progress event, since progress starts 1000 ms later.
        notifyListenerResult(
            DeviceListener(
                totalSteps,
                flashId,
                flashType.operationType
            ),
            request.getTypedListener()
        )
        lastFlashId = flashId
        // Resetting the counter here makes each profile flash count up from 1 again.
        flashProgress = 0
        if (flashType == FlashType.PROFILE) {
            ThreadHelper.postDelayed(FLASH_PROGRESS_THREAD, flashProgressRunnable, 1000)
        }
    }

    /**
     * Takes the version of the image uploaded under /Incoming/ as the device's firmware version:
     * the image names it as major.minor.patch, whose digits make the version number (2.1.0 is 210).
     */
    private fun installFirmware(fileName: String) {
        // The image is looked up under the /Incoming/ prefix. A missing upload, or a name with no
        // version pattern, leaves the version unchanged.
        val image = EmulatedFileManager.uploads["/Incoming/$fileName"] ?: return
        // The first major.minor.patch match in the image decoded as text wins. Example: 10.2.3
        // becomes "1023", which gives 1023.
        val name = Regex("(\\d+)\\.(\\d+)\\.(\\d+)").find(String(image)) ?: return
        // The version goes through a JSON tree so that only serverVersion changes and every other
        // field is carried into the new Version object.
        val version = ToStringHelper.gson().toJsonTree(state.version).asJsonObject
        version.addProperty("serverVersion", name.groupValues.drop(1).joinToString("").toLong())
        state.version = ToStringHelper.gson().fromJson(version, Version::class.java)
    }

    private fun handleSetRtc(request: Request<*>) {
        replySuccess(request.getTypedListener())
    }

    private fun handleSetWifiConfig(request: Request<*>) {
        val setWifiReq: SetWifiReq = request as SetWifiReq
        // Any non-zero enabled value turns security on. The reply reads the flag back as 1 or 0.
        state.version.setSecurity(setWifiReq.enabled != 0)
        notifyListenerResult(
            SecurityHolder(if (state.version.isSecurity) 1 else 0),
            setWifiReq.listener
        )
    }

    private fun handleStartCanCommand(request: Request<*>) {
        val startCanReq: SendCanReq = request as SendCanReq
        val commandId = startCanReq.commandId
        // Starting an id that is still registered fails with ILLEGAL_STATE.
        if (startedCanCommands.contains(commandId)) {
            notifyListenerError(
                ProtocolException(ErrorInfo(ErrorType.ILLEGAL_STATE)),
                startCanReq.listener
            )
            return
        }
        // A non-persistent command succeeds but is not recorded, so a later STOP_CAN for it fails
        // with INVALID_ARGUMENTS.
        if (startCanReq.persistent != 0) {
            startedCanCommands.add(commandId)
        }
        replySuccess(request.getTypedListener())
    }

    private fun handleStopCanCommand(request: Request<*>) {
        val stopCanReq: CancelCanReq = request as CancelCanReq
        val idToRemove: String = stopCanReq.commandId
        // Stopping an id that was never recorded, or was already stopped, fails with
        // INVALID_ARGUMENTS.
        if (startedCanCommands.contains(idToRemove)) {
            startedCanCommands.remove(idToRemove)
            replySuccess(request.getTypedListener())
        } else {
            notifyListenerError(
                ProtocolException(ErrorInfo(ErrorType.INVALID_ARGUMENTS)),
                stopCanReq.listener
            )
        }
    }

    private fun handleConvertValue(request: Request<*>) {
        val convertReq: ConvertValueReq = request as ConvertValueReq
        // The value is echoed back unchanged, and no conversion takes place.
        notifyListenerResult(ValueHolder(convertReq.value), convertReq.listener)
    }

    private fun handleStopObservePid(request: Request<*>) {
        val stopObservePidRequest: StopObservePidRequest = request as StopObservePidRequest
        val profile = state.getPidProfile(stopObservePidRequest.pidId)
        // Any non-null profile is accepted here, not only Found. An unknown PID gets
        // INVALID_ARGUMENTS, and a known PID that is not being observed gets ILLEGAL_STATE.
        if (profile != null) {
            if (observedPids.contains(profile.id)) {
                observedPids.remove(profile.id)
                notifyListenerResult(buildObservedPidList(), stopObservePidRequest.listener)
            } else {
                replyIllegalState(stopObservePidRequest.listener)
            }
        } else {
            replyInvalidArguments(stopObservePidRequest.listener)
        }
    }

    private fun handleStartObservePid(request: Request<*>) {
        val startObservePidRequest: StartObservePidRequest = request as StartObservePidRequest
        val pidProfile = state.getPidProfile(startObservePidRequest.pidId)
        // Only a Found profile can be observed. Each start overwrites the unit type, even for a
        // PID that is already observed, but never adds the id twice.
        if (pidProfile is PidProfile.Found) {
            pidProfile.value!!.unitType = startObservePidRequest.unitType
            if (!observedPids.contains(pidProfile.id)) {
                observedPids.add(pidProfile.id!!)
            }
            notifyListenerResult(buildObservedPidList(), startObservePidRequest.listener)
        } else {
            replyInvalidArguments(startObservePidRequest.listener)
        }
    }

    private fun handleGetPidList(request: Request<*>) {
        notifyListenerResult(state.pidList, request.getTypedListener())
    }

    private fun handleGetPidProfile(request: Request<*>) {
        val getProfileReq: GetPidProfileRequest = request as GetPidProfileRequest
        val pidProfile = state.getPidProfile(getProfileReq.pidId)
        if (pidProfile != null) {
            notifyListenerResult(pidProfile, getProfileReq.listener)
        } else {
            replyInvalidArguments(getProfileReq.listener)
        }
    }

    private fun buildObservedPidList(): ObservedPidList {
        // The snapshot keeps the observation order of observedPids, and the count is the number of
        // items.
        val items: MutableList<Item> = ArrayList<Item>()
        for (observedPid in observedPids) {
            items.add(Item(observedPid))
        }
        return ObservedPidList(items.size, items)
    }

    private fun replyInvalidArguments(listener: ResponseListener<*>?) {
        notifyListenerError(ProtocolException(ErrorInfo(ErrorType.INVALID_ARGUMENTS)), listener)
    }

    private fun replyIllegalState(listener: ResponseListener<*>?) {
        notifyListenerError(ProtocolException(ErrorInfo(ErrorType.ILLEGAL_STATE)), listener)
    }

    private fun replyError(error: ErrorInfo, listener: ResponseListener<*>?) {
        notifyListenerError(ProtocolException(error), listener)
    }

    private fun handleGetPowerDiagnosticEvents(request: Request<*>) {
        notifyListenerResult(state.getPowerDiagnosticEvents(), request.getTypedListener())
    }

    private fun handleClearPowerDiagnosticEvents(request: Request<*>) {
        state.acknowledgePowerEvents()
        replySuccess(request.getTypedListener())
    }

    private fun handleGetDataSyncDiagnosticEvents(request: Request<*>) {
        notifyListenerResult(state.getDataSyncDiagnosticEvents(), request.getTypedListener())
    }

    private fun handleSetCmvCompany(request: Request<*>) {
        val setCmvCompanyReq: SetCmvCompanyReq = request as SetCmvCompanyReq
        state.cMVCompany = CompanyInfo(setCmvCompanyReq.name, setCmvCompanyReq.contact)
        replySuccess(request.getTypedListener())
    }

    private fun handleGetCmvCompanyInfo(request: Request<*>) {
        notifyListenerResult(state.cMVCompany, request.getTypedListener())
    }

    private fun handleGetVehicleStats(request: Request<*>) {
        with (state.vehicleStats) {
            // Speed and ignition are copied onto the stored stats object before the reply, with
            // ignition given as 1 or 0.
            speed = state.speed
            ignitionStatus = if (state.ignitionStatus) 1 else 0
            notifyListenerResult(this, request.getTypedListener())
        }
    }

    private fun handleClearDataSyncDiagnosticEvents(request: Request<*>) {
        state.acknowledgeDataSyncEvents()
        replySuccess(request.getTypedListener())
    }

    private fun handleStartObserveDiagnosticEvents(request: Request<*>) {
        val req = request as StartObserveDiagnosticEventsRequest

        // Any type other than POWER starts data sync observation.
        when (req.type) {
            DataDiagnosticType.POWER -> {
                isPowerDiagnosticEventsObserving = true
            }

            else -> {
                isDataSyncDiagnosticEventsObserving = true
            }
        }

        replySuccess(request.getTypedListener())
    }

    private fun handleStopObserveDiagnosticEvents(request: Request<*>) {
        val req = request as StopObserveDiagnosticEventsRequest

        // Mirrors the start handler: any type other than POWER stops data sync observation.
        when (req.type) {
            DataDiagnosticType.POWER -> {
                isPowerDiagnosticEventsObserving = false
            }

            else -> {
                isDataSyncDiagnosticEventsObserving = false
            }
        }

        replySuccess(request.getTypedListener())
    }

    private fun handleStartObserveVehicleStats(request: Request<*>) {
        // All four flags are set together, and no single stat can be chosen.
        isIgnitionStatusObserving = true
        isSpeedObserving = true
        isOdometerObserving = true
        isEngineHoursObserving = true

        // The reply goes first. The current engine hours, distance and speed are then emitted
        // once, so the observer gets starting values before any update.
        replySuccess(request.getTypedListener())

        emitEngineHours(
            EngineHours(
                state.vehicleStats.engineRunMillis,
                state.vehicleStats.engineIdleMillis
            )
        )
        emitOdometer(
            DistanceInfo(
                state.vehicleStats.totalDistance,
                state.vehicleStats.sessionDistance
            )
        )
        emitSpeed(state.speed)
    }

    private fun handleStopObserveVehicleStats(request: Request<*>) {
        // Clearing the flags stops the odometer and engine hour events. The stat counters still
        // advance if the engine stat runnable is running.
        isIgnitionStatusObserving = false
        isSpeedObserving = false
        isOdometerObserving = false
        isEngineHoursObserving = false

        replySuccess(request.getTypedListener())
    }
}
