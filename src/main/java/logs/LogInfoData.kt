package logs

/**
 * The company whose logs are looked at and the time (start of the looked-at days) they are read
 * from; companyId is null while no company is chosen.
 */
data class LogInfoData(val companyId: Long?, val timeKey: Long)
