/*
 * Loads the driver's hours-of-service rule descriptions for the settings screen and publishes them
 * through rules. On creation it subscribes to the driver manager's Rx driver state as a flow and
 * skips states equal to the previous one. For each state that has a driver, it stores that driver
 * for the activity's edit action and then looks up the rule records. USA zones resolve the cycle,
 * cargo and restart rules from the usaHosRuleId record. Other zones resolve the cycle and restart
 * rules from the canadaHosRuleId record and leave the cargo type empty.
 */
package com.galdanor.eld.ui.settings.eld.hos

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.hos.HosDisplayNames
import database.AppDatabase
import database.EldCertChecker
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import app.eld.model.DriverInCompanyWithInfo

class HOSRulesViewModel : BaseViewModel() {

    /**
     * Stays null until the first lookup that finds its rule record. A missing record leaves the
     * previous value in place.
     */
    val rules: MutableLiveData<UiHosData> = MutableLiveData()

    private val driverManager: DriverManager

    private val repository: AppDatabase

    /**
     * Assigned before updateData runs, so the edit action has a driver even when the rule lookup
     * that follows finds nothing.
     */
    lateinit var driver: DriverInCompanyWithInfo

    init {
        val components = AppComponents.instance
        driverManager = components.driverManager
        repository = components.database
        // The collection runs inside viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            driverManager.observeDriverState().asFlow().distinctUntilChanged()
                .onEach { state ->
                    val driver = state.driver
                    // States without a driver change nothing, and the last driver and rules stay
                    // as they were.
                    if (driver != null) {
                        this@HOSRulesViewModel.driver = driver
                        updateData(driver)
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * rules.value is set directly, which LiveData allows only on the main thread. viewModelScope
     * dispatches on the main thread by default.
     */
    private suspend fun updateData(driver: DriverInCompanyWithInfo) {
        val zone = driver.info.operatingZone

        skipExceptions {
            if (EldCertChecker.isUsa(zone)) {
                // If no USA rule record matches, the return@skipExceptions leaves rules untouched.
                val usaZone = repository.ruleDao().findZoneById(driver.driverInCompany?.usaHosRuleId)
                    ?: return@skipExceptions
                val cycleRule =
                    HosDisplayNames.getDisplayName(repository.ruleDao().findZoneConfigById(usaZone.cycleRuleId))
                val driverTypeRule =
                    HosDisplayNames.getDisplayName(repository.ruleDao().findZoneRuleById(usaZone.cargoTypeId))
                val statusRule =
                    HosDisplayNames.getDisplayName(repository.ruleDao().findZone(usaZone.restartRuleId))
                rules.value = UiHosData(zone, cycleRule, driverTypeRule, statusRule)
            } else {
                // Every zone that isEldCertChecker.isUsa rejects comes here, and its record is
                // looked up by canadaHosRuleId.
                val canadaZone = repository.ruleDao().findZoneByKey(driver.driverInCompany?.canadaHosRuleId)
                    ?: return@skipExceptions
                val cycleRule =
                    HosDisplayNames.getDisplayName(repository.ruleDao().findZoneRuleConfig(canadaZone.cycleRuleId))
                val statusRule =
                    HosDisplayNames.getDisplayName(repository.ruleDao().findZoneConfig(canadaZone.restartRuleId))
                // This branch has no cargo type, so the third field is empty; the activity hides
                // that row here.
                rules.value = UiHosData(zone, cycleRule, "", statusRule)
            }
        }
    }
}
