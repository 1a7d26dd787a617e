/*
 * Runs the sign-in screen: it binds the username and password fields to SignInViewModel, fills
 * them from a credentials extra when one is given, and starts a sign-in when the continue menu
 * item or the keyboard's done action is used. The view model answers through LiveData events, and
 * each event either opens another landing screen, the dashboard or a dialog. A LandingMode extra
 * must be present, because both the view model factory and the landingMode field read it. The
 * loading state, observed once the menu exists, shows progress and disables the inputs while a
 * request runs.
 */
package com.galdanor.eld.ui.landing.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import app.backpress.bindBackCallbackToActivity
import app.binding.AutoCompleteFormBinding
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.appcomponents.ui.common.widget.InstantAutoCompleteTextView
import com.galdanor.appcomponents.ui.utils.FragmentUtils
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.bind
import com.galdanor.eld.ui.common.architecture.observeDialog
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.landing.BaseLandingActivity
import com.galdanor.eld.ui.landing.ConfirmationActivity
import com.galdanor.eld.ui.landing.LandingMode
import com.galdanor.eld.ui.landing.LoginErrorActivity
import com.galdanor.eld.ui.landing.forgotpassword.ForgotPasswordActivity
import com.galdanor.eld.ui.landing.invite.InviteThemselvesActivity
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentAction
import com.galdanor.eld.ui.landing.legaldocuments.LegalDocumentType
import com.galdanor.eld.ui.landing.legaldocuments.signin.LegalDocumentsSignInActivity
import com.galdanor.eld.ui.landing.logdetails.LogDetailsLogInActivity
import com.galdanor.eld.ui.utils.MeasurementFormatter
import com.galdanor.eld.ui.utils.OperatingZoneResources
import com.galdanor.eld.ui.utils.TextInputHelpers
import com.galdanor.serverapi.entities.auth.PasswordCredentials

class SignInActivity : BaseLandingActivity() {
    companion object {
        /**
         * Boolean extra that the view model factory passes on as autoSignIn; it is false when the
         * extra is absent.
         */
        private const val EXTRA_EMULATION_MODE_DATA = "EXTRA_EMULATION_MODE_DATA"

        /**
         * One fragment tag shared by all system prompts, so a new prompt replaces the one shown
         * and a null prompt removes it.
         */
        private const val PROMPTS_TAG = "PROMPTS_TAG"
        private const val TAG_SIGNED_IN_ANOTHER_DEVICE = "TAG_SIGNED_IN_ANOTHER_DEVICE"
        private const val TAG_RESEND_CONFIRMATION_DIALOG = "TAG_RESEND_CONFIRMATION_DIALOG"

        private const val EXTRA_LANDING_MODE = "EXTRA_LANDING_MODE"

        /**
         * Used to launch the legal documents screen; onActivityResult matches it to close this
         * screen after acceptance.
         */
        private const val LEGAL_DOCUMENT_REQUEST_CODE: Int = 1000

        /**
         * Sets only the landing mode, so the screen opens with empty fields and autoSignIn is
         * false.
         */
        @JvmStatic
        fun getIntent(
            context: Context,
            landingMode: LandingMode,
        ): Intent = Intent(context, SignInActivity::class.java).apply {
            this.putExtra(EXTRA_LANDING_MODE, landingMode)
        }

        @JvmStatic
        fun startMe(context: Context, landingMode: LandingMode, loginAsEmulationMode: Boolean) {
            val intent = Intent(context, SignInActivity::class.java)
                .apply {
                    putExtra(EXTRA_EMULATION_MODE_DATA, loginAsEmulationMode)
                    putExtra(EXTRA_LANDING_MODE, landingMode)
                }
            context.startActivity(intent)
        }

        /**
         * Credentials may be null; onCreate pre-fills the fields only when the parcelable is
         * present.
         */
        fun startWithCredentials(context: Context, landingMode: LandingMode, credentials: PasswordCredentials?) {
            val intent = Intent(context, SignInActivity::class.java)
                .apply {
                    putExtra(EXTRA_CREDENTIALS, credentials)
                    putExtra(EXTRA_LANDING_MODE, landingMode)
                }
            context.startActivity(intent)
        }

        const val EXTRA_CREDENTIALS: String = "Credentials"
    }

