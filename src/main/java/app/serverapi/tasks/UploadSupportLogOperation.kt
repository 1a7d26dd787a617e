package app.serverapi.tasks

import app.eld.tasks.ApplicationRxTask
import com.galdanor.eld.state.support.SupportLogInfo
import com.galdanor.serverapi.eld.EldSupport
import com.galdanor.serverapi.entities.SupportLogsType
import com.galdanor.serverapi.entities.auth.AuthSession

/**
 * Sends the support logs without a session.
 */
class UploadSupportLogOperation(private val supportLogInfo: SupportLogInfo) : ApplicationRxTask<Boolean>() {
    override val name: String
        get() = "UploadSupportLogOperation[${supportLogInfo.note}]"

    override fun execute(): Boolean {
        sendSupportLogs(null, supportLogInfo)
        return true
    }
}

/**
 * Logs asked for by the user go with their ref#; logs of a device failure go as a support
 * notification naming the failure.
 */
internal fun sendSupportLogs(authSession: AuthSession?, info: SupportLogInfo) {
    val firmwareVersion = info.firmwareVersion?.toString()
    if (info.logType == null || info.logType == SupportLogsType.SEND_INTERNAL_LOGS) {
        EldSupport.sendSupportLogs(authSession, firmwareVersion, info.note, info.logFiles)
    } else {
        EldSupport.sendSupportNotification(
            authSession,
            firmwareVersion,
            info.logType,
            info.newFirmwareVersion?.toString(),
            info.agentID ?: info.serialNumber,
            info.logFiles
        )
    }
}
