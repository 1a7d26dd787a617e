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
 * Stand-in: the engine is a native library (JDRIVE) that this build does not carry, so start()
 * keeps the credentials and reports at once that the engine cannot run on this platform; the
 * manager then shows the bypass as not started with an internal error. Nothing else is faked.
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
        Logger.info(TAG, "Start requested in ${appContext.packageName}; the drive engine is not part of this build")
        isStarted = false
        listener.onParamChanged(DriveManagerParams.IDENTITY_READY, false)
        listener.onException(DriveException("{\"paramName\":\"WRONG_PLATFORM\",\"type\":\"SDK_FAIL\"}"))
    }

    fun applyCredentials(credentials: PridatraCredentialEntity) {
        this.credentials = credentials
    }

    fun stop(reason: String) {
        Logger.info(TAG, "Stop: $reason")
        stop()
    }

    fun stop() {
        isStarted = false
        credentials = null
    }

    /** Shows one of the engine's screens; there is none without the engine. */
    fun showScreen(screenName: String, frameName: String) {
        Logger.info(TAG, "Screen $screenName/$frameName not shown: the drive engine is not running")
    }

    companion object {
        private const val TAG = "PridatraSdkManager"
    }
}
