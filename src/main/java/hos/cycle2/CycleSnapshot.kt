package hos.cycle2

import hos.calculator2.HosResult

/**
 * Nullable limits let a result leave a value unset; CycleTracker always passes null restDuration.
 */
class CycleSnapshot(
	val driveDuration: Long?,
	val dutyDuration: Long?,
	val cycleDuration: Long?,
	val restDuration: Long?,
	val modified: Boolean,
	val cycleResult: hos.cycle.CycleSnapshot
) : HosResult
