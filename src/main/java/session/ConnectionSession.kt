package session

import app.model.DistanceInfo
import app.model.EngineHours
import app.model.RssiValue
import device.ConnectionInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import model.CarInfo
import model.VehicleStats

/**
 * The requests the app makes of the ELD device during one connection.
 */
interface ConnectionSession {

    fun deviceApi(): DeviceCalls

    fun vehicleApi(): VehicleCalls

    fun connectionInfo(): ConnectionInfo

    /**
     * Requests about the device itself.
     */
    interface DeviceCalls {
        fun carInfo(): Single<CarInfo>

        /**
         * Asks the device for the vehicle it is plugged into again.
         */
        fun refreshCarInfo(): Single<CarInfo>

        fun rssi(): Observable<RssiValue>

        /**
         * The readings the device reports as the vehicle moves.
         */
        fun speed(): Observable<Float>

        fun odometer(): Observable<DistanceInfo>

        fun engineHours(): Observable<EngineHours>

        fun ignition(): Observable<Boolean>
    }

    /**
     * Requests about the vehicle the device reads.
     */
    interface VehicleCalls {
        /**
         * Starts the device's reporting of the vehicle's values.
         */
        fun prepareVehicleStats(): Completable

        fun vehicleStats(): Single<VehicleStats>
    }
}
