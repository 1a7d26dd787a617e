/*
 * Shows a password-reset form. The e-mail is pre-filled from the intent and sent to the view model
 * either by the keyboard's Done action or by the toolbar send item. The landing mode extra decides
 * whether the selected driver is observed and whether motion may switch to the dashboard; both
 * happen only for a co-driver. While loading, the field is disabled and the menu item shows
 * progress. On success a confirmation naming the e-mail is shown, then the screen finishes.
 */
package com.galdanor.eld.ui.landing.forgotpassword

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import com.galdanor.common.utils.KeyboardUtils
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.bindFieldValidation
import com.galdanor.eld.ui.common.architecture.observeChanges
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.common.widget.TextInputLayout
import com.galdanor.eld.ui.landing.BaseLandingActivity
import com.galdanor.eld.ui.landing.LandingMode
import core.bindFullScreenLoading
import viewmodel.ViewModelFactory

class ForgotPasswordActivity : BaseLandingActivity() {
    /**
     * The view model gets the e-mail extra, or an empty string if the extra is absent.
     */
    private val viewModel: ForgotPasswordViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory { ForgotPasswordViewModel(intent.getStringExtra(EXTRA_EMAIL) ?: "") })
            .get(ForgotPasswordViewModel::class.java)
    }
    /**
     * Stays null until onCreateOptionsMenu inflates the send item.
     */
    private var progressView: ProgressMenuView? = null

    /**
     * Null until onCreate reads it, so both mode checks below return false before then.
     */
    private var landingMode: LandingMode? = null
    private lateinit var emailView: TextInputLayout

    override fun shouldObserveSelectedDriver(): Boolean = landingMode == LandingMode.CO_DRIVER

    override fun allowSwitchToDashboard(reason: BaseActivity.SwitchReason): Boolean =
        reason == BaseActivity.SwitchReason.MOTION && landingMode == LandingMode.CO_DRIVER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        setToolbarView(R.id.activity_main_toolbar)

        // The mode extra is required. If it is absent or has the wrong type, the !! throws and
        // creation fails.
        landingMode = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra(EXTRA_LANDING_MODE, LandingMode::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_LANDING_MODE) as? LandingMode
        }!!

        emailView = findViewById(R.id.b_text_input)
        emailView.bindFieldValidation(this, viewModel.emailField)
        // Returning false lets the editor's default handling of the action still run after the
        // reset request.
        emailView.editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                resetPassword()
            }
            false
        }

        viewModel.showActivityErrorDialog(this)
        // On success show the confirmation for the entered e-mail, then close the screen
        viewModel.success.observeChanges(this,
            successData = { getString(R.string.forgot_password_message, emailView.editText?.text) },
            successTitle = 2132017431,
            updateData = { finish() })
        // Full-screen loading is bound alongside the menu-item progress driven from
        // onCreateOptionsMenu.
        bindFullScreenLoading(viewModel.loading)
    }

    private fun resetPassword() {
        viewModel.resetPassword()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_forgot_password, menu)
        val itemMenu = menu.findItem(R.id.send)
        // The send item's action view must be a ProgressMenuView, or this cast throws.
        progressView = itemMenu.actionView as ProgressMenuView
        progressView?.let { progressView ->
            progressView.setMenuItem(itemMenu)

            // While a request runs, the keyboard is hidden and the field disabled so the e-mail
            // can't change mid-request. Both are restored when loading ends.
            viewModel.loading.observe(this@ForgotPasswordActivity) { isLoading ->
                if (isLoading == true) {
                    KeyboardUtils.hideKeyboard(this, emailView)
                    emailView.isEnabled = false
                    progressView.showProgress()
                } else {
                    emailView.isEnabled = true
                    progressView.hideProgress()
                }
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Tapping send goes down the same path as the keyboard's Done action.
        if (item.itemId == R.id.send) {
            resetPassword()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_LANDING_MODE = "EXTRA_LANDING_MODE"
        private const val EXTRA_EMAIL = "EXTRA_EMAIL"

        /**
         * JvmStatic lets Java callers use this directly. It only delegates to start.
         */
        @JvmStatic
        fun startMe(context: Context, mode: LandingMode, email: String) {
            start(context, mode, email)
        }

        fun start(context: Context, landingMode: LandingMode, email: String) {
            context.startActivity(Intent(context, ForgotPasswordActivity::class.java).apply {
                putExtra(EXTRA_LANDING_MODE, landingMode)
                putExtra(EXTRA_EMAIL, email)
            })
        }
    }
}
