/*
 * Holds the e-mail form field and sends a forgot-password request once the field validates.
 * Loading is set for the life of the request. A completed request writes true to loadingData,
 * which callers read as success through a pausable wrapper built with the motion status.
 * Account-not-found and not-confirmed errors become field errors, and any other error goes to the
 * screen-level error. Pending requests are disposed when the view model is cleared.
 */
package com.galdanor.eld.ui.landing.forgotpassword

import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.architecture.WritableLiveData
import com.galdanor.eld.ui.common.architecture.pausable
import com.galdanor.eld.ui.landing.BaseLandingViewModel
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.entities.toErrorType
import app.backpress.AppLogger
import dialogs.ErrorDialogs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import validation.FormatValidator

class ForgotPasswordViewModel(
    email: String
) : BaseLandingViewModel() {
    private val eldServer = AppComponents.instance.eldServer
    private val disposables = CompositeDisposable()
    /**
     * Despite its name, this holds the request result: it is set to true only when the request
     * completes.
     */
    private val loadingData = ClearableLiveData<Boolean>()
    /**
     * Each read calls pausable again with the current getMotionStatus().
     */
    val success: WritableLiveData<Boolean>
        get() = loadingData.pausable(getMotionStatus())

    val emailField: FormField = FormField(
        listOf(FormatValidator())
    )
    init {
        emailField.value = email
    }

    fun resetPassword() {
        // An invalid e-mail sends no request and never sets loading.
        if (!emailField.validate()) {
            return
        }

        // Loading is shown from subscription until the request terminates
        val sendForgotPassword = eldServer.authApi.forgotPassword(emailField.value)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { setLoading(true) }
            .doFinally { setLoading(false) }
            .ignoreElement()

        disposables.add(
            sendForgotPassword.subscribe(
                { loadingData.value = true },
                {
                    AppLogger.instance.error("ForgotPasswordViewModel", it)
                    // These two account errors are attached to the e-mail field instead of showing
                    // a dialog.
                    when(it.toErrorType()) {
                        ErrorType.ACCOUNT_NOT_FOUND,
                        ErrorType.ACCOUNT_NOT_CONFIRMED
                            -> emailField.setError { context ->
                                ErrorDialogs.getErrorMessage(context, it)
                            }
                        else -> setError(it)
                    }
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes an in-flight request so its callbacks don't run after the view model
        // is gone.
        disposables.clear()
    }
}
