package com.galdanor.eld.ui.settings.eld.hos.edit

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.eld.model.DriverInCompanyWithInfo
import app.repository.OperatingZoneDao
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.common.hos.CanadaRulesChanger
import com.galdanor.eld.ui.common.hos.HosRulesChangerData
import com.galdanor.eld.ui.common.hos.UsaRulesChanger
import com.galdanor.eld.ui.utils.OperatingZoneResources
import dictionary.picker.DictionaryPickerPresenter
import driver.OperatingZoneResult
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import logging.Logger
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Edits a driver's operating zone and hours-of-service rules: the USA cycle, cargo type and restart,
 * or the Canada cycle with the restart that goes with it. The rules are saved on the server, for the
 * co-driver too when the driver agrees, and the dashboard opens on the new rules.
 */
class HOSRulesEditViewModel(private val driverId: Long) : BaseViewModel() {
    internal val eldServer: EldServer = AppComponents.instance.eldServer
    internal val hosRulesRepository: OperatingZoneDao = AppComponents.instance.database.ruleDao()
    private val driverManager: DriverManager = AppComponents.instance.driverManager
    private val application: Application = AppComponents.instance.context

    internal lateinit var driver: DriverInCompanyWithInfo
    private var operatingZone: OperatingZone = OperatingZone.USA
    internal var usaPrimaryRuleId: Long? = null
    internal var usaSecondaryRuleId: Long? = null
    internal var usaTertiaryRuleId: Long? = null
    internal var canadaRuleId: Long? = null
    private var savedSelection: List<Any?>? = null

    val operatingZoneField = FormField()
    val usaCycleField = FormField()
    val usaSecondaryField = FormField()
    val usaTertiaryField = FormField()
    val canadaCycleField = FormField()
    val canadaSecondaryField = FormField()

    val usaRulesChanger = UsaRulesChanger(
        viewModelScope,
        HosRulesChangerData(usaCycleField),
        HosRulesChangerData(usaSecondaryField),
        HosRulesChangerData(usaTertiaryField)
    )
    val canadaRulesChanger = CanadaRulesChanger(
        viewModelScope,
        HosRulesChangerData(canadaCycleField),
        HosRulesChangerData(canadaSecondaryField, false)
    )

    val ozPicker = object : DictionaryPickerPresenter() {
        override fun rebuildSections() {
            publishSingleSection(OperatingZone.values().map { DictionaryItem(it.id, zoneName(it)) })
        }

        override fun onItemSelected(item: DictionaryItem) {
            val zone = OperatingZone.values().firstOrNull { it.id == item.id } ?: return
            if (zone != operatingZone) {
                showZone(zone)
                if (zone.isCanada()) {
                    viewModelScope.launch(block = HOSRulesEditViewModelOzPickerOnItemSelectedClosure1x1(this@HOSRulesEditViewModel))
                } else {
                    viewModelScope.launch(block = HOSRulesEditViewModelOzPickerOnItemSelectedClosure1x2(this@HOSRulesEditViewModel))
                }
                showZoneWarning.value = zoneName(zone)
            }
        }
    }

    val errorMessage = SingleLiveEvent<Pair<String, String>>()
    val showZoneWarning = SingleLiveEvent<String>()
    val showCycleWarning = SingleLiveEvent<Boolean>()
    val confirmDialog = SingleLiveEvent<ConfirmationDialogData>()
    val codriverDialogData = SingleLiveEvent<CodriverHosChangesDialogData>()
    val offDutyHours = SingleLiveEvent<String>()
    val promptEvent = MutableLiveData<SystemNotification?>()
    val confirmDialogShown = ClearableLiveData<Boolean>()
    val usaRulesChanged = MutableLiveData<Boolean>()
    val dashboardOpened = SingleLiveEvent<Boolean>()
    val driverLoadError = SingleLiveEvent<Boolean>()

    /**
     * True once the shown zone or rules differ from the driver's saved ones.
     */
    val hosRulesValid = MediatorLiveData<Boolean>().apply {
        listOf(operatingZoneField, usaCycleField, usaSecondaryField, usaTertiaryField, canadaCycleField)
            .forEach { field -> addSource(field.valueLiveData) { value = hasChanges() } }
    }

