/*
 * Requests a vehicle-change sync for every value received, whether the optional is empty or not.
 */
package com.galdanor.eld.state.datasync

import com.galdanor.common.utils.OptionalValue

internal class DataSyncManagerClosure1x6(
    private val manager: DataSyncManager
) : suspend (OptionalValue<String>) -> Unit {

    override suspend fun invoke(value: OptionalValue<String>) {
        manager.requestSync("change vehicle.")
    }
}
