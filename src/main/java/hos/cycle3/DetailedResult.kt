package hos.cycle3

import com.galdanor.hoscalculator.canada.DailyDrivingLimitationType
import com.galdanor.hoscalculator.canada.DrivingLimitationType

/**
 * The shift timers and, under daily rules, the daily timers, with what limits the driving time.
 */
class DetailedResult(
    val drivingLimitationType: DrivingLimitationType,
    val drivingIndicator: HosIndicatorData,
    val onDutyIndicator: HosIndicatorData?,
    val shiftIndicator: HosIndicatorData,
    val dailyDrivingLimitationType: DailyDrivingLimitationType = DailyDrivingLimitationType.NONE,
    val dailyDrivingIndicator: HosIndicatorData? = null,
    val dailyOnIndicator: HosIndicatorData? = null,
    val dailyOffIndicator: HosIndicatorData? = null
)
