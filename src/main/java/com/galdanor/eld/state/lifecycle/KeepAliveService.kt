/*
 * Runs a foreground service that keeps the app running behind an ongoing notification, first a
 * generic one and then one showing the current duty status and device connection. onCreate enters
 * the foreground at once, then launches a coroutine that waits for application initialization to
 * reach Initialized before starting it. After that the coroutine combines the connection,
 * logged-in driver and duty status streams into one snapshot. Each snapshot with logged-in drivers
 * rebuilds the notification and posts it under the same id, which replaces the one already shown.
 * Destroying the service removes the notification and cancels the scope, which ends the stream
 * collection.
 */
package com.galdanor.eld.state.lifecycle

import logging.Logger
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.mapping.DutyStatus
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.init.ApplicationInitialization
import com.galdanor.eld.state.systemnotifications.NotificationBuilderFactory
import com.galdanor.eld.state.systemnotifications.NotificationChannel
import com.galdanor.eld.ui.landing.NotificationHandlerActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

class KeepAliveService : Service() {

    /**
     * One combined snapshot built from the latest value of each of the three streams in onCreate.
     */
    private data class AppState(
        val deviceConnected: Boolean,
        val hasLoggedInDrivers: Boolean,
        val dutyStatus: DutyStatus
    )
    companion object {
        private val logTag = "KeepAliveService"

        /**
         * Callers use this intent to start the service; binding is not supported.
         */
        fun createIntent(context: Context) = Intent(context, KeepAliveService::class.java)
    }

    private val notificationFactory = NotificationBuilderFactory(this)
    /**
     * Both are read from AppComponents when the service object is constructed, before onCreate
     * runs.
     */
    private val autoAgentController = AppComponents.getInstance().autoAgentController
    private val driverManager = AppComponents.getInstance().driverManager

    /**
     * Main dispatcher, so handleAppState and startForeground run on the main thread; SupervisorJob
     * keeps one failing child from cancelling the scope, and onDestroy cancels it.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Maps the app's duty status code and sub-code (DutyStatus) to a label: off duty, or personal
     * conveyance with its sub-code; sleeper; driving; on duty, or yard moves with its sub-code;
     * null or unknown codes fall back to powerin_status.
     */
    private fun getStatusTextRes(dutyStatus: Int?, dutyStatusSub: Int?): Int {
        // The sub-code matters only for off duty and on duty, so OFF_DUTY with sub-code
        // PERSONAL_CONVEYANCE gives personal_conveyance, while OFF_DUTY with any other sub-code,
        // null included, gives off_duty.
        when (dutyStatus) {
            DutyStatus.OFF_DUTY -> {
                if (dutyStatusSub == DutyStatus.PERSONAL_CONVEYANCE) return R.string.personal_conveyance
                return R.string.off_duty
            }
            DutyStatus.SLEEPER_BERTH -> {
                return R.string.sleeper
            }
            DutyStatus.DRIVING -> {
                return R.string.driving
            }
            DutyStatus.ON_DUTY -> {
                if (dutyStatusSub == DutyStatus.YARD_MOVES) return R.string.yard_moves_status_label
                return R.string.on_duty
            }
            else -> return R.string.powerin_status
        }
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Runs before any initialization work, so the service is in the foreground as soon as it
        // is created.
        startForegroundWithDefaultNotification()
        Logger.log(logTag, "onCreate")
        val initialization = AppComponents.getInstance().initialization
        // Once initialization has finished, keep the notification in sync with the app state.
        scope.launch {
            // Suspends until the state equals Initialized; no stream is subscribed before that.
            initialization.stateFlowPublic.first { it == ApplicationInitialization.InitializationState.Initialized }
            val deviceConnectedFlow =
                autoAgentController.connectionStateSubject.asFlow().map { it.state == AutoAgentController.State.CONNECTED }
            val hasLoggedInDriversFlow = driverManager.observeLoggedInDrivers().asFlow().map { it.isNotEmpty() }
            val dutyStateFlow = driverManager.observeDutyStatus().asFlow()

            // combine emits once all three flows have a value and then on every later emission
            // from any of them; launchIn(this) ties collection to this coroutine and so to scope.
            combine(
                deviceConnectedFlow,
                hasLoggedInDriversFlow,
                dutyStateFlow
            ) { deviceConnected, hasLoggedInDrivers, dutyStatus ->
                AppState(deviceConnected, hasLoggedInDrivers, dutyStatus)
            }.onEach { handleAppState(it) }.launchIn(this)
        }
        // Starts initialization; the coroutine above resumes once its state reaches Initialized.
        initialization.initialize()
    }

