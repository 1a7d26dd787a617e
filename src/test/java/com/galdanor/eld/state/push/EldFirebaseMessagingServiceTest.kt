package com.galdanor.eld.state.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.galdanor.eld.R
import com.galdanor.eld.ui.connect.EmulatedEld.waitFor
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/**
 * Job 65: a new push token is registered on the server for the signed-in driver, and the answers
 * to a bypass request, accepted and rejected, become system notifications while the app is in the
 * background; a message for another company is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class EldFirebaseMessagingServiceTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun tokenIsRegisteredAndBypassAnswersAreNotified() {
        val driver = DemoDriver.signIn(server)
        val service = Robolectric.buildService(EldFirebaseMessagingService::class.java).create().get()

        service.onNewToken("push-token-1")
        waitFor { server.rows("drivers").any { it.getAsJsonObject("_pushDevice")?.get("token")?.asString == "push-token-1" } }

        fun message(type: String, companyId: Long?) = RemoteMessage(Bundle().apply {
            putString("type", type)
            putString("id", type)
            putString("driverId", driver.infoId.toString())
            putString("companyId", companyId.toString())
            putString("vehicleName", "TRUCK-7")
            putString("stationName", "Station 9")
        })
        service.onMessageReceived(message("BYPASS_REQUEST_ACCEPTED", driver.companyId))
        service.onMessageReceived(message("BYPASS_REQUEST_REJECTED", driver.companyId))
        service.onMessageReceived(message("BYPASS_REQUEST_ACCEPTED", 424242L))

        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(
            setOf(app.getString(R.string.pridatra_bypass_request_accepted, "Station 9", "TRUCK-7"),
                app.getString(R.string.pridatra_bypass_request_rejected, "Station 9", "TRUCK-7")),
            shadowOf(manager).allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }.toSet()
        )
        assertEquals(2, shadowOf(manager).allNotifications.size)
    }
}
