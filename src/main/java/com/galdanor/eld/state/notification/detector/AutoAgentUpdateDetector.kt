package com.galdanor.eld.state.notification.detector

import com.galdanor.eld.R
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.notification.Notification
import io.reactivex.Observable
import time.Clock

/**
 * Tells the driver when the connected ELD and the app speak protocols that do not fit: the app or
 * the ELD's firmware must be updated.
 */
class AutoAgentUpdateDetector(private val autoAgentController: AutoAgentController) : NotificationDetector {
    override fun observeNotifications(): Observable<List<Notification>> =
        autoAgentController.getConnectionStateSubject().map { snapshot ->
            if (snapshot.state != AutoAgentController.State.CONNECTED_INVALID_PROTOCOL) return@map emptyList<Notification>()
            val message = when (autoAgentController.getProtocolState()) {
                AutoAgentController.ProtocolState.NEED_UPDATE_APP -> R.string.p6_update_required_message
                AutoAgentController.ProtocolState.NO_NEED_UPDATE -> return@map emptyList<Notification>()
                else -> R.string.p6_firmware_update_required_message
            }
            listOf(Notification.Builder().setTitleResId(R.string.p6_update_required_title).setMessageResId(message)
                .setTimestamp(Clock.now()).build())
        }.distinctUntilChanged()
}
