/*
 * Gives the repository layer vehicle status from two places. One-shot reads, clears and diagnostic
 * starts go to the device request helper. Continuous readings come as streams from the optional
 * fallback source: engine hours, distance, speed, cleared events and engine state. No state is
 * kept here, and each call returns the delegate's result unchanged.
 */
package app.devicedata

import app.device.DeviceFallback
import app.device.DeviceRequests
import app.model.ClearedEvent
import app.model.DistanceInfo
import app.model.EngineHours
import app.model.EventList
import app.model.ValidatorGroup
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import repository.VehicleStatusRepository

class VehicleStatusSource(
    private val deviceApiHelper: DeviceRequests,
    private val fallbackSource: DeviceFallback?
) : VehicleStatusRepository {

    override fun powerStatus(): Completable {
        return deviceApiHelper.readPowerStatus()
    }

    override fun dataSyncStatus(): Completable {
        return deviceApiHelper.readDataSyncStatus()
    }

    override fun engineInfo(): Single<ValidatorGroup> {
        return deviceApiHelper.readEngineInfo()
    }

    override fun powerDiagnostics(): Single<EventList> {
        return deviceApiHelper.readPowerDiagnostics()
    }

    override fun clearDiagnostics(): Completable {
        return deviceApiHelper.clearDiagnostics()
    }

    /**
     * Starting power diagnostics and reading them are separate calls that this class does not
     * chain, so the caller decides when to read after starting.
     */
    override fun startPowerDiagnostics(): Completable {
        return deviceApiHelper.startPowerDiagnostics()
    }

    override fun dataSyncDiagnostics(): Single<EventList> {
        return deviceApiHelper.readDataSyncDiagnostics()
    }

    override fun startDataSyncDiagnostics(): Completable {
        return deviceApiHelper.startDataSyncDiagnostics()
    }

    /**
     * Every fallback-backed stream below follows the same rule: with no fallback source it
     * completes at once with no items. Operators that wait for a value from each source, such as
     * combineLatest, will then complete without ever emitting.
     */
    override fun engineHours(): Observable<EngineHours> {
        return fallbackSource?.engineHours() ?: Observable.empty()
    }

    override fun distanceInfo(): Observable<DistanceInfo> {
        return fallbackSource?.distanceInfo() ?: Observable.empty()
    }

    override fun speed(): Observable<Float> {
        return fallbackSource?.speed() ?: Observable.empty()
    }

    override fun clearedEvents(): Observable<List<ClearedEvent>> {
        return fallbackSource?.clearedEvents() ?: Observable.empty()
    }

    override fun clearedEventHistory(): Observable<List<ClearedEvent>> {
        return fallbackSource?.clearedEventHistory() ?: Observable.empty()
    }

    /**
     * With no fallback source, the engine state is never reported at all, rather than reported as
     * false.
     */
    override fun isEngineOn(): Observable<Boolean> {
        return fallbackSource?.isEngineOn() ?: Observable.empty()
    }
}
