/*
 * Shows the emulation mode disclaimer in a shared button-and-toolbar layout, with its message text
 * replaced. Its continue button opens driver sign-in, passing true as the third argument.
 */
package com.galdanor.eld.ui.landing.emulation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.galdanor.eld.R
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.ui.landing.BaseLandingActivity
import com.galdanor.eld.ui.landing.LandingMode
import com.galdanor.eld.ui.landing.signin.SignInActivity
import app.binding.ButtonToolbarBinding

class EmulationModeDisclaimerActivity : BaseLandingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ButtonToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        // The layout is shared with the bypass-recall waiting screen, whose words it shows by default.
        findViewById<TextView>(R.id.message_text).setText(R.string.emulation_mode_disclaimer)
        // The action button reads "continue", and its click goes straight to sign-in in driver
        // mode.
        binding.actionButton.setText(R.string.common_continue)

        binding.actionButton.setClickListener { SignInActivity.startMe(this, LandingMode.DRIVER, true) }
    }

    companion object {
        /**
         * Launches the disclaimer with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, EmulationModeDisclaimerActivity::class.java))
        }
    }
}
