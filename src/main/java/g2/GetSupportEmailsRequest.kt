package g2

import app.mapping.SupportEmailMapper
import com.galdanor.serverapi.eld.EldUsers
import support.SupportEmailInfo
import task.ApiTask

class GetSupportEmailsRequest(driverId: Long) : ApiTask<SupportEmailInfo>(driverId) {
    override val name: String
        get() = "GetSupportEmailsRequest[driver=$taskDriverId]"

    override fun execute(): SupportEmailInfo =
        SupportEmailMapper.fromServer(EldUsers.getSupportEmails(authSession))
}
