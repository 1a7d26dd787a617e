/*
 * Serves device snapshot data: RSSI readings, power RSSI, sleep mode and the start of a firmware
 * flash are each passed straight to the device request helper. The live RSSI value stream is the
 * one exception and comes from the optional fallback source instead. The class keeps no state of
 * its own.
 */
package app.devicedata

import app.device.DeviceFallback
import app.device.DeviceRequests
import app.model.DeviceListener
import app.model.ItemList
import app.model.RssiReading
import app.model.RssiValue
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import repository.DeviceSnapshotRepository

class DeviceSnapshotSource(
    private val deviceApiHelper: DeviceRequests,
    private val fallbackSource: DeviceFallback?
) : DeviceSnapshotRepository {
    override fun rssi(): Single<RssiReading> {
        return deviceApiHelper.readRssi()
    }

    override fun powerRssi(): Single<ItemList> {
        return deviceApiHelper.readPowerRssi()
    }

    override fun rssiValue(): Observable<RssiValue> {
        // With no fallback source, this returns an empty stream that completes at once, so
        // subscribers get no value and no error.
        return fallbackSource?.rssiValue() ?: Observable.empty()
    }

    override fun startFirmwareFlash(filename: String, id: String): Single<DeviceListener> {
        return deviceApiHelper.startFirmwareFlash(filename, id)
    }

    override fun sleepMode(): Single<ItemList> {
        return deviceApiHelper.readSleepMode()
    }
}
