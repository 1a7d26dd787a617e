package drivewyzerequests

import app.mapping.PridatraMapper
import app.pridatra.model.PridatraCredentialEntity
import com.galdanor.serverapi.eld.EldPridatra
import task.ApiTask

/**
 * Fetches the Pridatra credentials of the vehicle in the company.
 */
class AuthInfoRequest(
    driverId: Long,
    private val companyId: Long,
    private val vehicleId: Long,
) : ApiTask<PridatraCredentialEntity>(driverId) {
    override val name: String
        get() = "AuthInfoRequest[vehicle=$vehicleId]"

    override fun execute(): PridatraCredentialEntity =
        PridatraMapper.toLocalAuthInfo(EldPridatra.getAuthInfo(authSession, companyId, vehicleId))
}
