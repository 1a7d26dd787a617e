/*
 * Implements HosChangeTask by holding the arguments for a change to both drivers' rules. On
 * update, it passes them to createLogEntry on the server's auth API, along with the model driver's
 * USA rule id and company id. Model fields and the zone rule lookup are read when update runs, not
 * when the task is built.
 */
package com.galdanor.eld.ui.settings.eld.hos.edit

import canada.rules.CanadaHosRules
import com.galdanor.eld.repository.OperatingZone
import driver.OperatingZoneResult as HosRulesUpdateResponse

/**
 * A null companyId on the model driver is sent as -1L.
 */
class HOSRulesEditViewModelChangeBothDriversHosRulesClosure3 internal constructor(private val model: HOSRulesEditViewModel,
                                       private val driverId: Long,
                                       private val canadaRules: CanadaHosRules?,
                                       private val codriverId: Long,
                                       private val operatingZone: OperatingZone,
                                       private val usaPrimaryRuleId: Long?,
                                       private val usaSecondaryRuleId: Long?,
                                       private val zoneRuleId: Long?) : HOSRulesEditViewModel.HosChangeTask {

    // The zone rule falls back to the given Canada rules when none is found for the zone.
    override suspend fun update(): HosRulesUpdateResponse = model.eldServer.authApi.createLogEntry(driverId,
        model.driver.driverInCompany?.usaHosRuleId,
        model.hosRulesRepository.findZoneRule(operatingZone, zoneRuleId)?.id ?: canadaRules?.id,
        codriverId,
        operatingZone,
        usaPrimaryRuleId,
        usaSecondaryRuleId,
        model.driver.companyId ?: -1L)
}
