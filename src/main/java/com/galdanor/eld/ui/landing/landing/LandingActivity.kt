/*
 * Landing screen from which a driver can sign in, sign up, choose an operating country or enter
 * emulation mode, and which reacts to what LandingViewModel reports. onCreate inflates the layout,
 * wires each button to an activity launch or a view-model call, and observes the view model's
 * prompt, problem, firmware-update, location-label and emulation-request LiveData. Each observer
 * turns a posted value into a dialog fragment or a new activity. The prompt dialog is added and
 * removed under one fixed tag, so a later null prompt can find the dialog that is showing.
 */
package com.galdanor.eld.ui.landing.landing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.binding.ConnectionStateBinding
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.appcomponents.ui.utils.addFragmentAllowingReplace
import com.galdanor.appcomponents.ui.utils.removeFragment
import com.galdanor.eld.R
import com.galdanor.eld.state.ELDSystem
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.connect.updaterequired.ApplicationUpdateRequiredActivity
import com.galdanor.eld.ui.connect.updaterequired.FirmwareUpdateRequiredActivity
import com.galdanor.eld.ui.firmwareupdate.FirmwareUpdateActivity
import com.galdanor.eld.ui.landing.BaseLandingActivity
import com.galdanor.eld.ui.landing.LandingMode
import com.galdanor.eld.ui.landing.common.LandingDictionaryPickerActivity
import com.galdanor.eld.ui.landing.emulation.EmulationModeDisclaimerActivity
import com.galdanor.eld.ui.landing.signin.SignInActivity
import com.galdanor.eld.ui.landing.signup.SignUpActivity
import dictionary.picker.bindPicker

class LandingActivity : BaseLandingActivity() {

    companion object {

        /**
         * Shared by showPrompt's add and remove paths; changing it in one place only would leave a
         * shown dialog impossible to remove.
         */
        private const val PROMPT_TAG = "PROMPT_TAG"

        @JvmStatic
        fun getIntent(context: Context, systemNotification: Boolean) =
            Intent(context, LandingActivity::class.java).apply {
                // With both flags, the landing screen becomes the only activity in a new task, so
                // Back cannot return to screens opened before the notification.
                if (systemNotification) {
                    // Start in a fresh task, clearing any existing activities
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            }

        @JvmStatic
        fun startMe(context: Context, systemNotification: Boolean) {
            context.startActivity(getIntent(context, systemNotification))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lazily created and scoped to this activity, so it is first built at the first LiveData
        // access below and outlives configuration changes.
        val viewModel: LandingViewModel by viewModels()

        val stateBinding = ConnectionStateBinding.inflate(layoutInflater)
        setContentView(stateBinding.root)

        stateBinding.loginButton.setClickListener {
            SignInActivity.startMe(
                this@LandingActivity,
                LandingMode.DRIVER,
                false
            )
        }

        stateBinding.openNotificationsButton.setClickListener {
            SignUpActivity.startMe(this@LandingActivity)
        }

        // A non-null value shows the notification's dialog; null, posted when the prompt's result
        // completes or no prompt is pending, removes it.
        viewModel.getPromptLiveData().observe(
            this,
            ::showPrompt
        )

        // Receives the problem stream through the view model's pausable wrapper, not the raw
        // MutableLiveData.
        viewModel.getProblemLiveData().observe(
            this,
            ::showProblem
        )

        viewModel.getFirmwareUpdateRequired().observe(this, ::startFirmwareUpdate)

        // The text view doubles as the country picker trigger; selections go to the view model's
        // countryPickerListener, which changes the operating zone and relabels this view.
        stateBinding.connectionTextView.bindPicker(
            this, this,
            viewModel.countryPickerListener,
            R.string.action_edit_ref, null,
            R.string.select_country,
            ScreenStyle.DARK,
            activityClass = LandingDictionaryPickerActivity::class.java,
        )

        viewModel.getLocationLabel().observe(this) { label ->
            stateBinding.connectionTextView.text = getString(R.string.support_location_text, label)
        }

        // Only asks the view model; the disclaimer opens when the emulation request LiveData
        // fires.
        stateBinding.refreshButton.setClickListener {
            viewModel.requestEmulationMode()
        }
        viewModel.getEmulationModeRequest().observe(this) {
            EmulationModeDisclaimerActivity.start(
                this
            )
        }
    }

    private fun showProblem(problem: ELDSystem.Problem?) {
        // Only the two update-required problems lead anywhere; null, which the view model posts
        // when neither is present, and every other problem are ignored.
        when (problem) {
            ELDSystem.Problem.UPDATE_REQUIRED_FIRMWARE -> FirmwareUpdateRequiredActivity.start(this)
            ELDSystem.Problem.UPDATE_REQUIRED_APPLICATION -> ApplicationUpdateRequiredActivity.startMe(this)
            else -> {}
        }
    }

    private fun showPrompt(systemNotification: SystemNotification?) {
        if (systemNotification != null) {
            supportFragmentManager.addFragmentAllowingReplace(
                PROMPT_TAG,
                systemNotification.buildDialog(this, null, null),
                true
            )
        } else {
            // Dismisses the dialog that is still showing once the view model clears the prompt.
            supportFragmentManager.removeFragment(PROMPT_TAG)
        }
    }

    private fun startFirmwareUpdate(required: Boolean) {
        // The view model only forwards true values, but the check keeps a false value from opening
        // the update screen.
        if (required) {
            FirmwareUpdateActivity.startMe(this)
        }
    }
}