    init {
        viewModelScope.launch {
            val driver = driverManager.getDriver(driverId)
            if (driver == null) {
                driverLoadError.value = true
                return@launch
            }
            this@HOSRulesEditViewModel.driver = driver
            try {
                loadDriverRules()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Logger.error(TAG, e)
                errorMessage.value = application.getString(R.string.hos_rule_change_title) to e.toString()
            }
        }
    }

    private suspend fun loadDriverRules() {
        val usaRules = hosRulesRepository.findZoneById(driver.driverInCompany?.usaHosRuleId)
        usaPrimaryRuleId = usaRules?.cycleRuleId
        usaSecondaryRuleId = usaRules?.cargoTypeId
        usaTertiaryRuleId = usaRules?.restartRuleId
        canadaRuleId = hosRulesRepository.findZoneByKey(driver.driverInCompany?.canadaHosRuleId)?.cycleRuleId
        usaRulesChanger.initRulesUi(usaPrimaryRuleId, usaSecondaryRuleId, usaTertiaryRuleId)
        showZone(driver.info.operatingZone)
        canadaRulesChanger.initRulesUi(canadaRuleId)
        savedSelection = currentSelection()
        hosRulesValid.value = false
    }

    private fun showZone(zone: OperatingZone) {
        operatingZone = zone
        canadaRulesChanger.operatingZone = zone
        ozPicker.selectedItemId = zone.id
        operatingZoneField.value = zoneName(zone)
        usaRulesChanged.value = zone.isUsa()
    }

    private fun zoneName(zone: OperatingZone): String = application.getString(OperatingZoneResources.getZoneName(zone))

    private fun currentSelection(): List<Any?> = listOf(
        operatingZone,
        usaRulesChanger.cycleRulePicker.selectedItemId,
        usaRulesChanger.cargoTypePicker.selectedItemId,
        usaRulesChanger.restartPicker.selectedItemId,
        canadaRulesChanger.cycleRulePicker.selectedItemId
    )

    private fun hasChanges(): Boolean = savedSelection != null && savedSelection != currentSelection()

    /**
     * Puts back the driver's saved zone and rules.
     */
    fun cancelChanges() {
        viewModelScope.launch {
            showZone(driver.info.operatingZone)
            viewModelScope.launch(block = HOSRulesEditViewModelOzPickerOnItemSelectedClosure1x1(this@HOSRulesEditViewModel))
            viewModelScope.launch(block = HOSRulesEditViewModelOzPickerOnItemSelectedClosure1x2(this@HOSRulesEditViewModel))
        }
    }

