/*
 * Holds a driver log's header values for editing. The secondary constructor fills it from a
 * LogMappedEntity, taking id from logId and shippingDocumentNumber from shipmentNumber, while the
 * caller supplies terminalTimeZoneId.
 */
package app.eld.model

/**
 * A draft built from an entity starts synced and uncertified, with no edit suggestion,
 * certification version or change version, and with syncTimestamp set to lastUpdateTime.
 */
open class EventDraft(
    val id: Long,
    val driverId: Long,
    val companyId: Long,
    val webId: Long?,
    val startDateTime: Long,
    val endDateTime: Long,
    val terminalTimeZoneId: Long,
    var trailerNumbers: String?,
    var shippingDocumentNumber: String?,
    var prevDutyStatusEventId: String?,
    var prevSpecialStatusEventId: String?,
    var editSuggestionId: Long?,
    var isCertified: Boolean,
    var certificationVersion: Long?,
    var changeVersion: Long?,
    var isSynced: Boolean,
    var syncTimestamp: Long?,
    var logInfoVersion: Long
) {
    // Copies the source values; the remaining local fields start at their initial values.
    constructor(e: LogMappedEntity, terminalTimeZoneId: Long) : this(
        e.logId, e.driverId, e.companyId,
        e.webId, e.startDateTime, e.endDateTime, terminalTimeZoneId,
        e.trailerNumbers, e.shipmentNumber, e.prevDutyEventUuid, e.prevDutySpecialEventUuid,
        null, false, null,
        null, true, e.lastUpdateTime,
        e.logInfoVersion
    )
}
