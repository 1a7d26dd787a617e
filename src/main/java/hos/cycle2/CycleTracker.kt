/*
 * Keeps running remaining-time counters for a duty cycle beside an inner hos.cycle.CycleTracker
 * that receives every interval through addInterval. Subclasses move the counters by calling
 * applyInterval, the deduct methods, the setters and the reset methods, and result combines the
 * counters with the inner tracker's snapshot. The modified flag is set when an ON_DUTY or DRIVING
 * interval is applied and cleared only by resetCycle.
 */
package hos.cycle2

import com.galdanor.hoscalculator.HosEventCode
import hos.calculator2.CycleRecorder
import hos.calculator2.DateTimeHelper
import hos.calculator2.HosEventSegment
import hos.calculator2.HosLogger

abstract class CycleTracker : CycleRecorder {

	private val cycleTracker: hos.cycle.CycleTracker
	private val cycleRules: CycleRules
	private var driveDuration: Long = 0
	private var dutyDuration: Long = 0
	private var cycleDuration: Long = 0
	private var drivingDuration: Long = 0
	private var modified: Boolean = false

	protected constructor(rules: CycleRules) {
		cycleRules = rules
		// When the rules have no restart, Long.MAX_VALUE is passed as the inner tracker's restart
		// duration.
		cycleTracker = hos.cycle.CycleTracker(
			rules.cycleDuration,
			rules.cycleDays,
			if (rules.hasRestart) rules.restartDuration else java.lang.Long.MAX_VALUE
		)
		driveDuration = rules.cycleDuration
		dutyDuration = rules.shiftDuration
		cycleDuration = rules.driveDuration
		drivingDuration = rules.shiftDuration
	}

	protected constructor(src: CycleTracker) {
		cycleRules = src.cycleRules
		cycleTracker = hos.cycle.CycleTracker(src.cycleTracker)
		driveDuration = src.driveDuration
		dutyDuration = src.dutyDuration
		cycleDuration = src.cycleDuration
		drivingDuration = src.drivingDuration
		modified = src.modified
	}

	override fun addInterval(interval: HosEventSegment, logger: HosLogger, dateTimeHelper: DateTimeHelper) {
		cycleTracker.addInterval(interval, logger)
	}

	/**
	 * Each value is capped by the wider ones. For example, with driveDuration 100, dutyDuration 40
	 * and cycleDuration 30, the snapshot holds 100, min(40, 100) = 40 and min(30, 40) = 30.
	 */
	override fun result(): CycleSnapshot {
		return CycleSnapshot(
			driveDuration,
			Math.min(dutyDuration, driveDuration),
			Math.min(cycleDuration, Math.min(dutyDuration, driveDuration)),
			null,
			modified,
			cycleTracker.snapshot()
		)
	}

	protected fun deductDrive(duration: Long, exact: Boolean) {
		driveDuration = deductDuration(driveDuration, duration, exact)
	}

	protected open fun deductCycle(duration: Long) {
		cycleDuration -= duration
	}

	protected open fun deductDuty(duration: Long, exact: Boolean) {
		drivingDuration -= duration
		if (dutyDuration <= 0L) {
			if (exact) {
				dutyDuration -= duration
			}
		} else {
			dutyDuration -= duration
			if (dutyDuration < 0L && !exact) {
				dutyDuration = 0L
			}
		}
	}

	fun restoreFrom(savePoint: CycleSavePoint) {
		// An unmodified save point leaves all current counters untouched.
		if (savePoint.modified) {
			drivingDuration = savePoint.driveDuration
			dutyDuration = savePoint.dutyDuration
			cycleDuration = savePoint.cycleDurationOnSavePoint
		}
	}

	protected fun applyInterval(interval: HosEventSegment) {
		val code = interval.code
		val duration = interval.duration
		// Only ON_DUTY and DRIVING intervals count, and only DRIVING is exact. With 20 left, a
		// 30-long ON_DUTY interval clamps the counter to 0, while a DRIVING interval of the same
		// length takes it to -10.
		if (code == HosEventCode.ON_DUTY || code == HosEventCode.DRIVING) {
			modified = true
			deductDrive(duration, code == HosEventCode.DRIVING)
		}
	}

	/**
	 * The counter restores are placed in the open resetCounters, so a subclass override also runs
	 * on every cycle reset.
	 */
	protected open fun resetCycle(interval: Long) {
		modified = false
		driveDuration = cycleRules.cycleDuration
		resetCounters()
	}

	protected open fun resetCounters() {
		cycleDuration = cycleRules.driveDuration
		drivingDuration = cycleRules.shiftDuration
		dutyDuration = cycleRules.shiftDuration
	}

	protected fun setCycleDuration(duration: Long) {
		cycleDuration = duration
	}

	protected fun setDutyDuration(duration: Long) {
		drivingDuration = duration
	}

	protected fun setDrivingDuration(duration: Long) {
		dutyDuration = duration
	}

	// Exhausted time only goes further negative for exact deductions; otherwise the result is clamped at zero.
	private fun deductDuration(remainingTime: Long, duration: Long, exact: Boolean): Long {
		// With 5 remaining and a duration of 8, an exact deduction gives -3 and an inexact one
		// gives 0. From -3, an inexact deduction leaves -3 unchanged.
		return if (remainingTime <= 0L) {
			if (exact) remainingTime - duration else remainingTime
		} else {
			val value = remainingTime - duration
			if (value < 0L && !exact) 0L else value
		}
	}
}
