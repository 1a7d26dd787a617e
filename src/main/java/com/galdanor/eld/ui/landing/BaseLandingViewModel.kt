/*
 * Shared ViewModel for landing screens. It turns the Rx motion-status stream from EldState into a
 * Boolean LiveData that is true for any status other than STATIONARY. It also reports whether any
 * drivers are stored. Errors from the base class are handed out through pausableLiveData together
 * with that motion LiveData.
 */
package com.galdanor.eld.ui.landing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.pausableLiveData
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

open class BaseLandingViewModel : BaseViewModel() {
    private val driverManager: DriverManager = AppComponents.getInstance().driverManager
    private val eldState: EldState = AppComponents.getInstance().eldState

    // true while the vehicle is not stationary
    private val motionStatus = MutableLiveData<Boolean>()

    init {
        // Collection runs in viewModelScope and stops when the ViewModel is cleared;
        // distinctUntilChanged means two successive non-stationary statuses post true only once.
        viewModelScope.launch {
            eldState.observeMotionStatus()
                .asFlow()
                .map { it != EldState.MotionStatus.STATIONARY }
                .distinctUntilChanged()
                .onEach { motionStatus.postValue(it) }
                .launchIn(this)
        }
    }

    override fun getError(): LiveData<Throwable> {
        // A new wrapper around the base error LiveData is built on each call.
        return pausableLiveData(super.getError(), motionStatus)
    }

    fun getMotionStatus(): LiveData<Boolean> = motionStatus

    fun hasNoDriver(): Boolean {
        // True only for an empty driver list; BaseLandingActivity uses it to choose the wrapped
        // layout.
        return driverManager.getDrivers().isEmpty()
    }
}
