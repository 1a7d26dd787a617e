package editsuggestionrequests

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.serverapi.eld.EldEditSuggestion
import task.ApiTask

/**
 * Cancels the edit suggestion with the given id.
 */
class EditSuggestionCheckRequest(
    driver: DriverInCompanyWithInfo,
    private val editSuggestionId: Long,
) : ApiTask<Boolean>(driver.infoId) {
    override val name: String
        get() = "EditSuggestionCheckRequest[$editSuggestionId]"

    override fun execute(): Boolean {
        EldEditSuggestion.cancelEditSuggestion(authSession, editSuggestionId)
        return true
    }
}
