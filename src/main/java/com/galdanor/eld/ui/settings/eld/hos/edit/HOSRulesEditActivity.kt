/*
 * Runs a screen where a driver's hours-of-service rules are edited. The driver id comes from the
 * launching intent and is used to build the view model. Dictionary pickers and one plain field
 * write into the view model's fields, and the view model publishes validity, loading, dialog,
 * visibility and navigation events that this activity turns into UI. The save menu item only asks
 * the view model to show a confirmation, and the actual save runs from that dialog's positive
 * button. hasChanges mirrors hosRulesValid and is read both when the save item is enabled and when
 * back is pressed.
 */
package com.galdanor.eld.ui.settings.eld.hos.edit

import alerts.Alert
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.backpress.addBackAction
import com.galdanor.appcomponents.ui.utils.FragmentUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.showActivityErrorDialog
import com.galdanor.eld.ui.common.architecture.FieldBinder
import com.galdanor.eld.ui.common.architecture.observeAlertDialog
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItemPickerActivity
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.utils.MeasurementFormatter
import com.galdanor.eld.ui.utils.OperatingZoneResources
import database.EldCertChecker
import app.binding.InputFormBinding
import dictionary.picker.bindTextInputPicker
import viewmodel.ViewModelFactory

class HOSRulesEditActivity : BaseActivity() {

