/*
 * USB step of onboarding: it shows a toolbar screen whose action button opens
 * OnboardingUpdateAutoAgent with the same configuration, and it narrows the inherited
 * close-on-connection rule.
 */
package com.galdanor.eld.ui.connect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.ToolbarButtonBinding2
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.eld.state.DeviceProviderType

class OnboardingConnectUsbActivity : OnboardingBaseActivity() {
    companion object {
        @JvmStatic
        fun startMe(context: Context, onboardingConfiguration: OnboardingConfiguration) {
            // Uses a plain startActivity, so the result codes set by the base class do not reach
            // the caller.
            val intent = Intent(context, OnboardingConnectUsbActivity::class.java)
            intent.putExtra(EXTRA_ONBOARDING_CONFIGURATION, onboardingConfiguration)
            context.startActivity(intent)
        }
    }

    /**
     * Closes on connection if the configuration allows it for any transport, or if the current
     * provider is USB; for example, with closeOnConnectByNonUsbTransport false and a non-USB
     * provider, the screen stays open.
     */
    override fun closeScreenOnConnection(): Boolean {
        return onboardingConfiguration.closeOnConnectByNonUsbTransport || autoAgentController.providerType == DeviceProviderType.USB
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate has already loaded onboardingConfiguration, which setToolbarView needs
        // for the back type.
        val binding = ToolbarButtonBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)

        binding.actionButton.setClickListener {
            OnboardingUpdateAutoAgent.startMe(this, onboardingConfiguration)
        }
    }
}
