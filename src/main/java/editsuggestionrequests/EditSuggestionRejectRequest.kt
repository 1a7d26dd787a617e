package editsuggestionrequests

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.serverapi.eld.EldEditSuggestion
import task.ApiTask

/**
 * Rejects the edit suggestion with the given id.
 */
class EditSuggestionRejectRequest(
    driver: DriverInCompanyWithInfo,
    private val editSuggestionId: Long,
) : ApiTask<Boolean>(driver.infoId) {
    override val name: String
        get() = "EditSuggestionRejectRequest[$editSuggestionId]"

    override fun execute(): Boolean {
        EldEditSuggestion.rejectEditSuggestion(authSession, editSuggestionId)
        return true
    }
}
