/*
 * Tracks remaining drive, duty and cycle time for a save point, lowered only through the deduct
 * methods, while cycleDuration and drivingDuration stay fixed after construction. The copy
 * constructor carries the modified flag over, and nothing here clears it once markModified sets
 * it.
 */
package hos.cycle2

import hos.common.Holder

abstract class CycleSavePoint(
	val cycleDuration: Long,
	val drivingDuration: Long,
	driveDuration: Long,
	dutyDuration: Long,
	cycleDurationOnSavePoint: Long
) : Holder<CycleSavePoint> {

	var driveDuration: Long = driveDuration
		private set

	var dutyDuration: Long = dutyDuration
		private set

	var cycleDurationOnSavePoint: Long = cycleDurationOnSavePoint
		private set

	var modified: Boolean = false
		private set

	protected constructor(src: CycleSavePoint) : this(
		src.cycleDuration,
		src.drivingDuration,
		src.driveDuration,
		src.dutyDuration,
		src.cycleDurationOnSavePoint
	) {
		modified = src.modified
	}

	fun markModified() {
		modified = true
	}

	fun deductOffDuty(duration: Long) {
		cycleDurationOnSavePoint -= duration
	}

	fun deductDriving(duration: Long, exact: Boolean) {
		// driveDuration is never clamped, so it can go below zero even when exact is false.
		driveDuration -= duration
		// Once exhausted, only exact deductions keep lowering the value; otherwise it is clamped at zero.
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
}
