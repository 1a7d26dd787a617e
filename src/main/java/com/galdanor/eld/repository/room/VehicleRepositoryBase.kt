/*
 * Implements the VehicleRepository entry points on top of find and save hooks that a subclass
 * supplies.
 */
package com.galdanor.eld.repository.room

import app.eld.model.VehicleLocationData
import repository.VehicleRepository

/** Base implementation of [VehicleRepository]. */
abstract class VehicleRepositoryBase : VehicleRepository {

    override fun ensureVehicle(vin: String) {
        createVehicleIfAbsent(vin)
    }

    override fun recordOdometer(vin: String, odometer: Double): VehicleLocationData? {
        return updateVehicleOdometer(vin, odometer)
    }

    /**
     * Creates a vehicle holding only its VIN when findVehicle returns null; an existing vehicle is
     * left untouched.
     */
    protected open fun createVehicleIfAbsent(vin: String) {
        if (findVehicle(vin) == null) {
            saveVehicle(VehicleLocationData(vin))
        }
    }

    protected abstract fun findVehicle(vin: String): VehicleLocationData?

    protected abstract fun saveVehicle(vehicle: VehicleLocationData)

    protected abstract fun saveVehicleReading(
        startOdometer: Double,
        odometer: Double,
        vin: String
    )

    /**
     * The first reading for a vehicle also becomes its startOdometer, and later readings only move
     * odometer. For example, readings of 1200.0 and then 1250.5 pass (1200.0, 1200.0) and then
     * (1200.0, 1250.5) to saveVehicleReading. An unknown VIN saves nothing and returns null.
     */
    protected open fun updateVehicleOdometer(vin: String, odometer: Double): VehicleLocationData? {
        val vehicle: VehicleLocationData? = findVehicle(vin)
        if (vehicle != null) {
            if (vehicle.startOdometer == null) {
                vehicle.startOdometer = odometer
            }
            vehicle.odometer = odometer
            val startOdometer = vehicle.startOdometer!!
            val odometer1 = vehicle.odometer!!
            saveVehicleReading(startOdometer, odometer1, vin)
            return vehicle
        }
        return null
    }
}
