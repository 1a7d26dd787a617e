/*
 * Uploads the Firebase push token for the current driver, skipping the upload when that driver
 * already received it. Sends are triggered when internet becomes available, when a driver state
 * carries a driver, and by onTokenUpdated. token and lastSentId are plain fields shared by these
 * coroutines.
 */
package com.galdanor.eld.state.push

import logging.Logger
import app.backpress.AppLogger
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.NetworkStateSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

class PushTokenManager(
    private val networkState: NetworkStateSource,
    private val driverManager: DriverManager,
    private val eldServer: EldServer,
) {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private var token: String? = null
    /**
     * Driver id of the last successful upload; null forces the next send.
     */
    private var lastSentId: Long? = null

    init {
        scope.launch {
            networkState.networkStates
                .asFlow()
                .filter { it == "NetworkState.INTERNET_AVAILABLE" }
                .onEach {
                    // A token is fetched only when none is held yet; a failed fetch leaves it
                    // null.
                    if (token == null) {
                        token = PushNotificationsPlatformHelperImpl.getToken()
                        lastSentId = null
                    }
                    sendToken(driverManager.currentDriver)
                }.launchIn(this)

            driverManager.driverStates
                .asFlow()
                .onEach { state ->
                    state.driver?.let {
                        // Cleared for every emission, so the same driver receives the token again.
                        lastSentId = null
                        sendToken(it)
                    }
                }.launchIn(this)
        }
    }

    fun onTokenUpdated(newToken: String) {
        Logger.info("PushTokenManager", "New Notification Token received.")
        token = newToken
        lastSentId = null
        scope.launch { sendToken(driverManager.currentDriver) }
    }

    private suspend fun sendToken(driver: DriverInCompanyWithInfo?) {
        // Without a token or a driver nothing is sent; a later trigger retries.
        val currentToken = token ?: return
        driver ?: return

        val currentDriverId = driver.infoId
        // Skip if the token was already sent for this driver
        if (lastSentId == currentDriverId) return

        try {
            eldServer.fileApi.uploadLogPart(currentDriverId, currentToken)
            lastSentId = currentDriverId
        } catch (e: Exception) {
            AppLogger.getLogger().error("PushTokenManager", e)
            // Clearing after a failure lets the next trigger retry.
            lastSentId = null
        }
    }

    companion object
}
