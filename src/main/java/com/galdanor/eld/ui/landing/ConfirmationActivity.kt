package com.galdanor.eld.ui.landing

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.binding.InformationBinding
import com.galdanor.eld.R
import com.galdanor.eld.ui.landing.signin.SignInActivity
import com.galdanor.serverapi.entities.auth.PasswordCredentials

/**
 * Tells the driver to confirm the account (or the changed email) through the email the server
 * sent, then leads to sign-in with the credentials filled in.
 */
class ConfirmationActivity : BaseLandingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val credentials = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_CREDENTIALS, PasswordCredentials::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_CREDENTIALS)
        }
        val binding = InformationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleText.setText(intent.getIntExtra(EXTRA_TITLE, R.string.u1_confirmation_title))
        binding.messageText.text = getString(intent.getIntExtra(EXTRA_TEXT, R.string.u1_confirmation_message), credentials?.username)
        binding.actionButton.setText(R.string.u1_sign_in)
        binding.actionButton.setOnClickListener {
            SignInActivity.startWithCredentials(this, LandingMode.DRIVER, credentials)
            finish()
        }
    }

    companion object {
        private const val EXTRA_CREDENTIALS = "EXTRA_CREDENTIALS"
        private const val EXTRA_TEXT = "EXTRA_TEXT"
        private const val EXTRA_TITLE = "EXTRA_TITLE"

        @JvmStatic
        @JvmOverloads
        fun startMeWithText(context: Context, credentials: PasswordCredentials, textRes: Int = R.string.u1_confirmation_message) =
            start(context, credentials, textRes, R.string.u1_confirmation_title)

        @JvmStatic
        fun startForEmailChange(context: Context, credentials: PasswordCredentials, textRes: Int) =
            start(context, credentials, textRes, R.string.u1_email_changed_title)

        @JvmStatic
        fun startForPasswordChange(context: Context, credentials: PasswordCredentials, textRes: Int) =
            start(context, credentials, textRes, R.string.u1_confirmation_title)

        private fun start(context: Context, credentials: PasswordCredentials, textRes: Int, titleRes: Int) {
            context.startActivity(
                Intent(context, ConfirmationActivity::class.java)
                    .putExtra(EXTRA_CREDENTIALS, credentials)
                    .putExtra(EXTRA_TEXT, textRes)
                    .putExtra(EXTRA_TITLE, titleRes)
            )
        }
    }
}
