/*
 * Shows an onboarding details screen whose action button opens the Wi-Fi connection guide.
 * onCreate inflates the layout and sets clickable help text. It then collects the controller's
 * connection-state stream, hiding the button while the provider is Wi-Fi and connected and showing
 * it otherwise. closeScreenOnConnection reports whether a connection should close this screen.
 */
package com.galdanor.eld.ui.connect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.appcomponents.ui.common.widget.SafeLinkMovementMethod
import com.galdanor.eld.R
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DeviceProviderType
import com.galdanor.eld.ui.utils.AppTextUtils
import app.binding.DetailsTextBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

class OnboardingUpdateAutoAgent : OnboardingBaseActivity() {
  companion object {
    @JvmStatic fun startMe(
      context: Context,
      onboardingConfiguration: OnboardingConfiguration
    ) {
      val intent = Intent(context, OnboardingUpdateAutoAgent::class.java)
      // The configuration travels as an intent extra under EXTRA_ONBOARDING_CONFIGURATION, so the
      // started activity can read it back.
      intent.putExtra(EXTRA_ONBOARDING_CONFIGURATION, onboardingConfiguration)
      context.startActivity(intent)
    }
  }

  /**
   * The result is true for any USB provider, or for any provider when the configuration flag is
   * set; for example, a Wi-Fi provider with the flag false gives false.
   */
  override fun closeScreenOnConnection(): Boolean =
    onboardingConfiguration.closeOnConnectByNonUsbTransport || autoAgentController.providerType == DeviceProviderType.USB

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val binding = DetailsTextBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setToolbarView(binding.toolbar)

    // The collector lives in lifecycleScope, so it is cancelled on destroy but keeps updating the
    // button while the screen is stopped.
    lifecycleScope.launch {
      autoAgentController.connectionStateSubject.asFlow()
        .onEach { snapshot ->
          // The Wi-Fi guide is only offered while not connected over Wi-Fi
          if (autoAgentController.providerType == DeviceProviderType.WIFI
            && snapshot.state == AutoAgentController.State.CONNECTED
          ) {
            binding.actionButton.isGone = true
          } else {
            binding.actionButton.isVisible = true
            binding.actionButton.setClickListener { startOnboardingActivity(ConnectWiFiAutoAgentActivity::class.java) }
          }
        }
        .launchIn(this)
    }

    // Without this movement method, the links in the clickable text would not react to taps.
    binding.textView2.movementMethod = SafeLinkMovementMethod.getInstance()
    binding.textView2.text = AppTextUtils.createClickableText(this, R.string.connect_handle_data_failure, false)
  }
}
