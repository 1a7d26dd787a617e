package hos.cycle2

import hos.calculator2.HosResult
import hos.cycle.CycleSnapshotResult

/**
 * Remaining cycle, shift and driving time, each capped by the wider ones; nullable limits let a
 * result leave a value unset. CycleTracker always passes null breakDuration.
 */
class CycleSnapshot(
	val cycleDuration: Long?,
	val shiftDuration: Long?,
	val driveDuration: Long?,
	val breakDuration: Long?,
	val modified: Boolean,
	val cycleResult: CycleSnapshotResult
) : HosResult
