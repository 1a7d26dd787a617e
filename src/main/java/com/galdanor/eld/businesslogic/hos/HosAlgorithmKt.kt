/*
 * Turns stored USA and Canada rule entities into the calculator's rule objects, multiplying hour
 * fields by 3,600,000 and minute fields by 60,000 to get milliseconds. For USA rules, hosTypeValue
 * chooses between a rule set with break settings and one without, and any other value throws. For
 * Canada, optional rule groups stay null when their source group is null.
 */
package com.galdanor.eld.businesslogic.hos

import app.hos.usa.UsaHosRules
import canada.rules.CanadaHosRules
import com.galdanor.eld.repository.entity.hos.usa.BreakAlgorithm
import hos.cycle3.CycleRules
import hos.cycle3.DeferralRules
import hos.cycle3.OffDutyInPeriodRule
import hos.cycle3.OnDutyInPeriodRule
import hos.cycle3.OnDutySinceOffDutyRule
import hos.cycle3.ShiftRules
import hos.cycle3.SleeperBerthRules
import hos.calculator.HosRules
import hos.shift.ShiftRules as NoBreakHosRules
import hos.cycle2.CycleRules as UsaRules

/**
 * Both HosRules and NoBreakHosRules are returned as UsaRules, so each must be a subtype of it.
 */
fun UsaHosRules.toBreakAlgorithm(): UsaRules {
    // When sleeper berth is enabled, minSleeperBerth must be non-null or !! throws; 7 hours gives
    // 25,200,000 ms.
    val sbRestartDurationMilliseconds = if (sbEnabled) (minSleeperBerth!! * 3_600_000L) else 0L

    val cycleRestartDurationMilliseconds = if (cycleRestartEnabled) cycleRestartDuration * 3_600_000L else 0L

    val shiftDurationMilliseconds = shiftDuration * 3_600_000L
    val shiftRestartDurationMilliseconds = shiftRestartDuration * 3_600_000L
    // These locals shadow the receiver's properties with the same values and feed the constructor
    // arguments below.
    val cycleRestartEnabled = cycleRestartEnabled
    val sbEnabled = sbEnabled

    val breakDurationMilliseconds: Long
    val breakSinceLastBreakMilliseconds: Long
    val breakAlgorithmNullable: com.galdanor.hoscalculator.BreakAlgorithm

    // Only "type_1" and "type_2" are accepted.
    when (hosTypeValue) {
        "type_1" -> {
            // Maps the repository enum onto the calculator enum; any value other than BY_DRIVING
            // or BY_ON_DUTY becomes NONE.
            when (breakAlgorithm) {
                BreakAlgorithm.BY_DRIVING ->
                    breakAlgorithmNullable =
                        com.galdanor.hoscalculator.BreakAlgorithm.BY_DRIVING
                BreakAlgorithm.BY_ON_DUTY ->
                    breakAlgorithmNullable =
                        com.galdanor.hoscalculator.BreakAlgorithm.BY_ON_DUTY
                else ->
                    breakAlgorithmNullable =
                        com.galdanor.hoscalculator.BreakAlgorithm.NONE
            }

            // breakRestartDuration is in minutes and breakDuration is in hours, and both must be
            // non-null unless the algorithm is NONE; 480 minutes gives 28,800,000 ms.
            if (breakAlgorithm != BreakAlgorithm.NONE) {
                breakSinceLastBreakMilliseconds = breakRestartDuration!! * 60_000L
                breakDurationMilliseconds = breakDuration!! * 3_600_000L
            } else {
                breakSinceLastBreakMilliseconds = 0
                breakDurationMilliseconds = 0
            }

            // The arguments are positional, so their order must match the HosRules constructor.
            // Like the sleeper-berth restart, the minimum off-duty value is 0 when sleeper berth
            // is disabled.
            return HosRules(
                cycleDuration * 3_600_000L,
                shiftDurationMilliseconds,
                driveDuration * 3_600_000L,
                cycleDays.toLong(),
                sbRestartDurationMilliseconds,
                shiftRestartDurationMilliseconds,
                cycleRestartDurationMilliseconds,
                cycleRestartEnabled,
                sbEnabled,
                breakDurationMilliseconds,
                if (sbEnabled) minOffDuty!! * 3_600_000L else 0L,
                breakSinceLastBreakMilliseconds,
                breakAlgorithmNullable,
                excludeLesserIntervalFromShift
            )
        }
        "type_2" -> {
            // Drops the break fields and excludeLesserIntervalFromShift and ends with the
            // sleeper-berth restore duration instead, which must be non-null when sleeper berth is
            // enabled.
            return NoBreakHosRules(
                cycleDuration * 3_600_000L,
                shiftDurationMilliseconds,
                driveDuration * 3_600_000L,
                cycleDays.toLong(),
                sbRestartDurationMilliseconds,
                shiftRestartDurationMilliseconds,
                cycleRestartDurationMilliseconds,
                cycleRestartEnabled,
                sbEnabled,
                if (sbEnabled) sbRestoreDuration!! * 3_600_000L else 0L,
            )
        }
        else ->
            throw IllegalArgumentException("Unknown algorithm type $hosTypeValue")
    }
}

