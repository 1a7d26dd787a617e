/*
 * Sends the sign-up credentials with the accepted document versions to checkCredentials and
 * ignores any response body. On success it posts finishEvent; on failure it logs the error and
 * passes it to setError. Loading is raised when the call is subscribed and cleared in doFinally.
 * The subscription is kept in disposables.
 */
package com.galdanor.eld.ui.landing.legaldocuments.signup

import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentAction
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentType
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentsBaseViewModel
import com.galdanor.serverapi.entities.auth.PasswordCredentials

import app.backpress.AppLogger
import io.reactivex.schedulers.Schedulers

class SignUpViewModel(
    private val passwordCredentials: PasswordCredentials,
    legalDocumentType: LegalDocumentType,
    action: LegalDocumentAction,
    termsOfUseVersionToAccept: Int,
    privacyPolicyVersionToAccept: Int
) : LegalDocumentsBaseViewModel(
    legalDocumentType,
    action,
    termsOfUseVersionToAccept,
    privacyPolicyVersionToAccept
) {
    private val logTag = "LegalDocumentsSignUpModel"
    private val eldServer: EldServer = AppComponents.instance.eldServer

    override fun getLogTag() = logTag

    override fun proceed() {
        disposables.add(
            eldServer.authApi
                .checkCredentials(
                    passwordCredentials,
                    termsOfUseVersionToAccept,
                    privacyPolicyVersionToAccept
                )
                .observeOn(Schedulers.io())
                .ignoreElement()
                .doOnSubscribe {
                    // doOnSubscribe runs on the thread that calls proceed, before the request is
                    // made.
                    setLoading(true)
                }
                .doFinally {
                    setLoading(false)
                }
                .subscribe(
                    {
                        // postValue is used because this callback runs on an IO thread.
                        finishEvent.postValue(true)
                    },
                    { e ->
                        AppLogger.instance().e(getLogTag(), e)
                        // doFinally still clears loading after this error callback.
                        setError(e)
                    })
        )
    }
}
