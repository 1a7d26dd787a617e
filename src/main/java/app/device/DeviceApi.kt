package app.device

import app.connection.ConnectionListener
import app.model.ClearedEvent
import app.model.DistanceInfo
import app.model.EngineHours
import app.model.RssiValue
import com.galdanor.deviceapi.request.Request
import io.reactivex.Observable

/**
 * A device agent: requests go in through enqueueRequest and are answered on their listeners;
 * notifications come out through the observe methods.
 */
interface DeviceApi {

    fun connect(listener: ConnectionListener?)

    fun disconnect()

    fun destroy()

    fun enqueueRequest(request: Request<*>)

    /**
     * Protocol version the device reported when it connected; 0 before that.
     */
    fun getProtocolVersion(): Long

    fun observeOdometer(): Observable<DistanceInfo>

    fun observeSpeed(): Observable<Float>

    fun observeEngineHours(): Observable<EngineHours>

    fun observePowerDiagnostics(): Observable<List<ClearedEvent>>

    fun observeDataSyncDiagnostics(): Observable<List<ClearedEvent>>

    fun observeIgnition(): Observable<Boolean>

    fun observeRssi(): Observable<RssiValue>
}
