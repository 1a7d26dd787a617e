/*
 * Stands in for a provider with no device. Its event stream emits a single Disconnected and
 * completes, clear does nothing, and every upload or download fails at once with
 * IllegalStateException.
 */
package com.galdanor.deviceapi.deviceproviders

import device.DeviceEvent
import device.DeviceProvider
import device.FileManager
import io.reactivex.Observable
import java.io.File

/**
 * Stub implements DeviceProvider
  */
class StubDeviceProvider : DeviceProvider {

    override fun observeEvents(): Observable<DeviceEvent> {
        // The stream has no Connecting event and no retry; it completes right after Disconnected.
        return Observable.just<DeviceEvent>(DeviceEvent.Disconnected)
    }

    override fun clear() {
    }

    /**
     * A new StubFileManager is created on each read, which is harmless because it holds no state.
     */
    override val fileManager: FileManager
        get() = StubFileManager()

    class StubFileManager : FileManager {
        override fun upload(file: File, remoteFileName: String): Observable<Float> {
            return Observable.error(IllegalStateException())
        }

        override fun download(file: File, remoteFilePath: String): Observable<Float> {
            return Observable.error(IllegalStateException())
        }
    }

}
