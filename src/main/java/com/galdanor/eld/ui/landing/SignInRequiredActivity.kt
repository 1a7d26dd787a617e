package com.galdanor.eld.ui.landing

import android.content.Context
import android.content.Intent

/** Shown when the session ended for no reason the server named: the driver has to sign in again. */
class SignInRequiredActivity : LoginErrorActivity() {
    override val reason: Reason
        get() = Reason.SIGN_IN_REQUIRED

    companion object {
        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, SignInRequiredActivity::class.java).putExtra(EXTRA_TO_LANDING, true))
        }
    }
}
