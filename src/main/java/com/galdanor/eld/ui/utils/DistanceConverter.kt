package com.galdanor.eld.ui.utils

import com.galdanor.eld.repository.MeasurementSystem

/**
 * Converts a distance in meters to the long unit of a measurement system: kilometers or miles.
 */
object DistanceConverter {
    @JvmStatic
    fun convert(meters: Double, system: MeasurementSystem): Double =
        if (system == MeasurementSystem.METRIC) meters / 1000.0 else meters / 1609.344
}
