package com.galdanor.eld.ui.landing

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.binding.InformationBinding
import com.galdanor.eld.R
import com.galdanor.eld.ui.landing.landing.LandingActivity

/**
 * Tells the driver why the account cannot be used. Opened from sign-in, the button goes back to
 * the form; opened when a session ends, it leads to the landing screen.
 */
open class LoginErrorActivity : BaseLandingActivity() {

    enum class Reason(val titleRes: Int, val messageRes: Int) {
        LOGIN_BLOCKED(R.string.u1_login_blocked_title, R.string.u1_login_blocked_message),
        LOGIN_NOT_ACTIVE(R.string.u1_login_not_active_title, R.string.u1_login_not_active_message),
        ACCOUNT_NOT_ACTIVE(R.string.u1_account_not_active_title, R.string.u1_account_not_active_message),
        ACCOUNT_NOT_CONNECTED(R.string.u1_account_not_connected_title, R.string.u1_account_not_connected_message),
        SIGN_IN_REQUIRED(R.string.u1_sign_in_required_title, R.string.u1_sign_in_required_message),
    }

    protected open val reason: Reason
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_REASON, Reason::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_REASON) as? Reason
        } ?: Reason.SIGN_IN_REQUIRED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = InformationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleText.setText(reason.titleRes)
        binding.messageText.setText(reason.messageRes)
        binding.actionButton.setText(R.string.common_ok)
        binding.actionButton.setOnClickListener {
            if (intent.getBooleanExtra(EXTRA_TO_LANDING, false)) LandingActivity.startMe(this, false)
            finish()
        }
    }

    companion object {
        private const val EXTRA_REASON = "EXTRA_REASON"
        internal const val EXTRA_TO_LANDING = "EXTRA_TO_LANDING"

        @JvmStatic
        fun start(context: Context, reason: Reason, toLanding: Boolean) {
            context.startActivity(
                Intent(context, LoginErrorActivity::class.java)
                    .putExtra(EXTRA_REASON, reason)
                    .putExtra(EXTRA_TO_LANDING, toLanding)
            )
        }

        @JvmStatic
        fun startMeOptionallySignIn(context: Context, reason: Reason) = start(context, reason, false)
    }
}
