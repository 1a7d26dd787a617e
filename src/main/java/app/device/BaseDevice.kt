/*
 * Provides the shared event plumbing for device implementations: subclasses push readings into
 * per-type PublishSubjects through the protected emit methods, and clients read the exposed ones
 * through observe methods that deliver on one private single-thread scheduler. Connection events
 * go to the registered ConnectionListener and per-request results go to a ResponseListener. Each
 * is wrapped in a Runnable and handed, with the listener's own handler, to Handlers.post. Nothing
 * is buffered: a subscriber sees only values emitted after it subscribes.
 */
package app.device

import app.connection.ConnectionListener
import app.model.ClearedEvent
import app.model.DistanceInfo
import app.model.EngineHours
import app.model.ErrorDetail
import app.model.EventList2
import app.model.PidList
import app.model.PidRecord
import app.model.ProgressInfo
import app.model.RssiValue
import app.model.StatusHolder
import app.util.Handlers
import com.galdanor.deviceapi.entities.RunCommandResult
import com.galdanor.deviceapi.entities.Version
import device.DeviceStatus
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

abstract class BaseDevice : app.device.DeviceApi {
    /**
     * Copy-on-write, so the notify loops iterate over a snapshot and do not fail if the listener
     * is replaced from another thread during a loop.
     */
    private val connectionListeners: MutableList<ConnectionListener> =
        CopyOnWriteArrayList()

    /**
     * One thread backs every observe method, so items from all exposed subjects reach subscribers
     * one at a time, in the order the executor receives them, off the emitting thread.
     */
    private val scheduler = Schedulers.from(
        Executors.newSingleThreadExecutor()
    )

    private val pidValueSubject: PublishSubject<PidRecord> =
        PublishSubject.create()

    private val rssiSubject: PublishSubject<RssiValue> =
        PublishSubject.create()

    private val sleepModeEventSubject: PublishSubject<StatusHolder> =
        PublishSubject.create()

    private val ignitionSubject: PublishSubject<Boolean> =
        PublishSubject.create()

    private val speedSubject: PublishSubject<Float> =
        PublishSubject.create()

    private val odometerSubject: PublishSubject<DistanceInfo> =
        PublishSubject.create()

    private val engineHoursSubject: PublishSubject<EngineHours> =
        PublishSubject.create()

    private val dataSyncDiagnosticSubject: PublishSubject<List<ClearedEvent>> =
        PublishSubject.create()

    private val powerDiagnosticSubject: PublishSubject<List<ClearedEvent>> =
        PublishSubject.create()

    private val flashProgressSubject: PublishSubject<ProgressInfo> =
        PublishSubject.create()

    private val flashDoneSubject: PublishSubject<ErrorDetail> =
        PublishSubject.create()

    private val runCommandEventSubject: PublishSubject<RunCommandResult> =
        PublishSubject.create()

    /**
     * Each call wraps the same subject in a new observeOn stage, but all returned streams share
     * the single executor above, so a slow subscriber delays delivery to every other one.
     */
    override fun observeOdometer(): Observable<DistanceInfo> {
        return odometerSubject.observeOn(scheduler)
    }

    override fun observeSpeed(): Observable<Float> {
        return speedSubject.observeOn(scheduler)
    }

    override fun observeEngineHours(): Observable<EngineHours> {
        return engineHoursSubject.observeOn(scheduler)
    }

    override fun observePowerDiagnostics(): Observable<List<ClearedEvent>> {
        return powerDiagnosticSubject.observeOn(scheduler)
    }

    override fun observeDataSyncDiagnostics(): Observable<List<ClearedEvent>> {
        return dataSyncDiagnosticSubject.observeOn(scheduler)
    }

    override fun observeIgnition(): Observable<Boolean> {
        return ignitionSubject.observeOn(scheduler)
    }

    override fun observeRssi(): Observable<RssiValue> {
        return rssiSubject.observeOn(scheduler)
    }

