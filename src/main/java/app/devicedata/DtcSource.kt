/*
 * Handles diagnostic trouble codes by passing each call straight to the device request helper:
 * reading codes for a given device definition, clearing stored codes and reading the code list.
 */
package app.devicedata

import app.device.DeviceRequests
import app.model.Device
import app.model.DtcList
import app.model.DtcVersionHolder
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import repository.DtcRepository

class DtcSource(private val deviceApiHelper: DeviceRequests) : DtcRepository {
    override fun readDtc(dtcDefinition: Device): Single<DtcVersionHolder> {
        return deviceApiHelper.readDtc(dtcDefinition)
    }

    override fun clearDtcs(): Completable {
        return deviceApiHelper.clearDtcs()
    }

    /**
     * The code list comes from the helper's vehicle-info read.
     */
    override fun readDtcList(): Single<DtcList> {
        return deviceApiHelper.readVehicleInfo()
    }
}