    private fun handleAppState(appState: AppState) {
        // With no logged-in drivers nothing is posted, so the last notification stays: the default
        // one or the previous duty status one.
        if (appState.hasLoggedInDrivers) {
            showDutyStatusNotification(appState.dutyStatus, appState.deviceConnected)
        }
    }

    private fun startForegroundWithDefaultNotification() {
        // Request codes 0 and 1 keep the open and stop intents as separate PendingIntents;
        // FLAG_UPDATE_CURRENT updates an existing one with the same code instead of making a new
        // one.
        val mainPendingIntent = PendingIntent.getActivity(
            this,
            0,
            NotificationHandlerActivity.restoreAppIntent(this),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val stopAllPendingIntent = PendingIntent.getActivity(
            this,
            1,
            NotificationHandlerActivity.stopAppIntent(this),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification =
            notificationFactory.createBuilder(NotificationChannel.GENERAL)
                .setSmallIcon(R.drawable.ic_status_bar_icon)
                .setContentTitle(getString(R.string.background_mode))
                .addAction(
                    R.drawable.ic_action_stop,
                    getString(R.string.stop_all),
                    stopAllPendingIntent
                )
                .setContentIntent(mainPendingIntent)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setOngoing(true)
                .build()

        // Id 1000 is shared with showDutyStatusNotification, so later posts replace this
        // notification.
        startForeground(1000, notification)
    }

    override fun onDestroy() {
        Logger.log(logTag, "onDestroy")
        super.onDestroy()
        // Removes the ongoing notification along with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE)
        // Stops the stream collection and any pending wait for initialization.
        scope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log(logTag, "onStartCommand(" + (intent != null) + ")")
        // START_STICKY asks the system to recreate the service after killing it, and that restart
        // may pass a null intent, which is what the log records.
        return START_STICKY
    }

    private fun showDutyStatusNotification(dutyStatus: DutyStatus, deviceConnected: Boolean) {
        // Locale.ROOT makes the uppercasing the same on every device, whatever the user's
        // language.
        val locale = Locale.ROOT
        val dutyStatusMessage = getString(
            getStatusTextRes(
                dutyStatus.statusCode(),
                dutyStatus.subStatusCode()
            )
        ).uppercase(locale)

        var computerMessage =
            getString(if (deviceConnected) R.string.on else R.string.off).uppercase(
                locale
            )
        // The uppercased ON or OFF text fills the computer_status format string.
        computerMessage = getString(R.string.computer_status, computerMessage)
        // Same request codes and intents as the default notification, so these resolve to the same
        // PendingIntents.
        val mainPendingIntent = PendingIntent.getActivity(
            this,
            0,
            NotificationHandlerActivity.restoreAppIntent(this),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val stopAllPendingIntent = PendingIntent.getActivity(
            this,
            1,
            NotificationHandlerActivity.stopAppIntent(this),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification =
            notificationFactory.createBuilder(NotificationChannel.GENERAL)
                .setSmallIcon(R.drawable.ic_status_bar_icon)
                .setContentTitle(getString(R.string.background_mode))
                .setStyle(
                    NotificationCompat.InboxStyle()
                        .addLine(
                            getString(
                                R.string.duty_status_message,
                                dutyStatusMessage
                            )
                        )
                        .addLine(
                            computerMessage
                        )
                )
                .addAction(
                    R.drawable.ic_action_stop,
                    getString(R.string.stop_all),
                    stopAllPendingIntent
                )
                .setContentIntent(mainPendingIntent)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setOngoing(true)
                .build()

        // Same id as the default notification, so each call replaces the notification already
        // shown.
        startForeground(1000, notification)
    }
}
