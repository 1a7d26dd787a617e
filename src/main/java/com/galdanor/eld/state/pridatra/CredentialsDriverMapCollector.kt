/*
 * Maps each driver-state update to the driver object it holds and forwards only that downstream;
 * nothing is filtered, buffered or dropped.
 */
package com.galdanor.eld.state.pridatra

import com.galdanor.eld.state.DriverManager
import app.eld.model.DriverInCompanyWithInfo
import kotlinx.coroutines.flow.FlowCollector

class CredentialsDriverMapCollector(
    private val downstream: FlowCollector<DriverInCompanyWithInfo>,
) : FlowCollector<DriverManager.DriverState> {
    override suspend fun emit(value: DriverManager.DriverState) {
        downstream.emit(value.driver)
    }
}
