package session

import app.model.DistanceInfo
import app.model.EngineHours
import app.model.RssiValue
import device.ConnectionInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import app.model.ItemList
import app.model.DtcVersionHolder
import app.model.DtcList
import com.galdanor.deviceapi.entities.DTCDefinition
import model.CarInfo
import model.VehicleStats
import app.model.DeviceListener

/**
 * The requests the app makes of the ELD device during one connection.
 */
interface ConnectionSession {

    fun deviceApi(): DeviceCalls

    fun vehicleApi(): VehicleCalls

    fun connectionInfo(): ConnectionInfo

    fun operationLogs(): OperationLogCalls

    fun getDtcApi(): DtcCalls

    fun dtcService(): DtcService

    fun getFirmwareService(): FirmwareService

    /** Installing a firmware file already uploaded to the device. */
    interface FirmwareService {
        /** Has the device flash the uploaded file; answers once the device has taken the request. */
        fun flashFirmware(fileName: String, key: String): Single<DeviceListener>
    }

    /** The vehicle's trouble codes as the device reads them. */
    interface DtcService {
        fun readDtcs(): Single<DtcList>

        fun clearDtcs(): Completable
    }

    /** The vehicle trouble-code definitions the device decodes with. */
    interface DtcCalls {
        /** Has the device take an uploaded definition file; answers with the version it then has. */
        fun readVersion(definition: DTCDefinition): Single<DtcVersionHolder>
    }

    /** The device's own operation logs, gathered for a support request. */
    interface OperationLogCalls {
        /** Asks the device to gather its logs; answers with the paths of the files to download. */
        fun prepare(): Single<ItemList>
    }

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
