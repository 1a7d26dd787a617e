package app.hos.usa

import com.galdanor.eld.repository.entity.hos.usa.BreakAlgorithm

/**
 * Links a cycle, cargo and restart rule by id. The break, sleeper-berth and off-duty fields are
 * null when the combination defines no such limit.
 */
data class UsaHosRules(
	val id: Long,
	val cycleRuleId: Long,
	val cargoTypeId: Long,
	val restartRuleId: Long,
	val HOSTypeValue: String,
	val HOSCycleDuration: Int,
	val HOSShiftDuration: Int,
	val HOSDriveDuration: Int,
	val HOSBreakDuration: Int?,
	val HOSCycleDays: Int,
	val HOSShiftRestartDuration: Int,
	val HOSCycleRestartDuration: Int,
	val HOSBreakRestartDuration: Int?,
	val isHOSCycleRestartEnabled: Boolean,
	val breakAlgorithm: BreakAlgorithm,
	val isHOSSbEnabled: Boolean,
	val HOSMinSleeperBerth: Int?,
	val HOSMinOffDuty: Int?,
	val HOSSbRestoreDuration: Int?,
	val isSbExcludeLesserIntervalFromShift: Boolean
)
