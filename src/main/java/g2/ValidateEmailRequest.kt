package g2

import app.mapping.EmailValidationMapper
import app.mapping.EmailValidationResult
import com.galdanor.serverapi.eld.EldUsers
import task.ApiTask

class ValidateEmailRequest(driverId: Long, private val email: String) :
    ApiTask<EmailValidationResult>(driverId) {
    override val name: String
        get() = "ValidateEmailRequest[driver=$taskDriverId]"

    override fun execute(): EmailValidationResult =
        EmailValidationMapper.toLocalEmailValidation(EldUsers.getEmailValidationInfo(authSession, email))
}
