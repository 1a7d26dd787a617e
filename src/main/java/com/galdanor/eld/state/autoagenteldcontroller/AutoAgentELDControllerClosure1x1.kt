/*
 * Suspending callback that initializes the controller's driver manager when invoked; it ignores
 * the coroutine scope it receives.
 */
package com.galdanor.eld.state.autoagenteldcontroller

import kotlinx.coroutines.CoroutineScope

internal class AutoAgentELDControllerClosure1x1(
    private val controller: AutoAgentELDController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.driverManager.initialize()
    }
}
