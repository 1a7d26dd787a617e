/*
 * Groups one rule set in read-only properties: the ids of its cycle and restart rules, a type
 * string, an operating zone, Long values for intervals and mandatory limits, and nested period,
 * SbRules, daily and deferral objects. Three of the nested parts may be null:
 * onDutySinceOffDutyRule, dailyParameters and deferralParameters.
 */
package canada.rules

import com.galdanor.eld.repository.OperatingZone

data class CanadaHosRules(
    val id: Long,
    val cycleRuleId: Long,
    val restartRuleId: Long,
    val hosTypeValue: String,
    val operatingZone: OperatingZone,
    val shiftResetInterval: Long,
    val mandatoryDriving: Long,
    val mandatoryOnDuty: Long,
    val mandatoryAnyStatus: Long,
    val cycleRestartInterval: Long,
    val offDutyInPeriodRule: OffDutyInPeriodRule,
    val onDutyInPeriodRule: OnDutyInPeriodRule,
    val onDutySinceOffDutyRule: OnDutySinceOffDutyRule2?,
    val singleDrivingSbRules: SbRules,
    val teamDrivingSbRules: SbRules,
    val dailyParameters: DailyParameters2?,
    val deferralParameters: DeferralParameters2?
)
