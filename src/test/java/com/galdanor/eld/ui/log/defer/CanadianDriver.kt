package com.galdanor.eld.ui.log.defer

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** Moves the signed-in driver to Canada South with a Canadian cycle, as the HOS rules screen does. */
fun toCanadaSouth(driver: DriverInCompanyWithInfo): DriverInCompanyWithInfo = runBlocking(Dispatchers.IO) {
    val components = AppComponents.getInstance()
    val rules = components.database.ruleDao()
    val canadaRules = rules.findZoneRule(OperatingZone.CANADA_SOUTH, rules.listZoneKeys().first().id)!!
    val result = components.eldServer.authApi.createLogEntry(driver.infoId, driver.driverInCompany?.usaHosRuleId, canadaRules.id,
        null, OperatingZone.CANADA_SOUTH, null, null, driver.companyId!!)
    components.driverManager.applyDriverData(result.driver)
    components.driverManager.currentDriver!!
}
