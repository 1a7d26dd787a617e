/*
 * Runs one agent device over an AgentConnection, from connecting through message handling to
 * reconnecting. After the transport reports a connection, a WELCOME notification supplies the
 * protocol version, builds the result deserializer, starts keep-alives and queues a handshake
 * whose completion marks the device ready. Outgoing requests pass through a RequestQueue drained
 * on a single-thread device scheduler, each with its own timeout timer. Incoming JSON is parsed
 * into RpcMessage and either handled as a notification that emits a value or matched to a queued
 * request by requestId, or by queue order when there is no id. A watchdog timer restarts the
 * connection when no message arrives in time, and transport disconnects fail pending requests and
 * reconnect only while the requested state is CONNECTED.
 */
package com.galdanor.deviceapi.realdevice

import app.connection.ConnectionListener
import app.device.BaseDevice
import app.device.FunctionalityTypeAdapter
import app.device.ResponseListener
import app.device.ToStringHelper
import app.model.DistanceInfo
import app.model.EngineHours
import app.model.ErrorDetail
import app.model.ErrorInfo
import app.model.EventList2
import app.model.PidList
import app.model.PowerStatus
import app.model.ProgressInfo
import app.model.RssiValue
import app.model.SpeedHolder
import app.model.StatusHolder
import app.request.HandshakeRequest
import app.request.KeepAliveRequest
import com.galdanor.common.utils.ThreadFactories
import com.galdanor.deviceapi.Method
import com.galdanor.deviceapi.ProtocolException
import com.galdanor.deviceapi.RequestTimeoutException
import com.galdanor.deviceapi.ResponseFormatException
import com.galdanor.deviceapi.entities.ErrorType
import com.galdanor.deviceapi.entities.RunCommandResult
import com.galdanor.deviceapi.entities.Version
import com.galdanor.deviceapi.request.Request
import com.galdanor.deviceapi.response.ResponseType
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import device.DeviceStatus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import logging.Logger
import org.apache.mina.filter.codec.ProtocolDecoderException
import rpc.message.RpcMessage
import transport.AgentConnection
import transport.TransportListener
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Both intervals are in milliseconds: keepAliveInterval is the keep-alive period, and
 * requestTimeoutInterval is passed with each request's method to RequestTimeouts.getTimeout.
 */
