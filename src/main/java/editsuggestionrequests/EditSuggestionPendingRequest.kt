package editsuggestionrequests

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.serverapi.eld.EldEditSuggestion
import task.ApiTask

/**
 * Accepts the edit suggestion with the given id.
 */
class EditSuggestionPendingRequest(
    driver: DriverInCompanyWithInfo,
    private val editSuggestionId: Long,
) : ApiTask<Boolean>(driver.infoId) {
    override val name: String
        get() = "EditSuggestionPendingRequest[$editSuggestionId]"

    override fun execute(): Boolean {
        EldEditSuggestion.acceptEditSuggestion(authSession, editSuggestionId)
        return true
    }
}
