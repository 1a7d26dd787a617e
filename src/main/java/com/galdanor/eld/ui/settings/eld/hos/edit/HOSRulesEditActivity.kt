package com.galdanor.eld.ui.settings.eld.hos.edit

import alerts.Alert
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import backpress.addBackAction
import com.galdanor.appcomponents.ui.utils.FragmentUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.bindBaseEvents
import com.galdanor.eld.ui.common.architecture.bindTextInputViewer
import com.galdanor.eld.ui.common.architecture.observeAlertDialog
import com.galdanor.eld.ui.common.architecture.observeDialog
import com.galdanor.eld.ui.common.dictionarypicker.singlepicker.DictionaryItemPickerActivity
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.utils.MeasurementFormatter
import com.galdanor.eld.ui.utils.OperatingZoneResources
import database.EldCertChecker
import app.binding.InputFormBinding
import picker.bindTextInputPicker
import viewmodel.ViewModelFactory

class HOSRulesEditActivity : BaseActivity() {

    private lateinit var binding: InputFormBinding
    /**
     * Built lazily through the factory so the intent extra is read only on first access, after the
     * activity has its intent.
     */
    private val viewModel: HOSRulesEditViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory {
                // A missing extra yields -1, which the view model receives as the driver id;
                // startMe is the entry point that always supplies a real one.
                val driverId = intent.getLongExtra(DRIVER_ID_EXTRA,-1L)
                HOSRulesEditViewModel(driverId)
            })[HOSRulesEditViewModel::class.java]
    }
    private var saveProgress: ProgressMenuView? = null
    private var hasChanges = false

    private fun createConfirmationDialogMessage(
            data: HOSRulesEditViewModel.ConfirmationDialogData
    ): String {
        // The when has no else branch, so a new ConfirmationDialogData subtype makes this stop
        // compiling until it gets its own message.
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
                // The Canada message takes no limits and passes restartName in place of
                // primaryName, so its argument order differs from the USA one.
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
        val restartFormattedHours = MeasurementFormatter.formatDuration(this, data.codriver.restartDuration)
        val zone = getString(OperatingZoneResources.getZoneName(data.operatingZone))

        // Left empty outside the USA zone, so the cargo part of the message drops out for other
        // zones.
        var cargoCycle = ""
        if (EldCertChecker.isUsa(data.operatingZone)) {
            cargoCycle = getString(R.string.hos_rule_cargo_name, data.cargoName)
        }

        // The restart duration is passed twice because the message format uses it at two
        // positions.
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
        setToolbarView(binding.editHosToolbar)

        binding.editOperationZone.bindTextInputPicker(
                this,
                this,
                viewModel.ozPicker,
                viewModel.operatingZoneField,
                R.string.hos_rule_usa,
                null,
                ScreenStyle.DARK,
                DictionaryItemPickerActivity::class.java
        )

        binding.editHosCycle.bindTextInputPicker(
                this,
                this,
                viewModel.usaRulesChanger.cyclePicker(),
                viewModel.usaCycleField,
                R.string.hos_cycle_rule,
                null,
                ScreenStyle.DARK,
                DictionaryItemPickerActivity::class.java
        )

        binding.editHosCargo.bindTextInputPicker(
                this,
                this,
                viewModel.usaRulesChanger.cargoPicker(),
                viewModel.usaSecondaryField,
                R.string.hos_cargo_type,
                null,
                ScreenStyle.DARK,
                DictionaryItemPickerActivity::class.java
        )

        binding.editHosRestart.bindTextInputPicker(
                this,
                this,
                viewModel.usaRulesChanger.restartPicker(),
                viewModel.usaTertiaryField,
                R.string.hos_restart_rule,
                null,
                ScreenStyle.DARK,
                DictionaryItemPickerActivity::class.java
        )

        binding.editHosCycleCanada.bindTextInputPicker(
                this,
                this,
                viewModel.canadaRulesChanger.cyclePicker(),
                viewModel.canadaCycleField,
                R.string.hos_cycle_rule,
                null,
                ScreenStyle.DARK,
                DictionaryItemPickerActivity::class.java
        )

        binding.editHosRestartCanada.bindTextInputViewer(
                this,
                viewModel.canadaSecondaryField
        )

        // Any error shown here ends the screen when the dialog is closed.
        viewModel.errorMessage.observeDialog(
                this,
                titleResolver = { it.first },
                messageResolver = { it.second },
                positiveButtonTitleResId = R.string.close_button,
                positiveButtonAction = { finish() },
        )

        // Cancel reverts the pending edit through cancelChanges; OK only closes the dialog and
        // keeps the change.
        viewModel.showZoneWarning.observeDialog(
                this,
                titleResId = R.string.hos_rule_change_title,
                messageResolver = { getString(R.string.operating_zone_change_message, it.toString()) },
                positiveButtonTitleResId = R.string.ok_button,
                negativeButtonTitleResId = R.string.cancel_button,
                negativeButtonAction = {
                    viewModel.cancelChanges()
                },
        )

        viewModel.showCycleWarning.observeDialog(
                this,
                titleResId = R.string.hos_rule_change_title,
                messageResolver = { getString(R.string.hos_rule_usa_cycle_message) },
                positiveButtonTitleResId = R.string.ok_button,
                negativeButtonTitleResId = R.string.cancel_button,
                negativeButtonAction = {
                    viewModel.cancelChanges()
                },
        )

        viewModel.confirmDialog.observeDialog(
                this,
                titleResId = R.string.promt_saving_hos,
                messageResolver = { createConfirmationDialogMessage(it) },
                positiveButtonTitleResId = R.string.ok_button,
                positiveButtonAction = { viewModel.saveChanges() },
                negativeButtonTitleResId = R.string.cancel_button,
        )
        // The dialog is given a fixed fragment tag, as is the off-duty hours dialog below.
        viewModel.codriverDialogData.observeDialog(
                this,
                titleResId = R.string.codriver_enable_confirmation_title,
                messageResolver = { getDialogMessage(it) },
                positiveButtonTitleResId = R.string.ok_button,
                positiveButtonAction = {
                    viewModel.onConfirmCodriverHosChangesClick(
                            it.codriver.hosRules?.usaHosRuleId,
                            it.codriver.hosRules?.canadaHosRuleId
                    )
                },
                negativeButtonTitleResId = R.string.no_button,
                fragmentTag = DIALOG_TAG_CODRIVER_HOS_CHANGES
        )
        viewModel.offDutyHours.observeDialog(
                this,
                titleResId = R.string.codriver_enable_confirmation_off_duty_time_requirements_title,
                messageResolver = { getString(R.string.codriver_enable_off_duty_time_hours, it) },
                positiveButtonTitleResId = R.string.close_button,
                fragmentTag = DIALOG_TAG_OFFDUTY_TIME_REQUIREMENTS
        )

        viewModel.bindBaseEvents(this)

        viewModel.hosRulesValid.observe(this) {
            // The non-null assertion throws if hosRulesValid ever emits null.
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

        // The two containers are mutually exclusive: exactly one of them is visible at any time.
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
            DashboardActivity.start(this, false)
        }

        viewModel.driverLoadError.observe(this) {
            finish()
        }

        addBackAction {
            // Back is ignored entirely while loading is true or still unset, since only an
            // explicit false counts as idle; the save in flight is never abandoned by a back
            // press.
            val isIdle = viewModel.loading.getValue() == false
            if (isIdle) {
                // hasChanges mirrors hosRulesValid, so with valid edits back routes through the
                // view model's confirm-dismissed handling instead of closing the screen.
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
        // The cast throws if the save item's action view is not a ProgressMenuView, so the menu
        // layout and this class must stay in sync.
        saveProgress = saveItem.actionView as ProgressMenuView
        saveProgress?.setMenuItem(saveItem)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save_item) {
            viewModel.showConfirmDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Save is enabled only when the last hosRulesValid value was true; this runs after each
        // invalidateOptionsMenu call made by the hosRulesValid observer.
        saveProgress?.isEnabled = hasChanges
        return true
    }

    override fun getScreenStyle(): ScreenStyle = ScreenStyle.DARK

    /**
     * This screen suppresses every alert while it is open.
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

        private const val PROMPTS_TAG = "PROMPTS_TAG"
        private const val DIALOG_TAG_CODRIVER_HOS_CHANGES =
                "HOSRulesEditActivity.DIALOG_TAG_CODRIVER_HOS_CHANGES"
        private const val DIALOG_TAG_OFFDUTY_TIME_REQUIREMENTS =
                "HOSRulesEditActivity.DIALOG_TAG_OFFDUTY_TIME_REQUIREMENTS"
    }

    /**
     * All pickers are disabled while loading so no edit can start during a save.
     */
    fun showProgress() {
        saveProgress?.showProgress()
        binding.editOperationZone.isEnabled = false
        binding.editHosCycle.isEnabled = false
        binding.editHosCargo.isEnabled = false
        binding.editHosRestart.isEnabled = false
        binding.editHosCycleCanada.isEnabled = false
        binding.editHosRestartCanada.isEnabled = false
    }

    /**
     * A null prompt removes any shown prompt dialog; a non-null one replaces the dialog under the
     * same tag.
     */
    private fun showPrompt(prompt: SystemNotification?) {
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
        // A field whose enabled state has no value yet counts as enabled; only an explicit false
        // keeps it disabled, so unloaded fields are not locked after progress ends.
        binding.editOperationZone.isEnabled = viewModel.operatingZoneField.enabled().value != false
        binding.editHosCycle.isEnabled = true
        binding.editHosCargo.isEnabled = true
        binding.editHosRestart.isEnabled = viewModel.usaTertiaryField.enabled().value != false
        binding.editHosCycleCanada.isEnabled = true
        binding.editHosRestartCanada.isEnabled = viewModel.canadaSecondaryField.enabled().value != false
    }
}
