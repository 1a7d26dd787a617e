package geocoding

import com.galdanor.eld.repository.MeasurementSystem

/**
 * Where a fix lies for the log: its distance and direction from the nearest known place, in
 * miles and in kilometres (for example "3 mi NE Springfield, IL").
 */
data class LogInfoData(
    val locationDescription: String?,
    val metricLocationDescription: String?
) {
    /**
     * The description in the driver's measurement system, or the other one when that is missing.
     */
    fun format(measurementSystem: MeasurementSystem): String? =
        if (measurementSystem == MeasurementSystem.METRIC) metricLocationDescription ?: locationDescription
        else locationDescription ?: metricLocationDescription
}
