package logsender

import app.model.DtcVersionHolder
import com.galdanor.deviceapi.entities.DTCDefinition
import com.galdanor.deviceapi.entities.Version
import com.galdanor.eld.StartApp
import com.galdanor.eld.state.AppComponents
import device.FileManager
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import telematics.TelematicsData

/**
 * Job 47's install of the DTC definitions on the device (with DtcLogSenderTest): an upload that
 * fails at once (over USB, a file the file provider refuses) counts as a failed install and leaves
 * the next install free to run.
 */
@RunWith(RobolectricTestRunner::class)
class LogSenderTest {

    @Test
    fun anUploadThatFailsAtOnceLeavesTheNextInstallFree() {
        StartApp.host()
        val components = AppComponents.getInstance()
        components.settings.put("usb_dtc_definitions_version", "3")
        val failedAttempts = mutableListOf<Int>()
        val sender = object : LogSender(components.settings, components.timeProvider, "usb") {
            override fun canUpdate() = true
            override fun loadDtcVersion(dtcDefinition: DTCDefinition): Single<DtcVersionHolder> = Single.never()
            override fun getDeviceVersion() = Version()
            override fun getVehicleInfo() = object : FileManager {
                override fun upload(file: File, remoteFileName: String): Observable<Float> = throw IOException("refused")
                override fun download(file: File, remoteFilePath: String): Observable<Float> = Observable.never()
            }
            override fun loadLogRecord(i: Int): Single<TelematicsData>? = null
            override fun onDtcUpdateFailed(serialNumber: String, logId: Long, attempt: Int) {
                failedAttempts += attempt
            }
        }
        sender.requestUpdate()
        sender.requestUpdate()
        assertEquals(listOf(1, 2), failedAttempts)
    }
}
