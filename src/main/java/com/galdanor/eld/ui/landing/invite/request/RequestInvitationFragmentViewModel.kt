/*
 * Validates an entered email and asks the server, for the given driver, to send an invitation to
 * it, reporting progress and results through the base view model's helpers. sendInvitation does
 * nothing unless every validator on the email field passes. The request goes through the shared
 * network operation manager and its result is delivered on the main thread. A success publishes
 * the email once through a single-shot event, and onCleared disposes any pending request.
 */
package com.galdanor.eld.ui.landing.invite.request

import com.galdanor.eld.R
import com.galdanor.eld.state.ObjectHolder
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.EditData
import com.galdanor.eld.ui.common.architecture.SingleLiveEvent
import com.galdanor.eld.ui.common.utils.EmailValidator
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.entities.errorTypeOf
import invitation.RequestInvitationTask
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import logging.AppLogger

class RequestInvitationFragmentViewModel(private val driverId: Long) : BaseViewModel() {

    private val networkOperationManager = ObjectHolder.getInstance()
        .networkOperationManager

    private val disposables = CompositeDisposable()
    private val sentEmail = SingleLiveEvent<String>()

    val email: EditData = EditData(listOf(EmailValidator()))
    fun getSentEmail(): SingleLiveEvent<String> = sentEmail

    fun sendInvitation() {
        if (this.email.validateAll()) {
            // The trimmed text is read once, so the request, the log line and the success event
            // all use the same value.
            val email = this.email.trimmedText

            // Progress is turned on when the task is subscribed and turned off in doFinally, which
            // runs after success, error or disposal.
            val task = networkOperationManager.runOrAttach(
                RequestInvitationTask(driverId, email)
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { postProgressStatus(true) }
                .doFinally { postProgressStatus(false) }

            disposables.add(
                task.subscribeBy(
                    onError = { throwable ->
                        AppLogger.instance().d(TAG, "Request invitation to $email failed", throwable)
                        if (errorTypeOf(throwable) == ErrorType.ELD_FLEET_MANAGER_NOT_FOUND) {
                            // Only a fleet-manager-not-found error is shown on the email field
                            // itself, as a lambda that resolves the string from a Context later;
                            // every other error goes to showError.
                            this.email.setErrorMessage { context ->
                                context.getString(R.string.error_account_not_found)
                            }
                        } else {
                            showError(throwable)
                        }
                    },
                    onSuccess = {
                        sentEmail.value = email
                    },
                )
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes the pending subscription, so no callback reaches this view model after
        // it is cleared.
        disposables.clear()
    }

    companion object {
        private const val TAG = "RequestInvitationFragmentViewModel"
    }
}
