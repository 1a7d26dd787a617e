package device

import io.reactivex.Observable

/**
 * Source of one device link (Wi-Fi, USB, emulated) and of its file transfers.
 */
interface DeviceProvider {

    /**
     * Connects on subscribe and disconnects when disposed.
     */
    fun observeEvents(): Observable<DeviceEvent>

    val fileManager: FileManager

    /**
     * Releases the device; the provider is not used afterwards.
     */
    fun clear()
}
