package com.galdanor.eld.state

import kotlinx.coroutines.CoroutineScope
import driver.DriverData

/**
 * This action updates the driver data in the [DriverManager].
 */
internal class DriverManagerRefreshDriverProfileClosure2x1(
    private val manager: DriverManager,
    private val driverData: DriverData
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // The scope argument is unused; the update runs in the caller's coroutine.
        manager.applyDriverData(driverData)
    }
}
