/*
 * Onboarding screen where the user chooses USB or Bluetooth. The action button is enabled only
 * while a choice is checked, and it opens the matching next step with the current configuration.
 * The checked id is saved under CHECKED_ID_KEY and restored when the activity is recreated.
 */
package com.galdanor.eld.ui.connect

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.galdanor.appcomponents.ui.common.SingleChoiceGroup
import com.galdanor.eld.R

open class OnboardingSelectTransportActivity : OnboardingBaseActivity() {
    private lateinit var singleChoiceGroup: SingleChoiceGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_select_transport)
        setToolbarView(R.id.toolbar)

        val actionButton = findViewById<Button>(R.id.btn_action_button)
        singleChoiceGroup = findViewById(R.id.group)

        // Clicks on either option are routed through the group's check, so the group tracks a
        // single checked id.
        findViewById<View>(R.id.radio_usb).setOnClickListener { singleChoiceGroup.check(it.id) }
        findViewById<View>(R.id.radio_bluetooth).setOnClickListener { singleChoiceGroup.check(it.id) }
        // NO_ID means nothing is chosen and keeps the button disabled.
        singleChoiceGroup.setOnCheckedChangeListener { _, checkedId -> actionButton.isEnabled = checkedId != View.NO_ID }
        actionButton.setOnClickListener {
            // Any choice other than USB, including Bluetooth, leads to the Wi-Fi screen.
            val cls = if (singleChoiceGroup.checkedId == R.id.radio_usb) {
                OnboardingConnectUsbActivity::class.java
            } else {
                ConnectWiFiAutoAgentActivity::class.java
            }
            startOnboardingActivity(cls)
        }

        // This runs after the listener is attached, so a restored id re-enables the button; a
        // fresh start passes NO_ID, meaning nothing is chosen.
        var checkedId = View.NO_ID
        if (savedInstanceState != null) {
            checkedId = savedInstanceState.getInt(CHECKED_ID_KEY, View.NO_ID)
        }
        singleChoiceGroup.check(checkedId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves NO_ID when nothing is checked.
        outState.putInt(CHECKED_ID_KEY, singleChoiceGroup.checkedId)
    }

    companion object {
        private const val CHECKED_ID_KEY = "CHECKED_ID_KEY"
    }
}
