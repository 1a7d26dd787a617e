/*
 * Holds a driver's latest HOS result in a state flow. getCurrentResult recomputes it through the
 * shared calculator up to the current clock time, records that time as lastUpdate and publishes
 * the value to resultFlow observers.
 */
package com.galdanor.eld.state.hos

import app.eld.model.DriverInCompanyWithInfo
import hos.calculator2.HosResult
import hos.calculator2.HosRules
import kotlinx.coroutines.flow.MutableStateFlow
import time.Clock

class HosResultState(
    val driver: DriverInCompanyWithInfo,
    val hosRules: HosRules,
    hosResult: HosResult,
    private var lastUpdate: Long,
    private val calculator: HosCalculator
) {
    val resultFlow: MutableStateFlow<HosResult> = MutableStateFlow(hosResult)

    fun getCurrentResult(): HosResult {
        synchronized(this) {
            val currentTime = Clock.now()
            lastUpdate = currentTime
            resultFlow.value = calculator.calculateUpTo(currentTime)
        }
        return resultFlow.value
    }
}
