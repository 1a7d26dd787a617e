/*
 * Validates an email and sends an invitation request for the driver to the fleet API. It reports
 * progress through BaseViewModel's loading state and success through successMessage, which carries
 * the email. A fleet-manager-not-found error becomes an inline error on the email field. Any other
 * error goes to setError.
 */
package com.galdanor.eld.ui.landing.invite.request

import android.content.Context
import app.backpress.AppLogger
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.entities.toErrorType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import validation.FormatValidator

class RequestInvitationViewModel(private val driverId: Long) : BaseViewModel() {

    private val eldServer = AppComponents.getInstance().eldServer
    /**
     * Holds the in-flight request so that onCleared can dispose of it.
     */
    private val disposables = CompositeDisposable()

    val successMessage = ClearableLiveData<String>()

    val emailField =
        FormField(listOf(FormatValidator()))

    fun requestInvitation() {
        // If validation fails, nothing is sent and loading stays false.
        if (emailField.validate()) {
            val email = emailField.value
            eldServer
                .fleetApi
                .requestInvitation(driverId, email)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { setLoading(true) }
                .doFinally { setLoading(false) }
                .subscribeBy(
                    onError = {
                        AppLogger.getLogger().debug(TAG, "Request invitation to $email failed", it)
                        if (it.toErrorType() == ErrorType.ELD_FLEET_MANAGER_NOT_FOUND) {
                            // This error is shown under the field rather than as a dialog, and it
                            // is resolved against a Context only when it is displayed.
                            emailField.setErrorMessage { context: Context ->
                                context.getString(R.string.message_fleet_invitation_email_not_registered)
                            }
                        } else {
                            setError(it)
                        }
                    },
                    onSuccess = { successMessage.value = email }
                ).addTo(disposables)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes of a pending request, so its callbacks no longer touch this cleared
        // view model.
        disposables.clear()
    }

    companion object {
        private const val TAG = "RequestInvitationFragmentViewModel"
    }
}
