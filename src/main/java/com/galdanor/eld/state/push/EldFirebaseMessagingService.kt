/*
 * Receives Firebase Cloud Messaging callbacks and hands them to a PushNotificationHandler built
 * from shared application components. Every dependency is read from AppComponents when the service
 * object is constructed, so those components must exist before the platform creates the service.
 * Incoming messages pass only their data map, with the service as context, and refreshed tokens go
 * to the same handler. onDestroy cancels the service's coroutine scope after the base cleanup.
 */
package com.galdanor.eld.state.push

import logging.Logger
import app.alerts.AlertManager
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.pridatra.PridatraManager
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.eld.state.notification.NotificationManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class EldFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = "EldFirebaseMessagingService"

    private val driverManager: DriverManager = AppComponents.getInstance().driverManager
    private val pushTokenManager: PushTokenManager = AppComponents.getInstance().pushTokenManager
    private val notificationManager: NotificationManager = AppComponents.getInstance().notificationManager
    private val applicationLifecycleManager: ApplicationLifecycleManager =
        AppComponents.getInstance().lifecycleManager
    private val appSettings: AlertManager = AppComponents.getInstance().statusLogger
    private val pridatraManager: PridatraManager = AppComponents.getInstance().pridatraManager
    private val eldState: EldState = AppComponents.getInstance().eldState
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val pushHandler =
        PushNotificationHandler(
            driverManager,
            pushTokenManager,
            applicationLifecycleManager,
            notificationManager,
            appSettings,
            pridatraManager,
            eldState,
        )

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Logger.info(TAG, "Push notification is received")
        // Only the data payload is forwarded; a message without data entries arrives as an empty
        // map.
        pushHandler.handleMessage(this, message.data)
    }

    override fun onNewToken(token: String) {
        // Token refreshes go through the handler rather than straight to PushTokenManager.
        pushHandler.onNewToken(token)
    }
}
