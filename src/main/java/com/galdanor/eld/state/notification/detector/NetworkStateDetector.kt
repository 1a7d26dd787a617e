package com.galdanor.eld.state.notification.detector

import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.notification.Notification
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import time.Clock

/**
 * Tells the driver when the server is down for maintenance or asks for a newer app.
 */
class NetworkStateDetector(private val server: EldServer) : NotificationDetector {
    override fun observeNotifications(): Observable<List<Notification>> =
        server.getOperationStateFlow().asObservable().map { state ->
            val (title, message) = when (state) {
                EldServer.NetworkOperationState.MAINTENANCE -> R.string.p6_server_maintenance_title to R.string.p6_server_maintenance_message
                EldServer.NetworkOperationState.UPDATE_REQUIRED -> R.string.p6_update_required_title to R.string.p6_update_required_message
                else -> return@map emptyList<Notification>()
            }
            listOf(Notification.Builder().setTitleResId(title).setMessageResId(message).setTimestamp(Clock.now()).build())
        }
}
