/*
 * Carries out the email change away from the activity. changeEmail launches a coroutine only when
 * there is a current driver id and the info is not null. The coroutine shows loading, runs the
 * server, database and authorization steps, and then posts true to resultLiveData. Any other
 * failure is logged and passed to setError, and loading is cleared in every case.
 */
package com.galdanor.eld.ui.settings.profile.edit.change_mail

import androidx.lifecycle.viewModelScope
import com.galdanor.eld.objectutils.entity.ChangeEmailInfo
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.authorization.AuthEvent
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import app.backpress.AppLogger
import livedata.SingleLiveEvent as EventLiveData
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class ChangeSupportEmailViewModel : BaseViewModel() {
    private val driverManager = AppComponents.instance.driverManager
    private val eldServer = AppComponents.instance.eldServer
    private val authManager = AppComponents.instance.authorization
    private val repository = AppComponents.instance.database

    val resultLiveData = EventLiveData<Boolean>()

    fun changeEmail(changeEmailInfo: ChangeEmailInfo?, isChangeSupportEmails: Boolean) {
        val driverId = driverManager.currentDriver()?.infoId
        // If either value is null, nothing happens: no loading, no result and no error, so the
        // screen stays open.
        if (driverId != null && changeEmailInfo != null) {
            viewModelScope.launch {
                try {
                    setLoading(true)
                    runChangeEmail(driverId, changeEmailInfo.newEmail, isChangeSupportEmails)
                    resultLiveData.value = true
                } catch (e: Throwable) {
                    // Cancellation is rethrown so that clearing the scope stops the coroutine
                    // instead of being reported as an error.
                    if (e is CancellationException) throw e
                    AppLogger.getInstance().e(TAG, e)
                    setError(e)
                } finally {
                    setLoading(false)
                }
            }
        }
    }

    /**
     * The steps run in order and stop at the first exception. If the server call fails, the local
     * database and authorization are left untouched. keep receives the isChangeSupportEmails flag.
     */
    private suspend fun runChangeEmail(driverInfoId: Long, email: String, keep: Boolean) {
        eldServer.authApi.setDriverStatus(driverInfoId, email, keep)
        repository.driverDao().updateDriverName(driverInfoId, email)
        authManager.clearAndNotify(driverInfoId, AuthEvent.EmailChangeEvent(email))
    }

    companion object {
        private const val TAG = "ChangeSupportEmailViewModel"
    }
}
