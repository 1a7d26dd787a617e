package com.galdanor.eld.network.real

import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import editsuggestionrequests.EditSuggestionCheckRequest
import editsuggestionrequests.EditSuggestionPendingRequest
import editsuggestionrequests.EditSuggestionRejectRequest
import editsuggestionrequests.EditSuggestionsRequest
import editsuggestionrequests.ReassignEditSuggestionRequest
import editsuggestions.EditSuggestionsResult
import editsuggestions.ReassignResult
import com.galdanor.eld.network.DutyApi
import com.galdanor.eld.objectutils.entity.TargetDriverType
import io.reactivex.Single

/**
 * cancel, accept and reject return a Single from runOrAttach, not a suspend
 * result. Callers consume the Single rather than awaiting a suspend call, so changing them to suspend
 * changes every caller.
 */
internal class EditSuggestionApiImpl(
    private val networkOperationHelper: NetworkOperationHelper
) : DutyApi {
    override fun cancel(
        driver: DriverInCompanyWithInfo,
        editSuggestionId: Long
    ): Single<Boolean> {
        // cancel builds an EditSuggestionCheckRequest with the same two arguments that accept and
        // reject pass to their own request types.
        return networkOperationHelper.runOrAttach(
            EditSuggestionCheckRequest(
                driver,
                editSuggestionId
            )
        )
    }

    /**
     * All nine arguments go into ReassignEditSuggestionRequest in declared order. Several share
     * types (replacementType with replacementCode), so reordering the parameters compiles but
     * sends swapped values.
     */
    override suspend fun createDutyStatus(
        driver: DriverInCompanyWithInfo,
        log: Log2,
        companyId: Long,
        uuid: String,
        replacementType: Int,
        replacementCode: Int,
        targetDriverType: TargetDriverType?,
        coDriverProfileId: Long?,
        comment: String?
    ): ReassignResult {
        return networkOperationHelper.runOrAttachSuspended(
            ReassignEditSuggestionRequest(
                driver,
                log,
                companyId,
                uuid,
                replacementType,
                replacementCode,
                targetDriverType,
                coDriverProfileId,
                comment
            )
        )
    }

    /**
     * logId may be null, and it reaches EditSuggestionsRequest as null, alongside a separate
     * companyId.
     */
    override suspend fun getEditSuggestions(
        driver: DriverInCompanyWithInfo,
        companyId: Long,
        logId: Long?
    ): EditSuggestionsResult {
        return networkOperationHelper.runOrAttachSuspended(
            EditSuggestionsRequest(driver, companyId, logId)
        )
    }

    override fun accept(
        driver: DriverInCompanyWithInfo,
        editSuggestionId: Long
    ): Single<Boolean> {
        return networkOperationHelper.runOrAttach(
            EditSuggestionPendingRequest(
                driver,
                editSuggestionId
            )
        )
    }

    override fun reject(driver: DriverInCompanyWithInfo, editSuggestionId: Long): Single<Boolean> {
        return networkOperationHelper.runOrAttach(
            EditSuggestionRejectRequest(driver, editSuggestionId)
        )
    }
}