    private lateinit var binding: InputFormBinding
    /**
     * ViewModelProvider keeps one instance per activity scope, so the factory lambda runs only
     * when no instance exists yet; a missing DRIVER_ID_EXTRA gives a driver id of -1L.
     */
    private val viewModel: HOSRulesEditViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory {
                val driverId = intent.getLongExtra(DRIVER_ID_EXTRA,-1L)
                HOSRulesEditViewModel(driverId)
            })[HOSRulesEditViewModel::class.java]
    }
    /**
     * Stays null until onCreateOptionsMenu runs; progress calls use safe calls, so before the menu
     * exists they only toggle the input layouts.
     */
    private var saveProgress: ProgressMenuView? = null
    /**
     * Set only by the hosRulesValid observer; onPrepareOptionsMenu uses it to enable save, and the
     * back action uses it to choose between confirming and finishing.
     */
    private var hasChanges = false

    /**
     * Fills the USA template with eight arguments (zone name, cycle name, three change names and
     * two limit values) and the Canada template with five; the zone is shown by its string
     * resource name, not its raw value.
     */
    private fun createConfirmationDialogMessage(
            data: HOSRulesEditViewModel.ConfirmationDialogData
    ): String {
        return when (data) {
            is HOSRulesEditViewModel.ConfirmationDialogData.UsaHosConfirmationData -> {
                getString(R.string.hos_rule_usa_confirmation,
                        getString(OperatingZoneResources.getZoneName(data.operatingZone)),
                        data.cycle.name,
                        data.changes.primaryName,
                        data.changes.secondaryName,
                        data.changes.tertiaryName,
                        data.changes.limits.maxSplitOffDutyHours,
                        data.changes.limits.maxOnDutyHoursForBreak)
            }
            is HOSRulesEditViewModel.ConfirmationDialogData.HosRulesConfirmationData -> {
                getString(R.string.hos_rule_canada_confirmation,
                        getString(OperatingZoneResources.getZoneName(data.operatingZone)),
                        data.cycle.name,
                        data.changes.secondaryName,
                        data.changes.restartName,
                        data.changes.tertiaryName)
            }
        }
    }

    private fun getDialogMessage(data: CodriverHosChangesDialogData): String {
        // Formatted once and passed twice, as the first and the last format argument.
        val restartFormattedHours = MeasurementFormatter.formatDuration(data.restartDuration)
        val zone = getString(OperatingZoneResources.getZoneName(data.operatingZone))

        // Outside USA zones this stays empty, so the cargo slot in the message renders as nothing.
        var cargoCycle = ""
        if (EldCertChecker.isUsa(data.operatingZone)) {
            cargoCycle = getString(R.string.hos_rule_cargo_name, data.cargoName)
        }

        return getString(
            R.string.codriver_enable_confirmation,
            restartFormattedHours,
            zone,
            data.cycleRuleName,
            cargoCycle,
            data.restartName,
            restartFormattedHours
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = InputFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)

        // Layouts one to four hold the operating zone and the USA cycle, cargo and restart
        // pickers; the fifth holds the Canada cycle picker. All open DictionaryItemPickerActivity
        // in the dark style.
        binding.firstInputLayout.bindTextInputPicker(
                this,
                this,
                viewModel.ozPicker,
                viewModel.operatingZoneField,
                R.string.hos_rule_usa,
                null,
                ScreenStyle.DARK,
                DictionaryItemPickerActivity::class.java
        )

        binding.secondInputLayout.bindTextInputPicker(
                this,
                this,
                viewModel.usaRulesChanger.cycleRulePicker,
                viewModel.usaCycleField,
                R.string.hos_cycle_rule,
                null,
                ScreenStyle.DARK,
                DictionaryItemPickerActivity::class.java
        )

        binding.thirdInputLayout.bindTextInputPicker(
                this,
                this,
                viewModel.usaRulesChanger.cargoTypePicker,
                viewModel.usaSecondaryField,
                R.string.hos_cargo_type,
                null,
                ScreenStyle.DARK,
                DictionaryItemPickerActivity::class.java
        )

        binding.fourthInputLayout.bindTextInputPicker(
                this,
                this,
                viewModel.usaRulesChanger.restartPicker,
                viewModel.usaTertiaryField,
                R.string.hos_restart_rule,
                null,
                ScreenStyle.DARK,
                DictionaryItemPickerActivity::class.java
        )

        binding.fifthInputLayout.bindTextInputPicker(
                this,
                this,
                viewModel.canadaRulesChanger.cycleRulePicker,
                viewModel.canadaCycleField,
                R.string.hos_cycle_rule,
                null,
                ScreenStyle.DARK,
                DictionaryItemPickerActivity::class.java
        )

        // The sixth layout is bound as a plain field rather than a picker.
        FieldBinder.bind(binding.sixthInputLayout,
                this,
                viewModel.canadaSecondaryField
        )

        // Each error is a pair of title and message, and closing the dialog ends the activity.
        viewModel.errorMessage.bindDialog(
                this,
                titleBind = { it.first },
                messageBind = { it.second },
                positiveRes = R.string.close_button,
                positiveBind = { finish() },
        )

        // OK only dismisses this dialog; Cancel asks the view model to roll back the pending
        // change.
        viewModel.showZoneWarning.bindDialog(
                this,
                titleRes = R.string.hos_rule_change_title,
                messageBind = { getString(R.string.operating_zone_change_message, it.toString()) },
                positiveRes = R.string.ok_button,
                negativeRes = R.string.cancel_button,
                negativeBind = {
                    viewModel.cancelChanges()
                },
        )

        viewModel.showCycleWarning.bindDialog(
                this,
                titleRes = R.string.hos_rule_change_title,
                messageBind = { getString(R.string.hos_rule_usa_cycle_message) },
                positiveRes = R.string.ok_button,
                negativeRes = R.string.cancel_button,
                negativeBind = {
                    viewModel.cancelChanges()
                },
        )

        // Saving happens only when this dialog is accepted; Cancel leaves the edits in place.
        viewModel.confirmDialog.bindDialog(
                this,
                titleRes = R.string.promt_saving_hos,
                messageBind = { createConfirmationDialogMessage(it) },
                positiveRes = R.string.ok_button,
                positiveBind = { viewModel.saveChanges() },
                negativeRes = R.string.cancel_button,
        )
        // Passes the codriver's USA and Canada rule ids; either is null when driverInCompany is
        // null.
        viewModel.codriverDialogData.bindDialog(
                this,
                titleRes = R.string.codriver_enable_confirmation_title,
                messageBind = { getDialogMessage(it) },
                positiveRes = R.string.ok_button,
                positiveBind = {
                    viewModel.onConfirmCodriverHosChangesClick(
                            it.codriver.driverInCompany?.usaHosRuleId,
                            it.codriver.driverInCompany?.canadaHosRuleId
                    )
                },
                negativeRes = R.string.no_button,
                tag = DIALOG_TAG_CODRIVER_HOS_CHANGES
        )
        viewModel.offDutyHours.bindDialog(
                this,
                titleRes = R.string.codriver_enable_confirmation_off_duty_time_requirements_title,
                messageBind = { getString(R.string.codriver_enable_off_duty_time_hours, it) },
                positiveRes = R.string.close_button,
                tag = DIALOG_TAG_OFFDUTY_TIME_REQUIREMENTS
        )

        viewModel.showActivityErrorDialog(this)

        viewModel.hosRulesValid.observe(this) {
            // A null value would throw here, so the view model must post only true or false; the
            // menu is then rebuilt so the save item's enabled state follows.
            hasChanges = it!!
            invalidateOptionsMenu()
        }

        viewModel.loading.observe(this) {
            if (it) {
                showProgress()
            } else {
                hideProgress()
            }
        }

        viewModel.promptEvent.observe(this) { showPrompt(it) }

        viewModel.confirmDialogShown.observeAlertDialog(this)

        // When true, the second container is shown and the first is hidden; when false, the
        // reverse.
        viewModel.usaRulesChanged.observe(this) { rulesChanged ->
            if (rulesChanged) {
                binding.secondContainer.visibility = View.VISIBLE
                binding.firstContainer.visibility = View.GONE
            } else {
                binding.secondContainer.visibility = View.GONE
                binding.firstContainer.visibility = View.VISIBLE
            }
        }

        viewModel.dashboardOpened.observe(this) {
            // Opens the dashboard with false as its second argument each time the event fires.
            DashboardActivity.startMe(this, false)
        }

        viewModel.driverLoadError.observe(this) {
            finish()
        }

        // Back is ignored while loading is true or has no value, because only an explicit false
        // counts as idle. If there are changes, the view model decides what happens; otherwise the
        // activity closes.
        addBackAction {
            val isIdle = viewModel.loading.getValue() == false
            if (isIdle) {
                if (hasChanges) {
                    viewModel.onConfirmDialogDismissed()
                } else {
                    finish()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.hos_rules_edit_menu
                , menu)

        val saveItem = menu.findItem(R.id.save_item)
        // The save item's action view must be a ProgressMenuView, or this cast throws.
        saveProgress = saveItem.actionView as ProgressMenuView
        saveProgress?.setMenuItem(saveItem)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Tapping save only shows the confirmation dialog; nothing is written until that dialog is
        // accepted.
        if (item.itemId == R.id.save_item) {
            viewModel.showConfirmDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called again after each invalidateOptionsMenu from the hosRulesValid observer.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        saveProgress?.isEnabled = hasChanges
        return true
    }

    override fun getScreenStyle(): ScreenStyle = ScreenStyle.DARK

    /**
     * Answers false whatever the alert is.
     */
    override fun canShowAlert(alert: Alert): Boolean {
        return false
    }

    companion object {
        private const val DRIVER_ID_EXTRA = "DRIVER_ID_EXTRA"

        @JvmStatic
        fun startMe(context: Context, driverId: Long) {
            val intent = Intent(context, HOSRulesEditActivity::class.java)
            intent.putExtra(DRIVER_ID_EXTRA, driverId)
            context.startActivity(intent)
        }

        /**
         * Only one prompt fragment exists at a time, because showPrompt adds and removes under
         * this tag.
         */
        private const val PROMPTS_TAG = "PROMPTS_TAG"
        private const val DIALOG_TAG_CODRIVER_HOS_CHANGES =
                "HOSRulesEditActivity.DIALOG_TAG_CODRIVER_HOS_CHANGES"
        private const val DIALOG_TAG_OFFDUTY_TIME_REQUIREMENTS =
                "HOSRulesEditActivity.DIALOG_TAG_OFFDUTY_TIME_REQUIREMENTS"
    }

    /**
     * Locks every input layout so that picker values cannot change while the view model is
     * loading.
     */
    fun showProgress() {
        saveProgress?.showProgress()
        binding.firstInputLayout.isEnabled = false
        binding.secondInputLayout.isEnabled = false
        binding.thirdInputLayout.isEnabled = false
        binding.fourthInputLayout.isEnabled = false
        binding.fifthInputLayout.isEnabled = false
        binding.sixthInputLayout.isEnabled = false
    }

    private fun showPrompt(prompt: SystemNotification?) {
        // A non-null prompt is added as a fragment under PROMPTS_TAG, replacing any earlier one; a
        // null prompt removes it.
        if (prompt != null) {
            val dialog = prompt.buildDialog(this, null, null)
            FragmentUtils.addFragmentAllowingReplace(
                    supportFragmentManager,
                    PROMPTS_TAG,
                    dialog,
                    true
            )
        } else {
            FragmentUtils.removeFragment(supportFragmentManager, PROMPTS_TAG)
        }
    }

    fun hideProgress() {
        saveProgress?.hideProgress()
        // The first, fourth and sixth layouts follow the view model's enabled state. Only an
        // explicit false disables them, so a missing value counts as enabled; the other three are
        // always re-enabled.
        binding.firstInputLayout.isEnabled = viewModel.operatingZoneField.enabledState.value != false
        binding.secondInputLayout.isEnabled = true
        binding.thirdInputLayout.isEnabled = true
        binding.fourthInputLayout.isEnabled = viewModel.usaTertiaryField.enabledState.value != false
        binding.fifthInputLayout.isEnabled = true
        binding.sixthInputLayout.isEnabled = viewModel.canadaSecondaryField.enabledState.value != false
    }
}
