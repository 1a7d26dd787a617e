/*
 * Suspend callback that syncs notifications for the manager's current driver, returning early when
 * getCurrentDriver yields null.
 */
package com.galdanor.eld.state.notification

internal class NotificationManagerClosure1x3(
    private val manager: com.galdanor.eld.state.notification.NotificationManager
) : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) {
        val currentDriver = manager.driverManager.getCurrentDriver() ?: return
        manager.syncNotifications(currentDriver)
    }
}
