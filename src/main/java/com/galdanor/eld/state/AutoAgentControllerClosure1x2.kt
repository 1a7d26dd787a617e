/*
 * Suspending callback that connects the controller when the flag is true and disposes its
 * connection when it is false.
 */
package com.galdanor.eld.state

internal class AutoAgentControllerClosure1x2(
    private val controller: AutoAgentController
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isActive: Boolean) {
        if (isActive) {
            controller.connect("App state.")
        } else {
            controller.disposeConnection()
        }
    }
}
