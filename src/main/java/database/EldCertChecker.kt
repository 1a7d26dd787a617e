package database

import com.galdanor.eld.repository.OperatingZone

/**
 * Which ELD rule set an operating zone (or a driver's cycle rule type, the zone's id) falls
 * under: the Canadian one (certification id, adjusted distances, required-element checks) or the
 * USA one.
 */
object EldCertChecker {

    private fun zoneOf(cycleRuleType: Int): OperatingZone? = OperatingZone.values().firstOrNull { it.id.toInt() == cycleRuleType }

    @JvmStatic fun isCanada(zone: OperatingZone?): Boolean = zone?.isCanada() == true
    @JvmStatic fun isCanadian(zone: OperatingZone?): Boolean = isCanada(zone)
    @JvmStatic fun isCanadaZone(zone: OperatingZone?): Boolean = isCanada(zone)
    @JvmStatic fun isCanadianZone(zone: OperatingZone?): Boolean = isCanada(zone)
    @JvmStatic fun isEldCertApplicable(zone: OperatingZone?): Boolean = isCanada(zone)
    @JvmStatic fun isAdjustedZone(zone: OperatingZone?): Boolean = isCanada(zone)
    @JvmStatic fun isRequired(zone: OperatingZone?): Boolean = isCanada(zone)
    @JvmStatic fun isCanadaCycleRule(cycleRuleType: Int): Boolean = isCanada(zoneOf(cycleRuleType))
    @JvmStatic fun isCanadianCycle(cycleRuleType: Int): Boolean = isCanada(zoneOf(cycleRuleType))

    @JvmStatic fun isUsa(zone: OperatingZone?): Boolean = zone?.isUsa() == true
    @JvmStatic fun isUsaOperatingZone(zone: OperatingZone?): Boolean = isUsa(zone)
    @JvmStatic fun isCertified(zone: OperatingZone?): Boolean = isUsa(zone)
    @JvmStatic fun isCertifiedZone(zone: OperatingZone?): Boolean = isUsa(zone)
    @JvmStatic fun isCertified(cycleRuleType: Int): Boolean = isUsa(zoneOf(cycleRuleType))
    @JvmStatic fun isUsaCycleRule(cycleRuleType: Int): Boolean = isUsa(zoneOf(cycleRuleType))
}
