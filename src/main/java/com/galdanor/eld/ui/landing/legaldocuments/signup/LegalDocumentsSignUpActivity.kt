/*
 * Hosts the sign-up legal-document screens. start opens the terms of use with the action
 * OPEN_PRIVACY_POLICY. goPrivacyPolicy relaunches this same activity for the privacy policy with
 * the action PROCEED, and that instance's proceed opens the confirmation screen.
 * FLAG_ACTIVITY_FORWARD_RESULT hands the original request on, so RESULT_OK from the second
 * instance goes to the activity that called start. The credentials travel as a parcelable extra,
 * and both createViewModel and proceed throw IllegalStateException when the extra is missing.
 */
package com.galdanor.eld.ui.landing.legaldocuments.signup

import android.app.Activity
import android.content.Intent
import android.os.Build

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider

import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.landing.ConfirmationActivity
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentAction
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentType
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentsBaseActivity
import com.galdanor.serverapi.entities.auth.PasswordCredentials

import app.backpress.bindBackCallbackToActivity

import viewmodel.ViewModelFactory

class LegalDocumentsSignUpActivity : LegalDocumentsBaseActivity<SignUpViewModel>() {
    companion object {
        private const val EXTRA_CREDENTIALS = "EXTRA_CREDENTIALS"

        fun start(
            activity: Activity,
            requestCode: Int,
            passwordCredentials: PasswordCredentials
        ) {
            val intent = Intent(activity, LegalDocumentsSignUpActivity::class.java).apply {
                putExtra(EXTRA_CREDENTIALS, passwordCredentials)
                // Both versions start at 0 here. goPrivacyPolicy later overrides the terms-of-use
                // version with the value held by the view model.
                putExtra("EXTRA_TERMS_OF_USE_VERSION", 0)
                putExtra("EXTRA_PRIVACY_POLICY_VERSION", 0)
                putExtra("EXTRA_DOCUMENT_TYPE", LegalDocumentType.TERMS_OF_USE)
                putExtra("EXTRA_ACTION", LegalDocumentAction.OPEN_PRIVACY_POLICY)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun createViewModel(): SignUpViewModel {
        val viewModelFactory = ViewModelFactory {
            SignUpViewModel(
                passwordCredentials = (if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra(EXTRA_CREDENTIALS, PasswordCredentials::class.java)
                } else {
                    intent.getParcelableExtra<PasswordCredentials>(EXTRA_CREDENTIALS)
                }) ?: throw IllegalStateException("Wrong intent"),
                legalDocumentType = documentType,
                action = action,
                termsOfUseVersionToAccept = termsOfUseVersionToAccept,
                privacyPolicyVersionToAccept = privacyPolicyVersionToAccept
            )
        }
        // ViewModelProvider reuses an existing instance across configuration changes, so the
        // factory and its intent checks run only when no instance exists yet.
        return ViewModelProvider(this, viewModelFactory).get(SignUpViewModel::class.java)
    }

    /**
     * Sign-up screens never allow a switch to the dashboard.
     */
    override fun allowSwitchToDashboard(reason: BaseActivity.SwitchReason): Boolean = false

    override fun canGoBack(): Boolean = true

    override fun goPrivacyPolicy() {
        // Emulate going forward with presenting same screen again for different documents.
        startActivity(Intent(this, LegalDocumentsSignUpActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
            // Copies every extra, including the credentials, then overrides action, type and terms
            // version. The privacy policy version is passed through unchanged.
            putExtras(intent)
            putExtra("EXTRA_ACTION", LegalDocumentAction.PROCEED)
            putExtra("EXTRA_DOCUMENT_TYPE", LegalDocumentType.PRIVACY_POLICY)
            putExtra("EXTRA_TERMS_OF_USE_VERSION", viewModel.termsOfUseVersionToAccept)
        })
    }

    override fun initBackHandling() {
        // When one source turns false, the mediator takes the current value of the other source; a
        // source with no value yet counts as false.
        val canHandleBackLiveData = MediatorLiveData<Boolean>().apply {
            addSource(landingViewModel.getMotionStatus()) {
                if (!it) {
                    // For example, if motion stops while loading is true, the mediator becomes
                    // true. If loading stops while motion is still true, it also stays true. If
                    // both have stopped, it becomes false. A source turning true does not update
                    // the mediator.
                    value = viewModel.loading.value
                }
            }
            addSource(viewModel.loading) {
                if (!it) {
                    value = landingViewModel.getMotionStatus().value == true
                }
            }
        }

        // Back presses are routed according to the mediator's current value.
        bindBackCallbackToActivity(canHandleBackLiveData)
    }

    override fun proceed() {
        (if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(EXTRA_CREDENTIALS, PasswordCredentials::class.java)
        } else {
            intent.getParcelableExtra<PasswordCredentials>(EXTRA_CREDENTIALS)
        })?.let { credentials ->
            ConfirmationActivity.startMeWithText(this, credentials)
            // Because of the forwarded request, this result reaches the caller of start, not the
            // first instance of this screen.
            setResult(Activity.RESULT_OK)
            finish()
        } ?: throw IllegalStateException("Wrong intent")
    }

}
