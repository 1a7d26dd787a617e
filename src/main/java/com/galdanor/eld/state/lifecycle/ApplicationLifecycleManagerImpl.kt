/*
 * Derives one application state from whether the process UI is visible and from a caller-set
 * keep-alive flag, and publishes it through a BehaviorSubject that starts at BACKGROUND. A process
 * lifecycle observer updates the visibility flag on start and stop, and setForeground updates the
 * keep-alive flag. Both paths run updateForegroundState, which picks FOREGROUND over
 * BACKGROUND_KEEP_ALIVE over BACKGROUND and then starts or stops the keep-alive service.
 */
package com.galdanor.eld.state.lifecycle

import logging.Logger
import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import io.reactivex.subjects.BehaviorSubject
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager.State

class ApplicationLifecycleManagerImpl(private val application: Application) :
    ApplicationLifecycleManager {
    private var keepApplicationAlive = false
    private var foreground = false
    /**
     * Set on the first process start and never cleared, so it gates startKeepAliveService for the
     * rest of the process.
     */
    private var wasForeground = false
    private val stateSubject =
        BehaviorSubject.createDefault(State.BACKGROUND)

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
            }

            override fun onStart(owner: LifecycleOwner) {
                // Set before the state update so that, if keep-alive was already requested, the
                // service can start on this same pass.
                wasForeground = true
                setUiForegroundState(true)
            }

            override fun onResume(owner: LifecycleOwner) {
            }

            override fun onPause(owner: LifecycleOwner) {
            }

            override fun onStop(owner: LifecycleOwner) {
                setUiForegroundState(false)
            }

            override fun onDestroy(owner: LifecycleOwner) {
            }
        })
    }

    /**
     * As a BehaviorSubject, it hands each new subscriber the latest state at once.
     */
    override fun getStateStream(): BehaviorSubject<State> =
        stateSubject

    @Synchronized
    override fun setForeground(keepApplicationAlive: Boolean) {
        this.keepApplicationAlive = keepApplicationAlive
        updateForegroundState()
    }

    override fun isForeground(): Boolean {
        return stateSubject.value == State.FOREGROUND
    }

    /**
     * Visibility wins over keep-alive: foreground=true with keepApplicationAlive=true yields
     * FOREGROUND, yet the service still starts because the branch below checks only the flag.
     */
    private fun updateForegroundState() {
        Logger.log(TAG, "Calculate foreground state. isForeground = $foreground keepApplicationAlive = $keepApplicationAlive wasForeground = $wasForeground")
        setState(
            when {
                foreground -> State.FOREGROUND
                keepApplicationAlive -> State.BACKGROUND_KEEP_ALIVE
                else -> State.BACKGROUND
            }
        )

        if (keepApplicationAlive) {
            startKeepAliveService()
        } else {
            stopKeepAliveService()
        }
    }

    @Synchronized
    private fun setState(state: State) {
        // An unchanged state is not emitted again, so subscribers see only transitions.
        if (state != stateSubject.value) {
            Logger.log(TAG, String.format("Application state changed to %s", state.name))
            stateSubject.onNext(state)
        }
    }

    @Synchronized
    private fun setUiForegroundState(foreground: Boolean) {
        Logger.log(TAG, "Ui foreground state = $foreground")
        this.foreground = foreground
        updateForegroundState()
    }

    // The service is only started once the UI has been in the foreground at least once.
    @SuppressLint("WakelockTimeout")
    private fun startKeepAliveService() {
        if (wasForeground) {
            Logger.log(TAG, "startKeepAliveService")
            application.startForegroundService(KeepAliveService.createIntent(application))
        }
    }

    private fun stopKeepAliveService() {
        Logger.log(TAG, "stopKeepAliveService")
        application.stopService(KeepAliveService.createIntent(application))
    }

    companion object {
        private const val TAG = "ApplicationLifecycleManager"
    }
}
