package logtasks

import com.galdanor.serverapi.eld.EldLogs
import task.ApiTask

/**
 * Certifies the logs with the signature image at filePath, naming the certified events.
 */
class SyncEventsTask(
    driverId: Long,
    private val filePath: String,
    private val logIds: List<Long>,
    private val companyId: Long,
    private val eventUuids: List<String>,
) : ApiTask<Boolean>(driverId) {
    override val name: String
        get() = "CertifyLogsTask[driver=$taskDriverId; logs=$logIds]"

    override fun execute(): Boolean {
        EldLogs.uploadCertification(authSession, logIds, companyId, eventUuids, filePath)
        return true
    }
}
