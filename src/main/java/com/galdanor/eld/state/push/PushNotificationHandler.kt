/*
 * Receives push payloads as string maps, turns them into typed notifications and decides whether
 * and how to present them. handleMessage runs a chain of early returns: missing type, unsupported
 * type, driver mismatch and company mismatch. It then asks NotificationManager to sync for the
 * driver. In the foreground it shows an in-app alert only for the selected driver; otherwise it
 * posts a system notification whose tap goes through PushNotificationHandlerActivity. Wording
 * comes from when expressions over NotificationType with no else branch, and these cover only the
 * two Pridatra bypass outcomes.
 */
package com.galdanor.eld.state.push

import alerts.Alert
import app.alerts.AlertManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.galdanor.eld.R
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.pridatra.PridatraManager
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.eld.state.notification.NotificationManager
import com.galdanor.eld.state.push.NotificationType.PRIDATRA_BYPASS_REQUEST_ACCEPTED
import com.galdanor.eld.state.push.NotificationType.PRIDATRA_BYPASS_REQUEST_REJECTED
import com.galdanor.eld.state.push.entity.PushNotification
import com.galdanor.eld.state.push.entity.pridatra.PridatraBypassRequestNotification
import com.galdanor.eld.state.systemnotifications.NotificationBuilderFactory
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.landing.notifications.PushNotificationHandlerActivity
import com.galdanor.eld.ui.notification.NotificationsActivity
import app.eld.model.DriverInCompanyWithInfo
import java.util.UUID
import logging.Logger

/**
 * Keeps no mutable state of its own; each decision reads the current values from the injected
 * managers and EldState at call time.
 */
