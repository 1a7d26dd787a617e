/*
 * Immutable record of one hours-of-service rule set, keyed by cycle rule, cargo type and restart
 * ids.
 */
package com.galdanor.serverapi.eld.entities

/**
 * Break and sleeper-berth fields are nullable, so callers must handle rows without them.
 */
data class UsaHOSMatrix(
    val id: Long,
    val cycleRuleId: Long,
    val cargoTypeId: Long,
    val restartId: Long,
    val typeValue: String,
    val cycleDuration: Int,
    val shiftDuration: Int,
    val driveDuration: Int,
    val breakDuration: Int?,
    val cycleDays: Int,
    val shiftRestartDuration: Int,
    val cycleRestartDuration: Int,
    val breakRestartDuration: Int?,
    val cycleRestartEnabled: Boolean,
    val breakAlgorithm: BreakAlgorithmType,
    val sbEnabled: Boolean,
    val minSleeperBerth: Int?,
    val minOffDuty: Int?,
    val sbRestoreDuration: Int?,
    val sbExcludeLesserIntervalFromShift: Boolean
)
