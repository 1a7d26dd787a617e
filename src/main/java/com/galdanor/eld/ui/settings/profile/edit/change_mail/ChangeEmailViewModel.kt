/*
 * Validates and applies an email change for the current driver. changeEmail checks the field and
 * driver, asks the server whether the address is acceptable, and then fetches the duty status. If
 * that status yields a support email, the info is posted for the activity to handle. Otherwise the
 * change is applied directly on the server and in the local database, and authorization is
 * cleared. Loading is set for the whole request and any failure other than cancellation is logged
 * and passed to setError.
 */
package com.galdanor.eld.ui.settings.profile.edit.change_mail

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.backpress.AppLogger
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.objectutils.entity.ChangeEmailInfo
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.authorization.AuthEvent
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.FormField
import kotlinx.coroutines.launch
import validation.FormatValidator
import java.util.concurrent.CancellationException

class ChangeEmailViewModel : BaseViewModel() {

    private val driverManager = AppComponents.getInstance().driverManager
    private val authorizationManager = AppComponents.getInstance().authorization
    private val eldServer = AppComponents.getInstance().eldServer
    private val emailRepository = AppComponents.getInstance().database

    val inputState = FormField(listOf(FormatValidator()))
    val changeEmailInfo = MutableLiveData<ChangeEmailInfo?>()
    val closeRequest = MutableLiveData<Boolean>()

    /**
     * With no current driver there is nothing to edit, so the activity is asked to finish right
     * away.
     */
    init {
        if (driverManager.currentDriver == null) {
            closeRequest.value = true
        }
    }

    fun changeEmail(newEmail: String) {
        val driverId = driverManager.currentDriver?.infoId
        // A failed field check, or no signed-in driver, ends the call silently with loading never
        // set.
        if (!inputState.validate() || driverId == null) {
            return
        }

        viewModelScope.launch {
            try {
                setLoading(true)
                val driverStatusInfo = eldServer.authApi.getDriverStatus(driverId, newEmail)
                // A rejection is shown as a field error only when the server supplies a message;
                // otherwise the call just ends.
                if (!driverStatusInfo.isCorrect) {
                    driverStatusInfo.errorMessage?.let { message ->
                        inputState.setError { _: Context -> message }
                    }
                } else {
                    getSupportEmails(driverId, newEmail)
                }
            } catch (error: Throwable) {
                // Rethrowing lets coroutine cancellation propagate instead of being reported as an
                // error.
                if (error is CancellationException) throw error
                AppLogger.get().e(TAG, error)
                setError(error)
            } finally {
                // Runs on success, rejection and failure alike, so the spinner and input are
                // always restored.
                setLoading(false)
            }
        }
    }

    private suspend fun getSupportEmails(driverId: Long, email: String) {
        val dutyStatus = eldServer.authApi.getDutyStatus(driverId)
        val changeEmailInfo = ChangeEmailInfo(dutyStatus, email)
        // When a support email exists, the change is not applied here; the activity continues the
        // flow instead.
        if (changeEmailInfo.hasSupportEmail()) {
            this@ChangeEmailViewModel.changeEmailInfo.value = changeEmailInfo
        } else {
            runChangeEmail(driverId, email)
        }
    }

    private suspend fun runChangeEmail(driverId: Long, currentEmail: String) {
        // The server update runs first, so a failure there leaves the local record and session
        // untouched.
        eldServer.authApi.setDriverStatus(driverId, currentEmail, false)
        emailRepository.driverDao().updateDriverName(driverId, currentEmail)
        authorizationManager.clearAndNotify(driverId, AuthEvent.EmailChangeEvent(currentEmail))
    }

    companion object {
        private const val TAG = "ChangeEmailViewModel"
    }
}
