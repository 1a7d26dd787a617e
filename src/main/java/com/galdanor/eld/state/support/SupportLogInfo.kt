package com.galdanor.eld.state.support

import com.galdanor.deviceapi.entities.Version
import com.galdanor.serverapi.entities.SupportLog
import com.galdanor.serverapi.entities.SupportLogsType
import java.io.File

/**
 * The support logs packed for one send, with what the upload reports beside them. note is the
 * ref# the send is known by; a driver id makes it a driver's upload.
 */
class SupportLogInfo(
    val aaVersion: Version?,
    val serialNumber: String?,
    val logFiles: List<SupportLog>,
    val logFolder: File,
    val appInstallTime: Long?,
) {
    var logType: SupportLogsType? = null
    var agentID: String? = null
    var firmwareVersion: Long? = null
    var newFirmwareVersion: Long? = null
    var note: String = ""
    var driverId: Long? = null
}