    /**
     * Checks the chosen rules and asks the driver to confirm them.
     */
    fun showConfirmDialog() {
        val valid = if (operatingZone.isUsa()) usaRulesChanger.isRulesValid() else canadaRulesChanger.canChangeCycleRule()
        if (!valid) return
        viewModelScope.launch {
            try {
                confirmDialog.value = if (operatingZone.isUsa()) {
                    val cycle = hosRulesRepository.findZoneConfigById(usaRulesChanger.cycleRulePicker.selectedItemId ?: -1L)
                        ?: return@launch
                    val rules = findUsaRules() ?: return@launch
                    ConfirmationDialogData.UsaHosConfirmationData(
                        operatingZone, cycle,
                        RulesChanges(usaCycleField.value, usaSecondaryField.value, usaTertiaryField.value, usaTertiaryField.value,
                            Limits(rules.shiftRestartDuration, rules.breakDuration ?: 0))
                    )
                } else {
                    val cycle = hosRulesRepository.findZoneRuleConfig(canadaRulesChanger.cycleRulePicker.selectedItemId)
                        ?: return@launch
                    ConfirmationDialogData.HosRulesConfirmationData(
                        operatingZone, cycle,
                        RulesChanges(canadaCycleField.value, canadaCycleField.value, "", canadaSecondaryField.value, Limits(0, 0))
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                setError(e)
            }
        }
    }

    /**
     * Back with unsaved changes asks whether to leave them.
     */
    fun onConfirmDialogDismissed() {
        confirmDialogShown.value = true
    }

    /**
     * Saves the confirmed rules. With a co-driver on board the driver is first asked whether the
     * co-driver takes the same rules.
     */
    fun saveChanges() {
        viewModelScope.launch {
            val codriver = driverManager.findCoDriver(driver.infoId)
            if (codriver != null) {
                val restartHours = if (operatingZone.isUsa()) findUsaRules()?.cycleRestartDuration?.toLong()
                    else hosRulesRepository.findZoneRule(operatingZone, canadaRulesChanger.cycleRulePicker.selectedItemId)?.cycleRestartInterval
                codriverDialogData.value = CodriverHosChangesDialogData(
                    codriver, operatingZone,
                    if (operatingZone.isUsa()) usaCycleField.value else canadaCycleField.value,
                    usaSecondaryField.value,
                    if (operatingZone.isUsa()) usaTertiaryField.value else canadaSecondaryField.value,
                    TimeUnit.HOURS.toMillis(restartHours ?: 0L)
                )
            } else {
                runUpdate { ids -> eldServer.authApi.createLogEntry(driver.infoId, ids.first, ids.second, null, operatingZone, null, null, driver.companyId ?: -1L) }
            }
        }
    }

    /**
     * The co-driver takes the same zone; the co-driver's rule ids are sent beside the driver's.
     */
    fun onConfirmCodriverHosChangesClick(codriverUsaRuleId: Long?, codriverCanadaRuleId: Long?) {
        val codriver = driverManager.findCoDriver(driver.infoId) ?: return
        viewModelScope.launch {
            runUpdate { ids ->
                HOSRulesEditViewModelChangeBothDriversHosRulesClosure3(
                    this@HOSRulesEditViewModel, driver.infoId, hosRulesRepository.findZoneByKey(ids.second),
                    codriver.infoId, operatingZone, codriverUsaRuleId, codriverCanadaRuleId, canadaRulesChanger.cycleRulePicker.selectedItemId
                ).update()
            }
        }
    }

    private suspend fun findUsaRules() = hosRulesRepository.findZoneRuleByKey(
        usaRulesChanger.cycleRulePicker.selectedItemId,
        usaRulesChanger.cargoTypePicker.selectedItemId,
        usaRulesChanger.restartPicker.selectedItemId
    )

    /**
     * The driver's new rule ids: the chosen ones for the zone's country, the saved ones for the
     * other country.
     */
    private suspend fun ruleIds(): Pair<Long?, Long?> = if (operatingZone.isUsa()) {
        findUsaRules()?.id to driver.driverInCompany?.canadaHosRuleId
    } else {
        driver.driverInCompany?.usaHosRuleId to
            hosRulesRepository.findZoneRule(operatingZone, canadaRulesChanger.cycleRulePicker.selectedItemId)?.id
    }

    private suspend fun runUpdate(request: suspend (Pair<Long?, Long?>) -> OperatingZoneResult) {
        try {
            setLoading(true)
            val result = request(ruleIds())
            driverManager.applyDriverData(result.driver)
            result.coDriver?.let { driverManager.applyDriverData(it) }
            // The app works in the saved zone from now on, as after a sign-in in that zone.
            AppComponents.instance.eldState.operatingZone = operatingZone
            dashboardOpened.value = true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger.error(TAG, e)
            setError(e)
        } finally {
            setLoading(false)
        }
    }

    /**
     * One request that changes the rules on the server.
     */
    interface HosChangeTask {
        suspend fun update(): OperatingZoneResult
    }

    data class Limits(val maxSplitOffDutyHours: Int, val maxOnDutyHoursForBreak: Int)

    /**
     * The names of the chosen rules as the confirmation shows them.
     */
    data class RulesChanges(
        val primaryName: String,
        val secondaryName: String,
        val tertiaryName: String,
        val restartName: String,
        val limits: Limits
    )

    sealed class ConfirmationDialogData {
        data class UsaHosConfirmationData(
            val operatingZone: OperatingZone,
            val cycle: app.hos.usa.UsaCycleRule,
            val changes: RulesChanges
        ) : ConfirmationDialogData()

        data class HosRulesConfirmationData(
            val operatingZone: OperatingZone,
            val cycle: canada.rules.CanadaCycleRule,
            val changes: RulesChanges
        ) : ConfirmationDialogData()
    }

    companion object {
        private const val TAG = "HOSRulesEditViewModel"
    }
}
