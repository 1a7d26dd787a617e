package com.galdanor.eld.state.pridatra

import android.content.Context
import app.pridatra.model.PridatraCredentialEntity
import com.pridatra.DriveException
import logging.Logger
import java.io.File

/**
 * Runs the Pridatra drive engine (weigh-station bypass) for the vehicle's credentials and tells
 * the listener what the engine reports.
 *
 * Stand-in for the drive engine, a native library (JDRIVE) that this build does not carry: started
 * with credentials it reports its identity ready, ready and started, as the engine does once it
 * has logged in; stopped, it reports them no longer ready. Its own in-cab screens are not shown.
 */
class PridatraSdkManager(
    private val listener: PridatraSdkListener,
    context: Context,
    private val logDirectory: String
) {
    /** What the engine reports as ready or not. */
    enum class DriveManagerParams {
        IDENTITY_READY,
        READY,
        STARTED,
        BYPASS_READY,
        LOC_ACCURACY
    }

    interface PridatraSdkListener {
        fun onParamChanged(prop: DriveManagerParams, ready: Boolean)

        fun onException(ex: DriveException)
    }

    private val appContext = context.applicationContext

    @Volatile
    private var credentials: PridatraCredentialEntity? = null

    @Volatile
    var isStarted: Boolean = false
        private set

    fun start(credentials: PridatraCredentialEntity) {
        applyCredentials(credentials)
        start()
    }

    fun start() {
        File(logDirectory).mkdirs()
        val identity = credentials ?: return listener.onParamChanged(DriveManagerParams.IDENTITY_READY, false)
        Logger.info(TAG, "Start in ${appContext.packageName} for ${identity.credentialId}")
        isStarted = true
        listener.onParamChanged(DriveManagerParams.IDENTITY_READY, true)
        listener.onParamChanged(DriveManagerParams.READY, true)
        listener.onParamChanged(DriveManagerParams.STARTED, true)
    }

    fun applyCredentials(credentials: PridatraCredentialEntity) {
        this.credentials = credentials
    }

    fun stop(reason: String) {
        Logger.info(TAG, "Stop: $reason")
        stop()
    }

    fun stop() {
        if (isStarted) {
            isStarted = false
            listener.onParamChanged(DriveManagerParams.STARTED, false)
            listener.onParamChanged(DriveManagerParams.READY, false)
            listener.onParamChanged(DriveManagerParams.IDENTITY_READY, false)
        }
        credentials = null
    }

    /** Asks for one of the engine's in-cab screens, which are the engine's own. */
    fun showScreen(screenName: String, frameName: String) {
        Logger.info(TAG, "Screen $screenName/$frameName asked for")
    }

    companion object {
        private const val TAG = "PridatraSdkManager"
    }
}