/**
 * Every duration here is given in hours except dailyOffDutyMinimumBlock, which is in minutes.
 */
fun CanadaHosRules.toHosRules(): CycleRules {
    val shiftResetIntervalMilliseconds = 3_600_000L * shiftResetInterval
    val mandatoryDrivingMilliseconds = 3_600_000L * mandatoryDriving
    val mandatoryOnDutyMilliseconds = 3_600_000L * mandatoryOnDuty
    val mandatoryAnyStatusMilliseconds = 3_600_000L * mandatoryAnyStatus
    val cycleRestartIntervalMilliseconds = 3_600_000L * cycleRestartInterval
    val offDutyRule = OffDutyInPeriodRule(
        3_600_000L * offDutyInPeriodRule.offDutyDuration,
        offDutyInPeriodRule.periodInDays
    )
    val onDutyInPeriodRule = OnDutyInPeriodRule(
        3_600_000L * onDutyInPeriodRule.onDutyLimit,
        onDutyInPeriodRule.periodInDays
    )
    // Null when the entity has no such rule, and the same holds for the daily and deferral
    // parameters below.
    val onDutySinceOffDutyRule = onDutySinceOffDutyRule?.let {
        OnDutySinceOffDutyRule(
            3_600_000L * it.onDutyLimit,
            3_600_000L * it.offDutyDuration
        )
    }
    val shiftRules = dailyParameters?.let {
        // The minimum off-duty block is scaled by 60,000, so 30 minutes gives 1,800,000 ms.
        ShiftRules(
            3_600_000L * it.dailyDriving,
            3_600_000L * it.dailyOnDuty,
            3_600_000L * it.dailyMinimumOfDuty,
            60_000L * it.dailyOffDutyMinimumBlock,
            3_600_000L * it.dailyOffDutySmallInterval
        )
    }
    val deferralRules = deferralParameters?.let {
        DeferralRules(
            3_600_000L * it.limit,
            3_600_000L * it.combinedDrivingLimit,
            3_600_000L * it.combinedOffDuty
        )
    }
    val singleSbRules = SleeperBerthRules(
        singleDrivingSbRules.hasOnDutyLimit,
        3_600_000L * singleDrivingSbRules.minimalSb,
        3_600_000L * singleDrivingSbRules.requiredSb,
        3_600_000L * singleDrivingSbRules.shiftLimit
    )
    // Team driving uses the same sleeper-berth shape as single driving but reads from its own
    // source group.
    val teamSbRules = SleeperBerthRules(
        teamDrivingSbRules.hasOnDutyLimit,
        3_600_000L * teamDrivingSbRules.minimalSb,
        3_600_000L * teamDrivingSbRules.requiredSb,
        3_600_000L * teamDrivingSbRules.shiftLimit
    )
    // The arguments are positional, so their order must match the CycleRules constructor.
    return CycleRules(
        shiftResetIntervalMilliseconds,
        mandatoryDrivingMilliseconds,
        mandatoryOnDutyMilliseconds,
        mandatoryAnyStatusMilliseconds,
        cycleRestartIntervalMilliseconds,
        offDutyRule,
        onDutyInPeriodRule,
        onDutySinceOffDutyRule,
        shiftRules,
        deferralRules,
        singleSbRules,
        teamSbRules,
    )
}
