/*
 * Keeps the latest known state of one connected vehicle in Rx subjects, so callers can read
 * current values or subscribe to changes. The constructor seeds every behavior subject, which lets
 * the plain getters unwrap their values with !!. Updates come through updateLocation, updateStats
 * and setEngineStatistic, and each pushes a value to the subscribers of its matching observable.
 */
package com.galdanor.eld.state.connectedvehicle

import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.EldState
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.eld.model.VehicleLocationData
import model.VehicleStats

/**
 * State of the currently connected vehicle, exposed as Rx subjects.
 */
class ConnectedVehicleState(
    locationData: VehicleLocationData,
    vehicleInfo: AutoAgentController.VehicleSnapshot,
    vehicleStats: VehicleStats,
) {
    private val vehicleInfoSubject: BehaviorSubject<AutoAgentController.VehicleSnapshot> =
        BehaviorSubject.create()
    private val locationSubject: BehaviorSubject<VehicleLocationData> =
        BehaviorSubject.create()
    private val fuelLevelSubject = BehaviorSubject.create<Float>()
    private val engineRunningSubject = BehaviorSubject.create<Boolean>()
    /**
     * A publish subject stores no value, so subscribers see only signals emitted after they
     * subscribe.
     */
    private val stopSubject = PublishSubject.create<Boolean>()
    private val engineStatisticSubject =
        BehaviorSubject.createDefault(EldState.EngineStatistic())
    private val speedSubject = BehaviorSubject.createDefault(vehicleStats.speed ?: 0f)

    /**
     * Runs after the subjects above are initialized and must stay below them, because pushing into
     * a subject that does not exist yet would fail.
     */
    init {
        updateLocation(locationData)
        vehicleInfoSubject.onNext(vehicleInfo)
        fuelLevelSubject.onNext(vehicleStats.fuelLevel ?: 0f)
        // A missing value counts as running; only an explicit zero means stopped.
        engineRunningSubject.onNext((vehicleStats.rpm ?: 1.0) != 0.0)
    }

    val engineStatistics: Observable<EldState.EngineStatistic> get() = engineStatisticSubject

    /**
     * Never null, because the subject starts with a default statistic.
     */
    val engineStatistic: EldState.EngineStatistic get() = engineStatisticSubject.value!!

    val vehicleInfo get() = vehicleInfoSubject.value!!
    val location get() = locationSubject.value!!

    val engineRunning get() = engineRunningSubject

    val stopSignal get() = stopSubject

    val locationUpdates: Observable<VehicleLocationData> get() = locationSubject

    val fuelLevel get() = fuelLevelSubject

    fun setEngineStatistic(engineStatistic: EldState.EngineStatistic) {
        // Compared with equals, so setting an equal statistic emits nothing and subscribers get no
        // repeat.
        if (this.engineStatistic != engineStatistic) {
            engineStatisticSubject.onNext(engineStatistic)
        }
    }

    fun updateLocation(value: VehicleLocationData) {
        locationSubject.onNext(value)
    }

    fun observeSpeed(): Observable<Float> = speedSubject

    /**
     * Two true readings in a row reach subscribers once, while engineRunning exposes the raw
     * subject with its repeats.
     */
    fun observeEngineState(): Observable<Boolean> = engineRunningSubject.distinctUntilChanged()

    /**
     * A new reading of the vehicle: its speed and whether its engine runs.
     */
    fun updateStats(speed: Float?, engineRunning: Boolean?) {
        // A null argument leaves that value unchanged, so speed and engine state can be updated
        // independently.
        speed?.let { speedSubject.onNext(it) }
        engineRunning?.let { engineRunningSubject.onNext(it) }
    }
}
