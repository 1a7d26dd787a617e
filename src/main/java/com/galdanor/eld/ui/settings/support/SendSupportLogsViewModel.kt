/*
 * Holds the state of the send-logs screen: the validated reference field, the current SupportMode,
 * the result status, and the loading and error state from BaseViewModel. sendLogs validates the
 * field, calls supportManager on the IO scheduler, receives the result on the main thread, and
 * publishes either a status or an error. registerTap counts rapid taps to switch modeState to
 * Extended. The single subscription is disposed in onCleared.
 */
package com.galdanor.eld.ui.settings.support

import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.backpress.AppLogger
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.support.LogPreparationStatus
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.android.schedulers.AndroidSchedulers
import time.Clock
import validation.PrintableCharsValidator
import validation.RequiredFieldValidator

class SendSupportLogsViewModel : BaseViewModel() {
    private val driverManager = AppComponents.instance.driverManager
    private val logSender = AppComponents.instance.supportManager
    private var lastTapTime = 0L
    private var tapCount = 0

    private fun now() = Clock.now()

    /**
     * The activity turns maxLength into the input's length filter.
     */
    sealed class SupportMode(val maxLength: Int) {
        data object Base : SupportMode(10)
        data object Extended : SupportMode(24)
    }

    /**
     * Starts in Base, so the activity's first observation applies base mode.
     */
    val modeState = MutableLiveData<SupportMode>(SupportMode.Base)

    // Five taps, each less than 1.5 s after the previous one, unlock the extended mode.
    fun registerTap() {
        // Trace: taps at 0, 1.0, 2.2, 3.0 and 4.4 s give counts 0, 1, 2, 3 and 4, which unlocks
        // extended mode. Any gap of 1.5 s or more resets the count to 0.
        if (now() - lastTapTime < 1500) {
            tapCount++
        } else {
            tapCount = 0
        }
        lastTapTime = now()
        // The check is for exactly 4, so later taps past that do not set the mode again.
        if (tapCount == 4) modeState.value = SupportMode.Extended
    }

    val logStatus = ClearableLiveData<LogPreparationStatus>()

    /**
     * Starting with an already disposed value lets onCleared dispose it even if no send ever ran.
     */
    private var subscription: Disposable = Disposables.disposed()

    override fun onCleared() {
        super.onCleared()
        subscription.dispose()
    }

    val refNumberField = FormField(
        listOf(RequiredFieldValidator(R.string.settings_support_logs_validation), PrintableCharsValidator())
    )

    fun sendLogs(refNumber: String) {
        // If validation fails, no request is made and loading is never set.
        if (!refNumberField.validate()) return
        // When there is no current driver, a null infoId is passed.
        subscription = logSender.getPreparationStatus(refNumber, driverManager.currentDriver?.infoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Both setLoading calls sit below observeOn. This one runs on the thread that
                // subscribes, and doFinally runs after success, error or disposal.
                setLoading(true)
            }
            .doFinally {
                setLoading(false)
            }
            .subscribe(this::onSendSuccess, this::onSendError)
    }

    private fun onSendSuccess(status: LogPreparationStatus) {
        Logger.info(TAG, "Send internal logs was successful.")
        // The activity turns this status into its message with an OK action.
        logStatus.value = status
    }

    private fun onSendError(t: Throwable) {
        AppLogger.get().error(TAG, "Couldn't send internal logs.", t)
        // The activity attaches showActivityErrorDialog to this view model to surface errors set
        // here.
        setError(t)
    }

    companion object {
        private const val TAG = "SendSupportLogsViewModel"
    }
}
