package editsuggestionrequests

import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import app.mapping.EditSuggestionMapper
import com.galdanor.eld.objectutils.entity.TargetDriverType
import com.galdanor.serverapi.eld.EldEditSuggestion
import editsuggestions.ReassignResult
import task.ApiTask

/**
 * Asks to move the event uuid of the log to another duty status or driver; the server answers
 * with the edit suggestion it made.
 */
class ReassignEditSuggestionRequest(
    driver: DriverInCompanyWithInfo,
    private val log: Log2,
    private val companyId: Long,
    private val uuid: String,
    private val replacementType: Int,
    private val replacementCode: Int,
    private val targetDriverType: TargetDriverType?,
    private val coDriverProfileId: Long?,
    private val comment: String?,
) : ApiTask<ReassignResult>(driver.infoId) {
    override val name: String
        get() = "ReassignEditSuggestionRequest[$uuid]"

    override fun execute(): ReassignResult {
        val suggestion = EldEditSuggestion.reassignEvent(
            authSession,
            companyId,
            replacementType,
            replacementCode,
            EditSuggestionMapper.toApiDriverType(targetDriverType!!),
            coDriverProfileId,
            log.webId!!,
            uuid,
            comment ?: ""
        )
        return ReassignResult(suggestion.logWebIds, EditSuggestionMapper.toEditSuggestionRecord(suggestion))
    }
}
