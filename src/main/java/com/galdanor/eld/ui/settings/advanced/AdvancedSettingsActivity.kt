/*
 * Shows a USB status panel on a dark-styled settings screen, driven by a view model's status
 * stream. onCreate inflates the layout, looks up the panel, message and action button, then
 * observes the status. Each emitted value goes through updateUsbUI, which sets visibility and text
 * and rebinds the button to either a USB permission request or the USB onboarding flow.
 */
package com.galdanor.eld.ui.settings.advanced

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.UsbPermissionsBroadcastReceiver
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.connect.OnboardingConfiguration
import com.galdanor.eld.ui.connect.OnboardingConnectUsbActivity
import com.galdanor.usb_transport.UsbManagerHelper
import viewmodel.ViewModelFactory

class AdvancedSettingsActivity : BaseActivity() {

    private lateinit var advancedSettingsUsbPanel: View
    private lateinit var advancedSettingsUsbMessage: TextView
    private lateinit var advancedSettingsUsbActionButton: Button

    /**
     * Built on first access in onCreate; ViewModelProvider keeps the same UsbConnectionViewModel
     * across configuration changes, so the factory lambda runs only when no instance is stored
     * yet.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory {
            UsbConnectionViewModel()
        })[UsbConnectionViewModel::class.java]
    }

    /**
     * Runs on each status change, and every branch sets the panel's visibility. The button's click
     * listener is replaced rather than added, so only the action for the latest status stays
     * bound.
     */
    private fun updateUsbUI(status: UsbConnectionStatus) {
        when (status) {
            UsbConnectionStatus.NOT_ALLOWED -> {
                advancedSettingsUsbPanel.visibility = View.GONE
            }
            // The button is hidden here but keeps any label and listener set by an earlier status.
            UsbConnectionStatus.CONNECTED -> {
                advancedSettingsUsbMessage.text = getString(R.string.connected)
                advancedSettingsUsbPanel.visibility = View.VISIBLE
                advancedSettingsUsbActionButton.visibility = View.GONE
            }
            UsbConnectionStatus.NO_PERMISSION -> {
                advancedSettingsUsbMessage.text = getString(R.string.no_access_to_usb)
                advancedSettingsUsbActionButton.text = getString(R.string.ask_for_permissions)
                advancedSettingsUsbPanel.visibility = View.VISIBLE
                advancedSettingsUsbActionButton.visibility = View.VISIBLE

                advancedSettingsUsbActionButton.setOnClickListener {
                    UsbManagerHelper.requestUsbPermission(this, UsbPermissionsBroadcastReceiver::class.java)
                }
            }
            UsbConnectionStatus.DISCONNECTED -> {
                advancedSettingsUsbMessage.text = getString(R.string.disconnected)
                advancedSettingsUsbActionButton.text = getString(R.string.reset_device)
                advancedSettingsUsbPanel.visibility = View.VISIBLE
                advancedSettingsUsbActionButton.visibility = View.VISIBLE

                advancedSettingsUsbActionButton.setOnClickListener {
                    // Opens the USB onboarding screen with back navigation, keeping it open if a
                    // non-USB transport connects.
                    OnboardingConnectUsbActivity.startMe(
                        this, OnboardingConfiguration(
                            allowExternalNavigation = true,
                            closeOnConnectByNonUsbTransport = false,
                            backType = OnboardingConfiguration.BackType.BACK
                        )
                    )
                }
            }
        }
    }

    override fun getScreenStyle(): ScreenStyle
        = ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_advanced_settings)
        setToolbarView(R.id.toolbarView)

        advancedSettingsUsbPanel = findViewById(R.id.advancedSettingsUsbPanel)
        advancedSettingsUsbMessage = findViewById(R.id.advancedSettingsUsbMessage)
        advancedSettingsUsbActionButton = findViewById(R.id.advancedSettingsUsbActionButton)

        // Views are looked up before this observer is registered, so updateUsbUI never reads an
        // unset lateinit field; observing with this activity ties updates to its lifecycle.
        viewModel.status.observe(this) { status ->
            updateUsbUI(status)
        }
    }
}
