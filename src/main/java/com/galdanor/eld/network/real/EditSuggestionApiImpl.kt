package com.galdanor.eld.network.real

import app.eld.model.DriverInCompanyWithInfo
import model.Log
import editsuggestionrequests.EditSuggestionCheckRequest
import editsuggestionrequests.EditSuggestionPendingRequest
import editsuggestionrequests.EditSuggestionRejectRequest
import editsuggestionrequests.EditSuggestionsRequest
import editsuggestionrequests.ReassignEditSuggestionRequest
import editsuggestions.EditSuggestionsResult
import editsuggestions.ReassignResult
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.objectutils.entity.TargetDriverType
import k5.t_2

/**
 * removeDutyStatus, approveDuty and rejectDuty return a t_2 from runOrAttach, not a suspend
 * result. Callers consume the t_2 rather than awaiting a suspend call, so changing them to suspend
 * changes every caller.
 */
internal class EditSuggestionApiImpl(
    private val networkOperationHelper: NetworkOperationHelper
) : EldServer.DutyApi {
    override fun removeDutyStatus(
        driver: DriverInCompanyWithInfo,
        dutyStatusId: Long
    ): t_2<Boolean> {
        // removeDutyStatus builds an EditSuggestionCheckRequest with the same two arguments that
        // approveDuty and rejectDuty pass to their own request types.
        return networkOperationHelper.runOrAttach(
            EditSuggestionCheckRequest(
                driver,
                dutyStatusId
            )
        )
    }

    /**
     * All nine arguments go into ReassignEditSuggestionRequest in declared order. Several share
     * types (timestamp with the Long ids, dutyStatusCode with sequence), so reordering the
     * parameters compiles but sends swapped values.
     */
    override suspend fun reassignEventEditSuggestion(
        driver: DriverInCompanyWithInfo,
        log: Log,
        timestamp: Long,
        comment: String,
        dutyStatusCode: Int,
        sequence: Int,
        currentDriverType: TargetDriverType?,
        vehicleId: Long?,
        location: String?
    ): ReassignResult {
        return networkOperationHelper.runOrAttachSuspended(
            ReassignEditSuggestionRequest(
                driver,
                log,
                timestamp,
                comment,
                dutyStatusCode,
                sequence,
                currentDriverType,
                vehicleId,
                location
            )
        )
    }

    /**
     * driverId may be null, and it reaches EditSuggestionsRequest as null, alongside a separate
     * companyId.
     */
    override suspend fun getEditSuggestions(
        driver: DriverInCompanyWithInfo,
        companyId: Long,
        driverId: Long?
    ): EditSuggestionsResult {
        return networkOperationHelper.runOrAttachSuspended(
            EditSuggestionsRequest(driver, companyId, driverId)
        )
    }

    override fun approveDuty(
        driver: DriverInCompanyWithInfo,
        dutyStatusId: Long
    ): t_2<Boolean> {
        return networkOperationHelper.runOrAttach(
            EditSuggestionPendingRequest(
                driver,
                dutyStatusId
            )
        )
    }

    override fun rejectDuty(driver: DriverInCompanyWithInfo, dutyStatusId: Long): t_2<Boolean> {
        return networkOperationHelper.runOrAttach(
            EditSuggestionRejectRequest(driver, dutyStatusId)
        )
    }
}
