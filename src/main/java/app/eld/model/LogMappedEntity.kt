package app.eld.model

/**
 * A log as received from the server, with the previous duty status and special events that came
 * with it. lastUpdateTime is the local time of the download; terminalTimeZoneId is the company's,
 * set by the sync.
 */
class LogMappedEntity(
    val logId: Long,
    val driverId: Long,
    val companyId: Long,
    val webId: Long?,
    val startDateTime: Long,
    val endDateTime: Long,
    val lastUpdateTime: Long,
    val trailerNumbers: String?,
    val shipmentNumber: String?,
    val prevDutyEventUuid: String?,
    val prevDutySpecialEventUuid: String?,
    val logInfoVersion: Long
) {
    var dutyEvent: Event2? = null

    var specialEvent: Event2? = null

    var terminalTimeZoneId: Long? = null
}