    // Only one listener is kept: a new one replaces the previous one.
    open fun addConnectionListener(listener: ConnectionListener?) {
        // A null listener, or one already registered, leaves the list untouched; otherwise the
        // list ends with exactly this one entry.
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.clear()
            connectionListeners.add(listener)
        }
    }

    /**
     * With a null listener the result is discarded. Otherwise a ResultNotifier carrying the result
     * is posted through the handler the listener supplies, so onResult runs wherever that handler
     * dispatches.
     */
    protected fun <T> notifyListenerResult(
        result: T,
        listener: ResponseListener<T>?
    ) {
        if (null != listener) {
            Handlers.post(
                listener.getHandler(),
                ResultNotifier(result, listener)
            )
        }
    }

    /**
     * Failure counterpart of notifyListenerResult: the throwable reaches onError through the
     * listener's own handler, or is dropped when the listener is null.
     */
    protected fun notifyListenerError(
        throwable: Throwable,
        listener: ResponseListener<*>?
    ) {
        if (null != listener) {
            Handlers.post(
                listener.getHandler(),
                ErrorNotifier(throwable, listener)
            )
        }
    }

    protected fun emitSleepModeEvent(event: StatusHolder) {
        sleepModeEventSubject.onNext(event)
    }

    protected fun emitFlashProgress(progress: ProgressInfo) {
        flashProgressSubject.onNext(progress)
    }

    protected fun emitFlashDone(status: ErrorDetail) {
        flashDoneSubject.onNext(status)
    }

    /**
     * Every record in one list is stamped with the same wall-clock time before it is published;
     * for example, three records read together all carry the same millisecond value. A null list
     * emits nothing.
     */
    protected fun emitPidList(pidList: PidList) {
        val timestamp = System.currentTimeMillis()
        pidList.getPidList()?.let {
            for (value in it) {
                value.setTimestamp(timestamp)
                pidValueSubject.onNext(value)
            }
        }
    }

    protected fun emitSpeed(speed: Float) {
        speedSubject.onNext(speed)
    }

    protected fun emitRssi(value: RssiValue) {
        rssiSubject.onNext(value)
    }

    protected fun emitRunCommandResult(result: RunCommandResult) {
        runCommandEventSubject.onNext(result)
    }

    protected fun emitIgnition(isOn: Boolean) {
        ignitionSubject.onNext(isOn)
    }

    protected fun emitOdometer(odometerValue: DistanceInfo) {
        odometerSubject.onNext(odometerValue)
    }

    protected fun emitEngineHours(engineHours: EngineHours) {
        engineHoursSubject.onNext(engineHours)
    }

    /**
     * Only the event list taken out of the EventList2 wrapper is published, so
     * observePowerDiagnostics subscribers receive a List<ClearedEvent>.
     */
    protected fun emitPowerDiagnostics(
        newDiagnosticEvents: EventList2
    ) {
        powerDiagnosticSubject.onNext(
            newDiagnosticEvents.getEvents()
        )
    }

    protected fun emitDataSyncDiagnostics(
        newDiagnosticEvents: EventList2
    ) {
        dataSyncDiagnosticSubject.onNext(
            newDiagnosticEvents.getEvents()
        )
    }

    /**
     * Each listener gets its own posted task, and this device and the reported version are passed
     * through to onConnected.
     */
    protected fun notifyConnected(version: Version) {
        for (listener in connectionListeners) {
            Handlers.post(
                listener.getHandler()
            ) { callOnConnected(listener, this, version) }
        }
    }

    /**
     * The reason is delivered through the listener's onStatusChanged callback, not onDisconnected.
     */
    protected fun notifyDisconnected(reason: DeviceStatus) {
        for (listener in connectionListeners) {
            Handlers.post(
                listener.getHandler()
            ) { callOnDisconnected(listener, reason) }
        }
    }

    /**
     * A failure is reported to listeners through onDisconnected, together with this device and the
     * throwable.
     */
    protected fun notifyFailed(throwable: Throwable) {
        for (listener in connectionListeners) {
            Handlers.post(
                listener.getHandler()
            ) { callOnError(listener, this, throwable) }
        }
    }

    /**
     * These Runnable wrappers let a result or error be handed to Handlers.post and invoked later
     * on the listener's handler.
     */
    private class ErrorNotifier(
        private val throwable: Throwable,
        private val listener: ResponseListener<*>
    ) : Runnable {
        override fun run() {
            listener.onError(throwable)
        }
    }

    private class ResultNotifier<T>(
        private val result: T,
        private val listener: ResponseListener<T>
    ) : Runnable {
        override fun run() {
            listener.onResult(result)
        }
    }

    companion object {
        const val TAG: String = "Auto Agent"

        /**
         * Each helper forwards to exactly one ConnectionListener method, and together they form
         * the only mapping from the notify methods to the listener's callbacks.
         */
        private fun callOnConnected(
            callback: ConnectionListener,
            device: BaseDevice,
            version: Version
        ) {
            callback.onConnected(device, version)
        }

        private fun callOnDisconnected(
            callback: ConnectionListener,
            reason: DeviceStatus
        ) {
            callback.onStatusChanged(
                reason
            )
        }

        private fun callOnError(
            callback: ConnectionListener,
            device: BaseDevice,
            throwable: Throwable
        ) {
            callback.onDisconnected(
                device,
                throwable
            )
        }
    }
}