    private lateinit var binding: AutoCompleteFormBinding

    /**
     * Assigned in onCreateOptionsMenu, and the loading observer that uses it is registered there
     * too, so it is never read before assignment.
     */
    private lateinit var progressView: ProgressMenuView

    /**
     * The factory runs on first access, which happens in onCreate after super, so the intent is
     * read then; it reads the landing mode itself and does not use the landingMode field.
     */
    private val viewModel: SignInViewModel by viewModels {
        SignInViewModelFactory(
            autoSignIn = intent.getBooleanExtra(EXTRA_EMULATION_MODE_DATA, false),
            landingMode = getLandingMode(),
        )
    }

    /**
     * Assigned early in onCreate; allowSwitchToDashboard and shouldObserveSelectedDriver read it,
     * and a read before that would throw UninitializedPropertyAccessException.
     */
    private lateinit var landingMode: LandingMode

    /**
     * API 33 and above use the typed overload, while older versions cast the untyped result with
     * as?; a missing extra or one of another type gives null and then IllegalStateException("Wrong
     * intent").
     */
    private fun getLandingMode(): LandingMode =
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                this.intent.getSerializableExtra(EXTRA_LANDING_MODE, LandingMode::class.java)

            else -> {
                this.intent.getSerializableExtra(EXTRA_LANDING_MODE) as? LandingMode
            }
        } ?: error("Wrong intent")

    /**
     * A non-null notification is built into a dialog and added under PROMPTS_TAG, replacing any
     * earlier one; null clears the current prompt.
     */
    private fun showPrompt(notification: SystemNotification?) {
        if (notification != null) {
            val dialog = notification.buildDialog(this, null, null)
            FragmentUtils.addFragmentAllowingReplace(supportFragmentManager, PROMPTS_TAG, dialog, true)
        } else {
            FragmentUtils.removeFragment(supportFragmentManager, PROMPTS_TAG)
        }
    }

    /**
     * Only a motion-triggered switch is allowed, and only in co-driver mode; in every other case
     * this screen stays in front.
     */
    override fun allowSwitchToDashboard(reason: BaseActivity.SwitchReason): Boolean = reason == BaseActivity.SwitchReason.MOTION && landingMode == LandingMode.CO_DRIVER

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The screen closes only when the legal documents screen returns RESULT_OK; a cancel
        // leaves the user here to try again.
        if (requestCode == LEGAL_DOCUMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = AutoCompleteFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        setTitle(R.string.login_title)
        // Must come before the click listener and observers below, which read landingMode.
        this.landingMode = this.getLandingMode()

        // Uses the same API 33 split as getLandingMode; the result is null when the activity was
        // started without credentials.
        val credentials =
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                    this.intent.getParcelableExtra(EXTRA_CREDENTIALS, PasswordCredentials::class.java)

                else -> {
                    @Suppress("DEPRECATION")
                    this.intent.getParcelableExtra<PasswordCredentials>(EXTRA_CREDENTIALS)
                }
            }

        viewModel.let {
            // The second layout holds the username and the first layout holds the password;
            // focusing the password clears the username error, and done on the password keyboard
            // runs a normal sign-in.
            binding.secondInputLayout.bind(this, it.username2)
            binding.firstInputLayout.bind(this, it.password)
            TextInputHelpers.onFocusGained(binding.firstInputLayout) {
                it.username2.clearError()
            }
            TextInputHelpers.onImeDone(binding.firstInputLayout) { it.signIn(false) }

            // Runs after bind so the pre-filled values reach the bound fields.
            if (credentials != null) {
                it.username2.value = credentials.username
                it.password.value = credentials.password
            }
        }

        // Passes the username typed so far so the forgot password screen can start with it.
        binding.button.setClickListener {
            KeyboardUtils.hideKeyboard(this, binding.button)
            ForgotPasswordActivity.start(this, this.landingMode, viewModel.username2.value)
        }

        // The edit text is cast to InstantAutoCompleteTextView so company names show as
        // suggestions; a null list leaves the current adapter in place.
        viewModel.companyNames.observe(this) {
            val textView = binding.secondInputLayout.editText

            if (textView != null && it != null) {
                (textView as InstantAutoCompleteTextView).setAdapter(ArrayAdapter(this, R.layout.view_simple_field_item, it))
            }
        }

        // A successful sign-in opens the dashboard and removes this screen from the back stack.
        viewModel.continueEvent.observe(this) {
            DashboardActivity.startMe(this, false)
            finish()
        }

        viewModel.signInDataEvent.observe(this) {
            if (it != null) {
                LogDetailsLogInActivity.start(this, it)
            }
        }

        // Acts only when the driver has both infoId and companyId. If both documents are needed,
        // terms of use open first with OPEN_PRIVACY_POLICY as the next step. If one is needed,
        // that one opens with PROCEED. If neither is needed, nothing happens here.
        viewModel.confirmationEvent.observe(this) {
            if (it.driver.infoId != null && it.driver.companyId != null) {
                when {
                    it.isNeedTermsOfUse && it.isNeedPrivacyPolicy -> {
                        LegalDocumentsSignInActivity.start(
                            this,
                            LEGAL_DOCUMENT_REQUEST_CODE,
                            it.termsOfUseVersion,
                            it.privacyPolicyVersion,
                            it.signInData,
                            LegalDocumentType.TERMS_OF_USE,
                            LegalDocumentAction.OPEN_PRIVACY_POLICY,
                        )
                    }

                    it.isNeedPrivacyPolicy -> {
                        LegalDocumentsSignInActivity.start(
                            this,
                            LEGAL_DOCUMENT_REQUEST_CODE,
                            it.termsOfUseVersion,
                            it.privacyPolicyVersion,
                            it.signInData,
                            LegalDocumentType.PRIVACY_POLICY,
                            LegalDocumentAction.PROCEED,
                        )
                    }

                    it.isNeedTermsOfUse -> {
                        LegalDocumentsSignInActivity.start(
                            this,
                            LEGAL_DOCUMENT_REQUEST_CODE,
                            it.termsOfUseVersion,
                            it.privacyPolicyVersion,
                            it.signInData,
                            LegalDocumentType.TERMS_OF_USE,
                            LegalDocumentAction.PROCEED,
                        )
                    }
                }
            }
        }

        // The first item of the pair is the driver signing in and the second is the driver whose
        // zone would be overridden; both zones become display names before
        // ChangeOperatingZoneActivity starts.
        viewModel.zoneMismatchEvent.observe(this) {
            if (it != null) {
                val signInData = it.first
                val overrideData = it.second

                val signInZone = signInData.info.operatingZone
                val signInZoneText = this.getString(OperatingZoneResources.getZoneName(signInZone))
                val signInDriverInfo = MeasurementFormatter.formatDriverName(this, signInData.info)

                val overrideDriverId = overrideData.infoId
                val overrideZone = overrideData.info.operatingZone

                val overrideZoneText = this.getString(OperatingZoneResources.getZoneName(overrideZone))

                ChangeOperatingZoneActivity.start(
                    this,
                    signInZoneText,
                    signInDriverInfo,
                    overrideDriverId,
                    overrideZoneText,
                )
            }
        }

        // Each emission replaces or clears the prompt dialog through showPrompt.
        viewModel.observePrompts().observe(this) {
            showPrompt(it)
        }

        // After credentials are resent, the confirmation screen replaces this one.
        viewModel.resendCredentialsEvent.observe(this) {
            ConfirmationActivity.startMeWithText(this, it)
            finish()
        }

        // The positive button retries with signIn(true), the only call here that passes true,
        // while the other paths pass false.
        viewModel.observeInvalidSession().observeDialog(
            this,
            title = R.string.login_code2_title,
            messageId = R.string.login_code2_message,

            positiveTextId = R.string.login_title,
            positiveCallback = {
                viewModel.signIn(true)
            },

            negativeTextId = R.string.login_code1_cancel,
            dialogTag = TAG_SIGNED_IN_ANOTHER_DEVICE,
        )

        // The negative button, not the positive one, asks the view model to resend the
        // confirmation email.
        viewModel.observeAccountNotConfirmed().observeDialog(
            this,
            title = R.string.login_reason2_title,
            messageId = R.string.login_reason2_message,
            positiveTextId = R.string.label_ok,

            negativeTextId = R.string.login_reason2_resend,
            negativeCallback = { viewModel.resendConfirmationEmail() },
            dialogTag = TAG_RESEND_CONFIRMATION_DIALOG,
        )

        viewModel.loginErrorReasonEvent.observe(this) {
            LoginErrorActivity.startMeOptionallySignIn(this, it!!)
        }

        // Hands the current field values to the confirmation screen as credentials, then closes
        // this screen.
        viewModel.notInvitedEvent.observe(this) {
            ConfirmationActivity.startMeWithText(
                this,
                PasswordCredentials(viewModel.username2.value, viewModel.password.value),
                R.string.info_app_name,
            )
            finish()
        }

        // Same routing as the not-invited case: current field values go to the confirmation
        // screen, and this screen closes.
        viewModel.noAccessEvent.observe(this) {
            ConfirmationActivity.startMeWithText(
                this,
                PasswordCredentials(viewModel.username2.value, viewModel.password.value),
                R.string.info_app_name,
            )
            finish()
        }

        // The message is built from the driver name in the emitted value, not from a fixed string
        // resource.
        viewModel.observeCompanyMismatch().observeDialog(
            this,
            title = R.string.login_reason5_title,
            messageFormatter = {
                this.getString(R.string.login_reason5_message, MeasurementFormatter.formatDriverName(this, it.info))
            },
            positiveTextId = R.string.label_ok,
        )

        viewModel.observeAlreadySignedIn().observeDialog(
            this,
            title = R.string.co_sign_in_already_signed_in_title,
            messageId = R.string.co_sign_in_already_signed_in_message,
            positiveTextId = R.string.label_ok,
        )

        // Opens the self-invite screen with the driver id and the typed username; in co-driver
        // mode the password field is also cleared.
        viewModel.invitationRequiredEvent.observe(this) {
            InviteThemselvesActivity.startMe(this, it.driverId, viewModel.username2.value)

            if (this.landingMode == LandingMode.CO_DRIVER) {
                viewModel.password.value = ""
            }
        }

        // Shows a dialog for the view model's general activity errors.
        viewModel.showActivityErrorDialog(this)

        // Acknowledging the blocked-emulation dialog closes the screen.
        viewModel.emulationPromptEvent.observeDialog(
            this,
            title = R.string.landing_emulate_blocked_title,
            messageId = R.string.landing_emulate_blocked,
            positiveTextId = R.string.label_ok,
            positiveCallback = { finish() },
        )

        // Ties back handling to the loading state while a sign-in runs.
        bindBackCallbackToActivity(viewModel.loading)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.activity_login, menu)

        // The continue item's action view is a ProgressMenuView, which swaps to a spinner during
        // loading.
        val continueItem = menu.findItem(R.id.continue_action)
        progressView = continueItem.actionView as ProgressMenuView
        progressView.setMenuItem(continueItem)

        // Registered here rather than in onCreate because it uses progressView; it also hides the
        // keyboard and locks both fields and the forgot password button while loading.
        viewModel.loading.observe(this) { isInProgress ->
            if (isInProgress) {
                progressView.showProgress()
                KeyboardUtils.hideKeyboard(this, this.currentFocus)
            } else {
                progressView.hideProgress()
            }
            binding.secondInputLayout.isEnabled = !isInProgress
            binding.firstInputLayout.isEnabled = !isInProgress
            binding.button.isEnabled = !isInProgress
        }

        return true
    }

    /**
     * The continue item starts a normal sign-in; other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.continue_action -> {
                viewModel.signIn(false)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    /**
     * The selected driver is observed only in co-driver mode.
     */
    override fun shouldObserveSelectedDriver(): Boolean = this.landingMode == LandingMode.CO_DRIVER
}
