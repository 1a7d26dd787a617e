/*
 * Shows a legal document during sign-in and routes the driver onward once it is accepted. start
 * packs the document versions, sign-in data, document type and action into an intent launched for
 * a result, and createViewModel builds the view model from those values. Accepting one document
 * can chain to the privacy policy by relaunching this activity. Accepting the last one opens the
 * dashboard and reports RESULT_OK. Loading, zone-change and prompt data from the view model lead
 * to log details, a zone change or a dialog.
 */
package com.galdanor.eld.ui.landing.legaldocuments.signin

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.lifecycle.ViewModelProvider
import app.backpress.consumeBackPress
import viewmodel.ViewModelFactory
import com.galdanor.appcomponents.ui.utils.FragmentUtils
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.landing.LandingMode
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentAction
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentType
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentsBaseActivity
import com.galdanor.eld.ui.landing.logdetails.LogDetailsLogInActivity
import com.galdanor.eld.ui.landing.signin.ChangeOperatingZoneActivity
import com.galdanor.eld.ui.landing.signin.SignInData
import com.galdanor.eld.ui.utils.MeasurementFormatter
import com.galdanor.eld.ui.utils.OperatingZoneResources

class LegalDocumentsSignInActivity :
    LegalDocumentsBaseActivity<LegalDocumentsSignInViewModel>() {

    companion object {
        private const val PROMPTS_TAG = "PROMPTS_TAG"
        private const val EXTRA_SIGN_IN_DATA = "EXTRA_SIGN_IN_DATA"

        /**
         * The literal extra keys are also written in goPrivacyPolicy, so a renamed key must change
         * in both places.
         */
        fun start(
            activity: Activity,
            requestCode: Int,
            termsOfUseVersion: Int,
            privacyPolicyVersion: Int,
            signInData: SignInData,
            documentType: LegalDocumentType,
            action: LegalDocumentAction,
        ) {
            val startIntent =
                Intent(activity, LegalDocumentsSignInActivity::class.java).apply {
                    putExtra("EXTRA_TERMS_OF_USE_VERSION", termsOfUseVersion)
                    putExtra("EXTRA_PRIVACY_POLICY_VERSION", privacyPolicyVersion)
                    putExtra(EXTRA_SIGN_IN_DATA, signInData)
                    putExtra("EXTRA_DOCUMENT_TYPE", documentType)
                    putExtra("EXTRA_ACTION", action)
                }
            activity.startActivityForResult(startIntent, requestCode)
        }
    }

    override fun createViewModel(): LegalDocumentsSignInViewModel {
        return ViewModelProvider(
            this,
            ViewModelFactory {
                LegalDocumentsSignInViewModel(
                    signData,
                    documentType,
                    action,
                    termsOfUseVersionToAccept,
                    privacyPolicyVersionToAccept,
                )
            },
        ).get(LegalDocumentsSignInViewModel::class.java)
    }

    /**
     * Read from the intent on every access; a missing SignInData throws IllegalStateException
     * through error. Android 13 and later use the typed getParcelableExtra overload.
     */
    private val signData: SignInData
        get() {
            val extras = intent
            return (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        extras.getParcelableExtra(
                            EXTRA_SIGN_IN_DATA,
                            SignInData::class.java
                        )
                    else
                        extras.getParcelableExtra<SignInData>(EXTRA_SIGN_IN_DATA)
                    ) ?: error(
                "Wrong intent"
            )
        }

    override fun initBackHandling() {
        consumeBackPress()
    }

    override fun shouldObserveSelectedDriver(): Boolean =
        signData.landingMode == LandingMode.CO_DRIVER

    /**
     * Only a motion switch for a co-driver may move to the dashboard; a motion switch in any other
     * landing mode is refused.
     */
    override fun allowSwitchToDashboard(reason: BaseActivity.SwitchReason): Boolean =
        reason == BaseActivity.SwitchReason.MOTION && signData.landingMode == LandingMode.CO_DRIVER

    override fun canGoBack(): Boolean = false

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to the new one, so the
     * original caller still gets the result after finish. putExtras copies the sign-in data and
     * privacy policy version, then action, type and terms version are overridden. Started at terms
     * version 3 with the server returning 4, the privacy screen carries 4.
     */
    override fun goPrivacyPolicy() {
        val newIntentMakingDirty =
            Intent(this, LegalDocumentsSignInActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
                putExtras(intent)
                putExtra("EXTRA_ACTION", LegalDocumentAction.PROCEED)
                putExtra("EXTRA_DOCUMENT_TYPE", LegalDocumentType.PRIVACY_POLICY)
                putExtra("EXTRA_TERMS_OF_USE_VERSION", viewModel.termsOfUseVersionToAccept)
            }
        startActivity(newIntentMakingDirty)
        finish()
    }

    /**
     * setResult comes before finish so the caller receives RESULT_OK.
     */
    override fun proceed() {
        DashboardActivity.startMe(this, false)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()
        // Any emission, whatever its value, hands off to log details and closes this screen.
        viewModel.loadingData.observe(this) {
            LogDetailsLogInActivity.start(this, signData)
            finish()
        }
        viewModel.zoneChangeData.observe(this) { data ->
            if (data != null) {
                ChangeOperatingZoneActivity.start(
                    this,
                    getString(
                        OperatingZoneResources.getZoneName(
                            data.first.info.operatingZone
                        )
                    ),
                    MeasurementFormatter.formatDriverName(this, data.first.info),
                    data.second.infoId,
                    getString(
                        OperatingZoneResources.getZoneName(
                            data.second.info.operatingZone
                        )
                    ),
                )
            }
            // Runs for null too, so a null emission closes the screen without starting a zone
            // change.
            finish()
        }
        viewModel.promptData.observe(this) { prompt -> showPrompt(prompt) }
    }

    /**
     * The dialog is kept under PROMPTS_TAG, so a null prompt removes whichever dialog that tag
     * currently holds.
     */
    private fun showPrompt(prompt: SystemNotification?) {
        if (prompt != null) {
            FragmentUtils.addFragmentAllowingReplace(
                supportFragmentManager,
                PROMPTS_TAG,
                prompt.buildDialog(this, null, null),
                true,
            )
        } else {
            FragmentUtils.removeFragment(supportFragmentManager, PROMPTS_TAG)
        }
    }
}
