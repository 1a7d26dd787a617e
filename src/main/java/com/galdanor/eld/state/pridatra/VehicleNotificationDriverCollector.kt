/*
 * Collector wrapper that casts each value to DriverManager.DriverState and emits its driver,
 * including null; a value of another type throws ClassCastException.
 */
package com.galdanor.eld.state.pridatra

import com.galdanor.eld.state.DriverManager
import app.eld.model.DriverInCompanyWithInfo as Driver
import kotlinx.coroutines.flow.FlowCollector

@Suppress("RedundantSuspendModifier")
class VehicleNotificationDriverCollector<in T>(
    private val collector: FlowCollector<Driver?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as DriverManager.DriverState).driver)
    }
}
