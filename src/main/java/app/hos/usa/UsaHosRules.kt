/*
 * Plain immutable holder for one set of hos rule values keyed by three rule ids. The break,
 * sleeper-berth and restore fields are nullable, so readers must handle their absence.
 */
package app.hos.usa

import com.galdanor.eld.repository.entity.hos.usa.BreakAlgorithm

data class UsaHosRules(
	val id: Long,
	val cycleRuleId: Long,
	val cargoTypeId: Long,
	val restartRuleId: Long,
	val hosTypeValue: String,
	val cycleDuration: Int,
	val shiftDuration: Int,
	val driveDuration: Int,
	val breakDuration: Int?,
	val cycleDays: Int,
	val shiftRestartDuration: Int,
	val cycleRestartDuration: Int,
	val breakRestartDuration: Int?,
	val cycleRestartEnabled: Boolean,
	val breakAlgorithm: BreakAlgorithm,
	val sbEnabled: Boolean,
	val minSleeperBerth: Int?,
	val minOffDuty: Int?,
	val sbRestoreDuration: Int?,
	val excludeLesserIntervalFromShift: Boolean
)
