package editsuggestionrequests

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.serverapi.eld.EldEditSuggestion
import editsuggestions.EditSuggestionsResult
import task.ApiTask

/**
 * Fetches the company's edit suggestions, of one log when a log id is given.
 */
class EditSuggestionsRequest(
    driver: DriverInCompanyWithInfo,
    private val companyId: Long,
    private val logId: Long?,
) : ApiTask<EditSuggestionsResult>(driver.infoId) {
    override val name: String
        get() = "EditSuggestionsRequest[company=$companyId; log=$logId]"

    override fun execute(): EditSuggestionsResult =
        EditSuggestionsResult(EldEditSuggestion.getEditSuggestions(authSession, companyId, logId))
}
