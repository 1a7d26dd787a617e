/*
 * Drives the splash screen: it loads version-support data when created, starts application
 * initialization on request and republishes the initialization state flow as LiveData. Readiness
 * combines the finished event with whether version-support data is still present, and
 * setManualMode clears that data. Automatic start waits one second before calling initialize,
 * while manual start calls it at once.
 */
package com.galdanor.eld.ui.landing.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.galdanor.appcomponents.ui.AndroidVersionSupportViewData
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.init.ApplicationInitialization
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.pausableLiveData
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class SplashViewModel : BaseViewModel() {

    private val eldState: EldState = AppComponents.getInstance().eldState
    private val applicationInitialization: ApplicationInitialization = AppComponents.getInstance().initialization

    private val errorLiveData = SingleLiveEvent<Throwable?>()
    private val initFinished = SingleLiveEvent<Boolean>()
    private val initState =
        MutableLiveData<ApplicationInitialization.InitializationState?>()
    private val versionSupport = MutableLiveData<AndroidVersionSupportViewData?>()
    /**
     * compareAndSet lets only the first initApp call subscribe to the flow, but every call still
     * goes on to run initialize.
     */
    private var initStarted = AtomicBoolean(false)

    init {
        versionSupport.value = SplashVersionSupport.supportViewData()
    }

    fun observeReady(): LiveData<Boolean> =
        pausableLiveData(initFinished, versionSupport.map { it != null })

    fun setManualMode(manualMode: Boolean) {
        SplashVersionSupport.saveSplashState(manualMode)
        versionSupport.value = null
    }

    fun getVersionSupport(): MutableLiveData<AndroidVersionSupportViewData?> = versionSupport

    fun getInitState(): MutableLiveData<ApplicationInitialization.InitializationState?> = initState

    fun observeErrors(): LiveData<Throwable?> = errorLiveData

    fun isEldPending(): Boolean = eldState.isPending

    fun initAutomatically() = initApp(false)

    fun initManually() = initApp(true)

    private fun initApp(manual: Boolean) {
        // The network state is started on every call, before the coroutine is launched.
        AppComponents.getInstance().networkState.start()
        viewModelScope.launch {
            // The state flow is subscribed to only once per view model
            if (initStarted.compareAndSet(false, true)) {
                // launchIn(this) runs the collector as a child of this launched coroutine, so it
                // is cancelled together with viewModelScope.
                applicationInitialization.stateFlowPublic
                    .onEach { state ->
                        when (state) {
                            // Initialized only fires the one-shot finished event and is never
                            // written to initState.
                            ApplicationInitialization.InitializationState.Initialized ->
                                initFinished.value = true
                            else -> {
                                initState.value = state
                                // An error state is published as state and also sent as a one-shot
                                // error carrying its reason.
                                if (state is ApplicationInitialization.InitializationState.Error) {
                                    errorLiveData.value = state.reason
                                }
                            }
                        }
                    }
                    .launchIn(this)
            }
            if (!manual) {
                delay(1000)
            }
            applicationInitialization.initialize()
        }
    }
}