class PushNotificationHandler(
    private val driverManager: DriverManager,
    private val pushTokenManager: PushTokenManager,
    private val applicationLifecycleManager: ApplicationLifecycleManager,
    private val notificationManager: NotificationManager,
    private val alertManager: AlertManager,
    private val pridatraManager: PridatraManager,
    private val eldState: EldState
) {
    private val tag: String = "PushNotificationHandler"

    /**
     * Every rejection path logs and returns without throwing, so the caller never learns that a
     * payload was dropped. A payload lacking the type key never reaches NotificationFactory.
     */
    fun handleMessage(context: Context, message: Map<String, String>) {
        if (!message.containsKey("type")) {
            Logger.warn(tag, "Push notification ignored: notification has bad data")
            return
        }

        val notification = NotificationFactory.create(message)
        if (notification == null) {
            Logger.warn(
                tag,
                "Push notification ignored: notification type ${message["type"]} is not supported"
            )
            return
        }

        // Null when no loaded driver's infoId equals the notification's driverId; the foreground
        // selected-driver comparison still uses this value.
        val driver: DriverInCompanyWithInfo? =
            driverManager.drivers.firstOrNull { driverInfo -> driverInfo.infoId == notification.driverId }
        val lastActiveDriverId = driverManager.lastActiveDriverId
        // The last-active-driver check applies only when no drivers are loaded. Example: drivers
        // empty, lastActiveDriverId 7, notification.driverId 9, so the push is ignored. With any
        // driver loaded, the same ids pass this step.
        if (driverManager.drivers.isEmpty() && lastActiveDriverId != notification.driverId) {
            Logger.info(
                tag,
                "Push notification ignored: notification has driverId ${notification.driverId}" +
                        " but last active driver id is $lastActiveDriverId"
            )
            return
        }

        // Company is compared against the app-wide EldState rather than the matched driver, so
        // this check runs even when driver is null.
        if (eldState.companyId != notification.companyId) {
            Logger.info(
                tag,
                "Push notification ignored: notification has company ${notification.companyId} but driver" +
                        " company is ${driver?.companyId}"
            )
            return
        }

        //refresh notifications
        val driverInCompany: DriverInCompanyWithInfo? = driverManager.getDriver(notification.driverId)
        // Syncing happens before the foreground/background split, so it still runs when the
        // foreground path later drops the alert.
        if (driverInCompany != null) {
            notificationManager.syncNotificationsWhenPossible(driverInCompany)
        }

        if (applicationLifecycleManager.isForeground()) {
            // Compares the looked-up driver with the selected one by equality. If no driver
            // matched and none is selected, both are null and the alert is still shown.
            if (driver != driverManager.selectedDriver) {
                Logger.info(
                    tag,
                    "Push notification foreground ignored:" +
                            " driver ${notification.driverId} is not selected driver"
                )
                return
            }

            showForegroundAlert(context, notification)
        } else {
            showNotification(context, notification)
        }
    }

    /**
     * Forwards a refreshed push token; this class keeps no copy of it.
     */
    fun onNewToken(token: String) {
        pushTokenManager.onTokenUpdated(token)
    }

    private fun showNotification(context: Context, notification: PushNotification) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager

        // The notification is built before the permission check, so string lookups and the
        // PendingIntent creation run even when nothing is posted.
        val pushNotification = buildNotification(context, notification)

        val isNotificationEnabled: Boolean = manager.areNotificationsEnabled()
        if (!isNotificationEnabled) {
            Logger.info(tag, "Can't show notification (no permissions)")
            return
        }

        // Posting under notification.notificationId means a later push with the same id replaces
        // the earlier system notification instead of adding a second one.
        manager.notify(notification.notificationId, pushNotification)
    }

    private fun showForegroundAlert(context: Context, notification: PushNotification) {
        // This when is an expression with no else, so it must cover every NotificationType. A new
        // type needs a branch here, in getContentTitle, in getContentText and in
        // createBackStackIntents.
        val alert: Alert = when (notification.type) {
            NotificationType.PRIDATRA_BYPASS_REQUEST_ACCEPTED,
            NotificationType.PRIDATRA_BYPASS_REQUEST_REJECTED -> {
                // A random request code keeps each alert's PendingIntent distinct from earlier
                // ones, so one alert's one-shot intent does not overwrite another's.
                val requestCode = UUID.randomUUID().hashCode()
                val intent = Intent(context, NotificationsActivity::class.java).apply {
                    // CLEAR_TOP with SINGLE_TOP reuses an existing NotificationsActivity in the
                    // task instead of stacking a fresh copy above it.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                // FLAG_ONE_SHOT lets the intent be sent once, and FLAG_IMMUTABLE keeps whoever
                // sends it from filling in the intent.
                val pendingIntent: PendingIntent = PendingIntent.getActivity(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )

                val message: String = if (notification.type == NotificationType.PRIDATRA_BYPASS_REQUEST_ACCEPTED) {
                    // The cast holds only while both Pridatra types are created as
                    // PridatraBypassRequestNotification; any other class throws
                    // ClassCastException.
                    context.resources.getString(R.string.pridatra_bypass_request_accepted_alert, (notification as PridatraBypassRequestNotification).vehicleName)
                } else {
                    context.resources.getString(R.string.pridatra_bypass_request_rejected_alert, (notification as PridatraBypassRequestNotification).vehicleName)
                }

                Alert.NotificationBuilder()
                    .setMessage(message)
                    .setType(2)
                    .setPendingIntent(pendingIntent)
                    .build()
            }
        }

        // A vehicle update is requested only when the driver is found, and it is requested before
        // the alert is queued; the alert is added either way.
        driverManager.getDriver(notification.driverId)?.let { pridatraManager.requestVehicleUpdate(it) }
        alertManager.addAlert(alert)
    }

    private fun buildNotification(context: Context, notification: PushNotification): Notification {
        // The channel is taken from the notification type, so every notification of one type lands
        // on the same channel.
        val systemNotificationBuilder = NotificationBuilderFactory(context).create(notification.type.channel)
        val pendingIntent: PendingIntent = PushNotificationHandlerActivity.newIntent(context, notification)
        val contentTitle: String = getContentTitle(context, notification)
        val contentText: String = getContentText(context, notification)

        // BigTextStyle shows the full text when expanded, while setContentText gives the collapsed
        // line. setAutoCancel dismisses the notification once it is tapped.
        return systemNotificationBuilder
            .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            .setSmallIcon(R.drawable.ic_status_icon)
            .setColor(ContextCompat.getColor(context, R.color.green))
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
    }

    private fun getContentTitle(context: Context, notification: PushNotification): String {
        return when (notification.type) {
            PRIDATRA_BYPASS_REQUEST_ACCEPTED -> context.getString(
                R.string.pridatra_accepted_notification_title
            )
            PRIDATRA_BYPASS_REQUEST_REJECTED -> context.getString(
                R.string.pridatra_rejected_notification_title
            )
        }
    }

    private fun getContentText(context: Context, notification: PushNotification): String {
        return when (notification.type) {
            PRIDATRA_BYPASS_REQUEST_ACCEPTED -> {
                // This line is a cast used as a statement; after it, notification is smart-cast
                // for the next line, which reads stationName and vehicleName.
                notification as PridatraBypassRequestNotification
                context.getString(R.string.pridatra_bypass_request_accepted, notification.stationName, notification.vehicleName)
            }
            PRIDATRA_BYPASS_REQUEST_REJECTED -> {
                notification as PridatraBypassRequestNotification
                context.getString(R.string.pridatra_bypass_request_rejected, notification.stationName, notification.vehicleName)
            }
        }
    }

    companion object {
        /**
         * Returns the dashboard intent first and NotificationsActivity second, so when the array
         * is used as a task stack, backing out of the notifications list lands on the dashboard.
         */
        fun createBackStackIntents(context: Context, type: NotificationType): Array<Intent> = when (type) {
            PRIDATRA_BYPASS_REQUEST_ACCEPTED,
            PRIDATRA_BYPASS_REQUEST_REJECTED -> arrayOf(DashboardActivity.getIntent(context, false), Intent(context, NotificationsActivity::class.java))

        }
    }
}
