/*
 * Pairs a picker id with a measurement system and its display string.
 */
package com.galdanor.eld.ui.settings.eld

import androidx.annotation.StringRes
import com.galdanor.eld.repository.MeasurementSystem

data class MeasurementDictionary(
    val id: Long,
    val measurementSystem: MeasurementSystem,
    @StringRes
    val desc: Int
)
