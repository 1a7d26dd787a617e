/*
 * Reacts to a started flag: on true it starts the SDK and launches every observer in one new
 * supervisor scope, and on false it tears that scope down, stops the SDK and clears the VIN.
 */
package com.galdanor.eld.state.pridatra

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

internal class PridatraManagerClosure1x2(private val manager: PridatraManager) : suspend (Boolean) -> Unit {
    override suspend fun invoke(started: Boolean) {
        if (started) {
            manager.sdkManager.start()
            // A fresh scope replaces the previous one, which is cancelled
            CoroutineScope(SupervisorJob() + Dispatchers.Default).let { newScope ->
                manager.scopeRef.getAndSet(newScope)?.cancel()
                // All starters share newScope, so the next start or stop cancels them together,
                // and SupervisorJob keeps one failing child from cancelling its siblings.
                manager.startObserveLastConnectedVehicle(newScope)
                manager.startCredentialsAndVehicleObserving(newScope)
                manager.startStatusUpdateLogic(newScope)
                manager.startVehicleUpdateLogic(newScope)
                manager.startSdkLogic(newScope)
                manager.startVehicleNotificationLogic(newScope)
            }
        } else {
            // Nulling scopeRef means a later start has no stale scope to cancel; observers end
            // before the SDK stops.
            manager.scopeRef.getAndSet(null)?.cancel()
            manager.sdkManager.stop()
            manager.updateVin(null)
        }
    }
}