internal class AutoAgentDevice(
    private val transport: AgentConnection,
    private val keepAliveInterval: Long,
    private val requestTimeoutInterval: Long
) : BaseDevice(), TransportListener {

    /**
     * Holds the state last requested through connect, disconnect or destroy, so that
     * onDisconnected and a failed connect schedule a reconnect only when the caller still wants a
     * connection.
     */
    enum class RequestedState {
        CONNECTED, DISCONNECTED
    }

    /**
     * Starts already disposed, so cancelAll is harmless before the first subscribeRequests.
     */
    private var requestDisposable: Disposable = Disposables.disposed()
    private val requestQueue = RequestQueue()

    /**
     * Each timer kind has its own composite so it can be cancelled alone, and clear() leaves each
     * composite usable for the next schedule call.
     */
    private val reconnectDisposables = CompositeDisposable()
    private val reconnectByTimeoutDisposables = CompositeDisposable()
    private val keepAliveDisposables = CompositeDisposable()
    private var requestedState: RequestedState = RequestedState.CONNECTED
    /**
     * Taken from a counter shared by every instance and used only to tell devices apart in log
     * labels.
     */
    private val id = lastId++

    private val responseDeserializer = GsonBuilder()
        .registerTypeAdapter(Version.Functionality.Type::class.java, FunctionalityTypeAdapter<Version.Functionality.Type>())
        .create()

    /**
     * Set only when a WELCOME arrives; until then the isInitialized checks drop every message
     * except WELCOME.
     */
    private lateinit var deserializer: Gson
    /**
     * Volatile because it is written from handshake callbacks and disconnect paths and read by the
     * request subscriber on DEVICE_IO_SCHEDULER.
     */
    @Volatile
    private var deviceReady = false
    /**
     * Stays 0 until a WELCOME is read and goes back to 0 in onDisconnected.
     */
    private var protocolVersion: Long = 0

    companion object {
        private var lastId = 0L
        /**
         * Single-thread executors run connect, disconnect, destroy and request sending one at a
         * time, in the order they were submitted.
         */
        private val DEVICE_IO_SCHEDULER: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor(
            ThreadFactories.createThreadFactory("DEVICE_IO_SCHEDULER")))
        private val KEEP_ALIVE_SCHEDULER: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor(
            ThreadFactories.createThreadFactory("KEEP_ALIVE_SCHEDULER")))
        /**
         * RECONNECT_BY_TIMEOUT_INTERVAL (50 s) is the watchdog that every incoming message
         * restarts, and WELCOME_TIMEOUT (10 s) is the shorter limit armed right after connecting.
         */
        private const val RECONNECT_INTERVAL = 3000L // 3 sec
        private const val RECONNECT_BY_TIMEOUT_INTERVAL = 50000L
        private const val WELCOME_TIMEOUT = 10000L

        const val TAG = "Auto Agent"
        const val LOG_MESSAGES = true
    }

    /**
     * Keep-alive requests are written straight to the transport rather than queued, so their
     * RssiValue replies are delivered here and emitted as RSSI.
     */
    private val keepAliveRequestListener = object : ResponseListener<RssiValue>() {
        override fun onResult(response: RssiValue) {
            emitRssi(response)
        }
    }

    /**
     * Routes every transport callback, whether connect, disconnect, message or send, to this
     * instance.
     */
    init {
        transport.setListener(this)
    }

    /**
     * Accepts null because callers pass the results of queue lookups that may find nothing. A MINA
     * ProtocolDecoderException reaches the listener as a ResponseFormatException.
     */
    private fun failRequest(request: Request<*>?, throwable: Throwable) {
        if (request != null) {
            val error: Throwable = if (throwable is ProtocolDecoderException) {
                ResponseFormatException(throwable)
            } else {
                throwable
            }
            request.state = Request.State.FINISHED
            notifyListenerError(error, request.listener)
        }
    }

    private fun getDeviceLabel(): String {
        return "${transport.name} $id"
    }

    /**
     * Before the deserializer exists only WELCOME is processed, because every other branch depends
     * on the version-specific deserializer.
     */
    private fun handleNotification(rpc: RpcMessage) {
        if (rpc.method == null) {
            Logger.debug(TAG, "Malformed notification received: method is null")
            return
        }

        if (!::deserializer.isInitialized) {
            if (rpc.method != Method.WELCOME) {
                Logger.debug(TAG, "Deserializer not ready for message ${rpc.method}")
                return
            }
        }

        when (rpc.method) {
            Method.WELCOME -> {
                // Builds a fresh Gson with the same type adapter as responseDeserializer just to
                // read the Version payload.
                val deserializer = GsonBuilder()
                    .registerTypeAdapter(Version.Functionality.Type::class.java, FunctionalityTypeAdapter<Version.Functionality.Type>())
                    .create()
                val version: Version? = deserializer.fromJson(rpc.result, Version::class.java)
                if (version != null) {
                    protocolVersion = version.protocolVersion
                    // From here on, every result payload is parsed with a deserializer built from
                    // this Version.
                    this.deserializer = ToStringHelper.createDeserializer(version)
                    // Keep-alives start only after WELCOME, once a protocol version is known for
                    // KeepAliveRequest.
                    scheduleKeepAlive()
                    val date = Date()
                    // Both onResult and onError set deviceReady and report the connection, so a
                    // failed handshake still leaves the device ready. If version is null, nothing
                    // happens until the watchdog fires.
                    val request = HandshakeRequest(getProtocolVersion(), date,
                        object : ResponseListener<Unit>() {
                            override fun onResult(response: Unit) {
                                deviceReady = true
                                notifyConnected(version)
                            }

                            override fun onError(throwable: Throwable) {
                                deviceReady = true
                                notifyConnected(version)
                            }
                        })
                    enqueueRequest(request)
                }
            }

            Method.VALUE_CHANGE -> {
                val list: PidList = deserializer.fromJson(rpc.result, PidList::class.java)
                emitPidList(list)
            }

            Method.FLASH_DONE -> {
                val error: ErrorDetail = deserializer.fromJson(rpc.result, ErrorDetail::class.java)
                emitFlashDone(error)
            }

            Method.FLASH_PROGRESS -> {
                val progress: ProgressInfo = deserializer.fromJson(rpc.result, ProgressInfo::class.java)
                emitFlashProgress(progress)
            }

            Method.SLEEP_MODE -> {
                val status: StatusHolder = deserializer.fromJson(rpc.result, StatusHolder::class.java)
                emitSleepModeEvent(status)
            }

            Method.RUN_COMMAND_EVENT -> {
                val result: RunCommandResult = deserializer.fromJson(rpc.result, RunCommandResult::class.java)
                emitRunCommandResult(result)
            }

            Method.IGNITION_STATUS_CHANGED -> {
                // Only an explicit 0 means ignition off. A missing powerStatus or any other value
                // counts as on, so 2 gives true and 0 gives false.
                val v = deserializer.fromJson(rpc.result, PowerStatus::class.java).powerStatus
                emitIgnition(v == null || v != 0)
            }

            Method.SPEED_CHANGED -> {
                // A missing speed emits nothing, and a present value is emitted as a Float.
                val speedValue = deserializer.fromJson(rpc.result, SpeedHolder::class.java).speed
                if (speedValue != null) {
                    emitSpeed(speedValue.toFloat())
                }
            }

            Method.ODOMETER_CHANGED -> {
                val distanceInfo: DistanceInfo = deserializer.fromJson(rpc.result, DistanceInfo::class.java)
                emitOdometer(distanceInfo)
            }

            Method.ENGINE_HOURS_CHANGED -> {
                val engineHours: EngineHours = deserializer.fromJson(rpc.result, EngineHours::class.java)
                emitEngineHours(engineHours)
            }

            Method.NEW_POWER_EVENTS -> {
                val eventList: EventList2 = deserializer.fromJson(rpc.result, EventList2::class.java)
                emitPowerDiagnostics(eventList)
            }

            Method.NEW_DATA_SYNC_EVENTS -> {
                val eventList: EventList2 = deserializer.fromJson(rpc.result, EventList2::class.java)
                emitDataSyncDiagnostics(eventList)
            }

            else -> {
                Logger.debug(TAG, "Unsupported notification received: ${rpc.method}")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleResponse(rpc: RpcMessage, request: Request<*>?) {
        if (request == null) {
            val errorMessage = "Unable to process response from Auto Agent(${getDeviceLabel()}) " +
                    "with method ${rpc.method}: corresponding request is not found"
            Logger.warn(TAG, errorMessage)
            return
        }
        request.state = Request.State.FINISHED
        if (request.method != rpc.method) {
            failRequest(request, IllegalStateException(
                "Received response doesn't conform to request."))
            return
        }
        if ((rpc.result != null) && (rpc.result.isJsonObject) && (rpc.result.asJsonObject.has("error"))) {
            val error: ErrorInfo = deserializer.fromJson(rpc.result, ErrorInfo::class.java)
            if (error.type != ErrorType.NO_ERROR) {
                failRequest(request, ProtocolException(error))
                return
            }
        }
        if (request.responseClass == Unit::class.java) {
            notifyListenerResult(Unit, request.listener as ResponseListener<Unit>?)
        } else {
            val response = request.parseResponse(deserializer, rpc.result)
            if (response != null) {
                notifyListenerResult(response, request.listener as ResponseListener<Any>?)
            } else {
                val error = ResponseFormatException("Received null response")
                notifyListenerError(error, request.listener)
            }
        }
    }

    /**
     * Cancels any earlier interval first, so only one keep-alive stream runs. The first tick comes
     * after a full keepAliveInterval, and each write skips the queue and the deviceReady check.
     */
    private fun scheduleKeepAlive() {
        cancelKeepAlive()
        keepAliveDisposables.add(Observable
            .interval(keepAliveInterval, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(KEEP_ALIVE_SCHEDULER)
            .subscribe({
                val request = KeepAliveRequest(getProtocolVersion(), null)
                Logger.debug(TAG, "Sending request to Auto Agent(${getDeviceLabel()}): $request")
                transport.write(request)
            },
                { Logger.error(TAG, "scheduleKeepAliveRequest error", it) }))
    }

    /**
     * Waits 3 s, then calls connect(null) on the device scheduler. The earlier pending reconnect
     * is cancelled, so repeated failures still leave only one timer.
     */
    private fun scheduleReconnect() {
        cancelReconnect()
        reconnectDisposables.add(Completable
            .timer(RECONNECT_INTERVAL, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(DEVICE_IO_SCHEDULER)
            .subscribe({
                Logger.debug(TAG, "Reconnecting to Auto Agent (${getDeviceLabel()})...")
                connect(null)
            },
                { Logger.error(TAG, "scheduleReconnect error", it) }))
    }

    /**
     * Any pending watchdog is replaced, so the latest call sets the deadline. When it fires,
     * disconnect then connect. Both queue their transport work on DEVICE_IO_SCHEDULER in that
     * order, and connect sets requestedState back to CONNECTED after disconnect cleared it.
     */
    private fun scheduleReconnectByTimeout(timeout: Long) {
        cancelReconnectByTimeout()
        reconnectByTimeoutDisposables.add(Completable
            .timer(timeout, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(KEEP_ALIVE_SCHEDULER)
            .subscribe({
                Logger.debug(TAG, "Reconnecting from Auto Agent(${getDeviceLabel()}) by timeout...")
                disconnect()
                connect(null)
            },
                { Logger.error(TAG, "scheduleReconnectByTimeout error", it) }))
    }

    /**
     * Replaces the previous request subscription. While not ready, every request except SET_RTC is
     * taken out of the queue by id and failed. After a successful write a timeout timer starts
     * that no composite tracks, so cancelAll does not stop it. It fails the request only if a
     * response has not already removed it from the queue.
     */
    private fun subscribeRequests() {
        requestDisposable = requestQueue.requestObservable
            .observeOn(DEVICE_IO_SCHEDULER)
            .subscribe { request ->
                Logger.debug(TAG, "Sending request to Auto Agent(${getDeviceLabel()}): $request")
                // Only the clock sync request may be sent before the handshake completes
                if (!deviceReady && request.method != Method.SET_RTC) {
                    Logger.debug(TAG, "Device not ready. Request: ${request.method}")
                    failRequest(requestQueue.removeBySequenceId(request.requestId), Exception("Device not ready"))
                } else {
                    request.state = Request.State.EXECUTING
                    if (transport.write(request)) {
                        val timeout = RequestTimeouts.getTimeout(request.method, requestTimeoutInterval)
                        val requestId = request.requestId
                        Completable.timer(timeout, TimeUnit.MILLISECONDS).subscribe {
                            val timedOutRequest = requestQueue.removeBySequenceId(requestId)
                            if (timedOutRequest != null) {
                                Logger.debug(TAG, "Request canceled by timeout. Request: ${timedOutRequest.method}")
                                failRequest(timedOutRequest, RequestTimeoutException("Request timeout"))
                            }
                        }
                    } else {
                        // A failed write fails the request at once, without starting a timeout.
                        failRequest(requestQueue.removeBySequenceId(request.requestId), Exception("Send request error"))
                    }
                }
            }

        // The queue resumes only after the subscriber above is in place.
        requestQueue.resumeProcessing()
    }

    /**
     * Stops the timers and the request subscription but leaves queued requests in place. Callers
     * that need those ended call failPendingRequests.
     */
    private fun cancelAll() {
        cancelKeepAlive()
        cancelReconnect()
        cancelReconnectByTimeout()
        requestDisposable.dispose()
    }

    private fun cancelKeepAlive() {
        keepAliveDisposables.clear()
    }

    private fun cancelReconnect() {
        reconnectDisposables.clear()
    }

    private fun cancelReconnectByTimeout() {
        reconnectByTimeoutDisposables.clear()
    }

    /**
     * Drains the whole queue, so each pending request gets this error exactly once.
     */
    private fun failPendingRequests(error: Throwable) {
        val requests = requestQueue.drain()
        for (nextRequest in requests) {
            failRequest(nextRequest, error)
        }
    }

    /**
     * Marks the device as not wanted and cancels timers on the calling thread at once, then
     * repeats the cancel on the device thread. That second pass also catches timers armed in
     * between, before pending requests are failed and the transport is destroyed.
     */
    override fun destroy() {
        Logger.debug(TAG, "Disconnecting from Auto Agent (${getDeviceLabel()}) (destroy)...")
        requestedState = RequestedState.DISCONNECTED
        cancelAll()
        Completable
            .create {
                try {
                    cancelAll()
                    failPendingRequests(Exception("Destroy"))
                    deviceReady = false
                    transport.destroy()
                } catch (e: Throwable) {
                    it.onError(e)
                }
            }
            .subscribeOn(DEVICE_IO_SCHEDULER)
            .subscribe(Functions.EMPTY_ACTION,
                { Logger.error(TAG, "Connect error", it) })
    }

    /**
     * Follows the same sequence as destroy, except that the transport is only disconnected and can
     * be connected again.
     */
    override fun disconnect() {
        Logger.debug(TAG, "Disconnecting from Auto Agent (${getDeviceLabel()})...")
        requestedState = RequestedState.DISCONNECTED
        cancelAll()
        Completable
            .create {
                try {
                    cancelAll()
                    failPendingRequests(Exception("Disconnect"))
                    deviceReady = false
                    transport.disconnect()
                } catch (e: Throwable) {
                    it.onError(e)
                }
            }
            .subscribeOn(DEVICE_IO_SCHEDULER)
            .subscribe(Functions.EMPTY_ACTION,
                { Logger.error(TAG, "Disconnect error", it) })
    }

    /**
     * Every incoming message, even a malformed one, pushes the watchdog 50 s ahead. With no usable
     * id in an unparsable message, the head of the queue is taken as its request and failed.
     */
    override fun onMessageReceived(message: String?) {
        scheduleReconnectByTimeout(RECONNECT_BY_TIMEOUT_INTERVAL)

        val rpc: RpcMessage = try {
            responseDeserializer.fromJson(message, RpcMessage::class.java)!!
        } catch (e: Exception) {
            val errorMessage = "Unable to parse message from Auto Agent(${getDeviceLabel()}) " +
                    "(malformed message): $message"
            Logger.warn(TAG, errorMessage, e)
            val request = requestQueue.dequeue()
            failRequest(request, ResponseFormatException(errorMessage))
            return
        }

        if (rpc.method == null) {
            val errorMessage = "Unable to process message from Auto Agent(${getDeviceLabel()}) " +
                    "(method is null): $message"
            Logger.warn(TAG, errorMessage)
            // A message without a method is matched by requestId when present, otherwise by queue
            // order, and its request fails.
            val request = if (rpc.requestId != null) {
                requestQueue.removeBySequenceId(rpc.requestId)
            } else {
                requestQueue.dequeue()
            }
            failRequest(request, ResponseFormatException(errorMessage))
            return
        }

        if (LOG_MESSAGES)
            Logger.debug(TAG, "Message received from Auto Agent(${getDeviceLabel()}): $message")

        when (rpc.method.type) {
            ResponseType.NOTIFICATION -> {
                handleNotification(rpc)
            }

            else -> {
                // Non-notification messages that arrive before WELCOME are dropped, so their
                // requests are ended only by their timeout timers.
                if (!::deserializer.isInitialized) {
                    if (LOG_MESSAGES)
                        Logger.debug(TAG, "Deserializer not ready for message ${rpc.method}")
                } else {
                    if (rpc.method == Method.KEEP_ALIVE) {
                        val rssi = deserializer.fromJson(rpc.result, RssiValue::class.java)
                        if (rssi != null) {
                            notifyListenerResult(rssi, keepAliveRequestListener)
                        } else {
                            if (LOG_MESSAGES)
                                Logger.debug(TAG, "Wrong keepAlive response")
                        }
                    } else {
                        // Without a requestId, responses are matched first-in, first-out with the
                        // queue head. For example, requests A then B with no ids get the first
                        // reply as A's.
                        val request = if (rpc.requestId == null) {
                            requestQueue.dequeue()
                        } else {
                            requestQueue.removeBySequenceId(rpc.requestId)
                        }
                        handleResponse(rpc, request)
                    }
                }
            }
        }
    }

    /**
     * Only adds the request; the subscriber from subscribeRequests sends it on
     * DEVICE_IO_SCHEDULER.
     */
    override fun enqueueRequest(request: Request<*>) {
        Logger.debug(TAG, "Scheduling request to Auto Agent: ${request.method}")
        requestQueue.enqueue(request)
    }

    /**
     * Stops timers and the request subscription and reports the status. Pending requests are not
     * failed, deviceReady is unchanged and no reconnect is scheduled.
     */
    override fun onPermissionError(statusCode: DeviceStatus) {
        Logger.debug(TAG, "onTransportError (${getDeviceLabel()}) status $statusCode")
        cancelAll()
        notifyDisconnected(statusCode)
    }

    /**
     * Logging only; timeouts are already armed in subscribeRequests once the write succeeds.
     */
    override fun onMessageSent(request: Any?) {
        if (request is Request<*>) {
            if (request.requestId != null) {
                Logger.debug(TAG, "Request ${request.method} with id ${request.requestId} was sent")
            } else {
                Logger.debug(TAG, "Request ${request.method} was sent")
            }
        }
    }

    /**
     * Clears readiness and protocol version, fails everything queued with the transport's error,
     * and reconnects after 3 s only if no disconnect or destroy was requested.
     */
    override fun onDisconnected(e: Throwable) {
        deviceReady = false
        Logger.debug(TAG, "Disconnected from Auto Agent (${getDeviceLabel()}) with the reason: ${e.message}")
        cancelAll()
        failPendingRequests(e)
        protocolVersion = 0
        notifyFailed(e)
        if (requestedState == RequestedState.CONNECTED) {
            scheduleReconnect()
        }
    }

    /**
     * Replaces any earlier request subscription and arms the 10 s welcome watchdog. If no message
     * arrives within 10 s, the connection is torn down and retried.
     */
    override fun onConnected() {
        Logger.debug(TAG, "Connected to Auto Agent (${getDeviceLabel()})")
        cancelAll()
        scheduleReconnectByTimeout(WELCOME_TIMEOUT)
        subscribeRequests()
    }

    /**
     * requestedState is set before the background work, so a failure in that work reconnects
     * unless disconnect or destroy has been called in the meantime. Requests left from the
     * previous session are failed before the transport connects.
     */
    override fun connect(listener: ConnectionListener?) {
        Logger.debug(TAG, "Connecting to Auto Agent (${getDeviceLabel()})...")
        requestedState = RequestedState.CONNECTED
        cancelAll()
        Completable
            .create {
                try {
                    cancelAll()
                    failPendingRequests(Exception("Cancelled from connect"))
                    addConnectionListener(listener)
                    transport.connect()
                    it.onComplete()
                } catch (e: Throwable) {
                    it.onError(e)
                }
            }
            .subscribeOn(DEVICE_IO_SCHEDULER)
            .subscribe(Functions.EMPTY_ACTION,
                { throwable ->
                    Logger.debug(TAG, "Connect error $throwable")
                    if (requestedState == RequestedState.CONNECTED) {
                        scheduleReconnect()
                    }
                })
    }

    /**
     * Returns 0 until a WELCOME has been read and again after a disconnect.
     */
    override fun getProtocolVersion(): Long {
        return protocolVersion
    }
}
