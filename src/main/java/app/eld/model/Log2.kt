package app.eld.model

/**
 * A driver's daily log: the stored Log row together with the rows it refers to, the previous duty
 * status and special events and the edit suggestion. The three relations are filled in after
 * construction when the log is read.
 */
class Log2(
    id: Long,
    driverId: Long,
    companyId: Long,
    webId: Long?,
    startDateTime: Long,
    endDateTime: Long,
    terminalTimeZoneId: Long,
    trailerNumbers: String?,
    shippingDocumentNumber: String?,
    prevDutyStatusEventId: String?,
    prevSpecialStatusEventId: String?,
    editSuggestionId: Long?,
    isCertified: Boolean,
    certificationVersion: Long?,
    changeVersion: Long?,
    isSynced: Boolean,
    syncTimestamp: Long?,
    logInfoVersion: Long
) : EventDraft(
    id, driverId, companyId, webId, startDateTime, endDateTime, terminalTimeZoneId,
    trailerNumbers, shippingDocumentNumber, prevDutyStatusEventId, prevSpecialStatusEventId,
    editSuggestionId, isCertified, certificationVersion, changeVersion, isSynced, syncTimestamp,
    logInfoVersion
) {
    var prevDutyStatusEvent: Event2? = null

    var prevSpecialStatusEvent: Event2? = null

    var editSuggestion: DriverEldBatch? = null

    /** The log's period under the names the screens read. */
    val startTime: Long get() = startDateTime

    val endTime: Long get() = endDateTime
}
