/*
 * Onboarding step that asks the user to join the AutoAgent's Wi-Fi. The primary button opens the
 * system Wi-Fi settings, the secondary one opens AboutAutoAgentActivity, and the screen closes
 * itself once its view model reports a reachable AutoAgent.
 */
package com.galdanor.eld.ui.connect

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import app.binding.InformationBinding2
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.R

class ConnectWiFiAutoAgentActivity : OnboardingBaseActivity() {
    private val viewModel by viewModels<ConnectWiFiAutoAgentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = InformationBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        setTitle(R.string.title_connect_wifi)
        binding.primaryButton.setClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        binding.secondaryButton.setClickListener { AboutAutoAgentActivity.startMe(this) }
        // Any emission closes the screen, and the Boolean is not checked.
        viewModel.connectedState.observe(this) {
            finish()
        }
    }
}
