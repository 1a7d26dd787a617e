package sessionimpl

import app.device.DeviceApi
import app.device.ResponseListener
import app.model.DistanceInfo
import app.model.EngineHours
import app.model.RssiValue
import com.galdanor.deviceapi.DeviceNotConnectedException
import com.galdanor.deviceapi.Method
import com.galdanor.deviceapi.request.Request
import com.galdanor.eld.state.DeviceProviderType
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
import session.ConnectionSession
import app.model.DeviceListener
import com.galdanor.deviceapi.entities.FlashType

/**
 * A connection session on a connected device, each call sent as one request; without a device
 * every call fails with DeviceNotConnectedException.
 */
class DefaultConnectionSession(
    private val device: DeviceApi?,
    private val connectionInfo: ConnectionInfo?
) : ConnectionSession {

    private fun <T : Any> request(responseClass: Class<T>, method: Method, args: List<*>? = null): Single<T> {
        val device = device ?: return Single.error(DeviceNotConnectedException())
        return Single.create { emitter ->
            device.enqueueRequest(object : Request<T>(device.getProtocolVersion(), responseClass, method, object : ResponseListener<T>() {
                override fun onResult(response: T) {
                    emitter.onSuccess(response)
                }

                override fun onError(throwable: Throwable) {
                    emitter.tryOnError(throwable)
                }
            }) {
                override val arguments: List<*>?
                    get() = args
            })
        }
    }

    override fun deviceApi(): ConnectionSession.DeviceCalls = object : ConnectionSession.DeviceCalls {
        override fun carInfo(): Single<CarInfo> = request(CarInfo::class.java, Method.GET_CAR_INFO)

        override fun refreshCarInfo(): Single<CarInfo> = carInfo()

        override fun rssi(): Observable<RssiValue> = device?.observeRssi() ?: Observable.empty()

        override fun speed(): Observable<Float> = device?.observeSpeed() ?: Observable.empty()

        override fun odometer(): Observable<DistanceInfo> = device?.observeOdometer() ?: Observable.empty()

        override fun engineHours(): Observable<EngineHours> = device?.observeEngineHours() ?: Observable.empty()

        override fun ignition(): Observable<Boolean> = device?.observeIgnition() ?: Observable.empty()
    }

    override fun vehicleApi(): ConnectionSession.VehicleCalls = object : ConnectionSession.VehicleCalls {
        override fun prepareVehicleStats(): Completable =
            request(Any::class.java, Method.START_OBSERVE_VEHICLE_STATS).ignoreElement()

        override fun vehicleStats(): Single<VehicleStats> = request(VehicleStats::class.java, Method.GET_VEHICLE_STATS)
    }

    override fun getDtcApi(): ConnectionSession.DtcCalls = object : ConnectionSession.DtcCalls {
        override fun readVersion(definition: DTCDefinition): Single<DtcVersionHolder> =
            request(DtcVersionHolder::class.java, Method.UPDATE_DTC, listOf(definition))
    }

    override fun dtcService(): ConnectionSession.DtcService = object : ConnectionSession.DtcService {
        override fun readDtcs(): Single<DtcList> = request(DtcList::class.java, Method.GET_DTCS)

        override fun clearDtcs(): Completable = request(Any::class.java, Method.CLEAR_DTCS).ignoreElement()
    }

    override fun getFirmwareService(): ConnectionSession.FirmwareService = object : ConnectionSession.FirmwareService {
        override fun flashFirmware(fileName: String, key: String): Single<DeviceListener> =
            request(DeviceListener::class.java, Method.START_FLASH, listOf(fileName, FlashType.FIRMWARE.operationType, key))
    }

    override fun operationLogs(): ConnectionSession.OperationLogCalls = object : ConnectionSession.OperationLogCalls {
        override fun prepare(): Single<ItemList> = request(ItemList::class.java, Method.PREPARE_OPERATION_LOG)
    }

    override fun connectionInfo(): ConnectionInfo = connectionInfo ?: ConnectionInfo(DeviceProviderType.UNKNOWN)
}
