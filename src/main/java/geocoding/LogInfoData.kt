package geocoding

/**
 * Where a fix lies for the log: its distance and direction from the nearest known place, in
 * miles and in kilometres (for example "3 mi NE Springfield, IL").
 */
data class LogInfoData(
    val locationDescription: String?,
    val metricLocationDescription: String?
)
