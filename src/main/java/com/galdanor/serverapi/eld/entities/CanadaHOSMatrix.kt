/*
 * Groups the parameters of one Canadian hours-of-service rule set, keyed by cycle rule, restart
 * and operating zone. Intervals and mandatory amounts are plain Long values. The
 * on-duty-since-off-duty rule, the daily parameters and the deferral parameters may be null.
 */
package com.galdanor.serverapi.eld.entities

data class CanadaHOSMatrix(
    val id: Long,
    val cycleRuleId: Long,
    val restartId: Long,
    val operatingZone: Driver.OperatingZone,
    val shiftResetInterval: Long,
    val mandatoryDriving: Long,
    val mandatoryOnDuty: Long,
    val mandatoryAnyStatus: Long,
    val cycleRestartInterval: Long,
    val offDutyInPeriodRule: OffDutyInPeriodRule,
    val onDutyInPeriodRule: OnDutyInPeriodRule,
    val onDutySinceOffDutyRule: OnDutySinceOffDutyRule?,
    val singleDrivingSbRules: SbRule,
    val teamDrivingSbRules: SbRule,
    val dailyParameters: DailyParameters?,
    val deferralParameters: DeferralParameters?
)
