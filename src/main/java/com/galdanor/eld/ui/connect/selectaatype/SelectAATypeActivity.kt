/*
 * Lets the user pick the device generation, second or third, before onboarding starts. Clicks on
 * the two choices store the generation in SelectAATypeViewModel. Its selectedGeneration LiveData
 * decides which choice is checked and whether Next is enabled. Next asks the view model to apply
 * the choice, and each generationEvent then starts the onboarding activity for that generation and
 * closes this screen. The about link opens AboutAutoAgentActivity.
 */
package com.galdanor.eld.ui.connect.selectaatype

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.galdanor.appcomponents.ui.common.SingleChoiceGroup
import com.galdanor.appcomponents.ui.common.setClickListener
import com.galdanor.deviceapi.DeviceGeneration
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.connect.AboutAutoAgentActivity
import com.galdanor.eld.ui.connect.OnboardingBaseActivity
import com.galdanor.eld.ui.connect.OnboardingConfiguration
import app.binding.ActivitySelectAatypeBinding

class SelectAATypeActivity : BaseActivity() {

    /**
     * The view model is scoped to this activity through viewModels(), so the stored selection
     * outlives configuration changes.
     */
    private val viewModel: SelectAATypeViewModel by viewModels()

    override fun getScreenStyle() = ScreenStyle.DARK

    private val driverManager: DriverManager = AppComponents.getInstance().driverManager
    override fun shouldObserveSelectedDriver(): Boolean = driverManager.getDrivers().isNotEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivitySelectAatypeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Looked up as SingleChoiceGroup so check and getCheckedId can be called; the binding
        // field of the same name is used to reach the child choices.
        val generationChoices = findViewById<SingleChoiceGroup>(R.id.generationChoices)

        // These clicks only update the view model; the observer below then checks the matching
        // choice.
        binding.generationChoices.secondChoice.setOnClickListener {
            viewModel.setSelectedGeneration(DeviceGeneration.SECOND)
        }
        binding.generationChoices.thirdChoice.setOnClickListener {
            viewModel.setSelectedGeneration(DeviceGeneration.THIRD)
        }

        binding.nextButton.setClickListener {
            viewModel.applySelectedGeneration()
        }

        binding.aboutAA.setClickListener {
            AboutAutoAgentActivity.startMe(this)
        }

        // Any value other than SECOND or THIRD maps to NO_ID. Next is enabled only if the group
        // reports a checked id after the call; for example, THIRD checks thirdChoice and enables
        // Next.
        viewModel.selectedGeneration.observe(this) {
            val id = when (it) {
                DeviceGeneration.SECOND -> R.id.secondChoice
                DeviceGeneration.THIRD -> R.id.thirdChoice
                else -> View.NO_ID
            }
            generationChoices.check(id)

            binding.nextButton.isEnabled = generationChoices.getCheckedId() != View.NO_ID
        }

        // Finishing right after starting onboarding removes this screen from the back stack, so
        // back navigation from onboarding does not return here.
        viewModel.generationEvent.observe(this) {
            OnboardingBaseActivity.startOnboardingActivity(this, it, OnboardingConfiguration(true, true, OnboardingConfiguration.BackType.BACK))
            finish()
        }
    }

    companion object {
        /**
         * Exposed as a static method for Java callers; it delegates to start, which launches the
         * activity with a plain intent.
         */
        @JvmStatic
        fun startMe(context: Context) {
            start(context)
        }

        fun start(context: Context) {
            val intent = Intent(context, SelectAATypeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
