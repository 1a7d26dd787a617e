/*
 * Fetches the Firebase Messaging registration token by suspending on its Task and returns null
 * after logging any failure.
 */
package com.galdanor.eld.state.push

import logging.Logger
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.CancellationException
import kotlinx.coroutines.tasks.await

object PushNotificationsPlatformHelperImpl {
    suspend fun getToken(): String? =
        try {
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops.
            if (e is CancellationException) {
                throw e
            }
            Logger.error("FirebasePushPlatformHelper", e)
            null
        }
}
