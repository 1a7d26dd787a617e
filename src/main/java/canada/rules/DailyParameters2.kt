package canada.rules

/**
 * Daily driving and on-duty limits and the daily off-duty requirement; off-duty blocks shorter
 * than dailyOffDutyMinimumBlock minutes do not count.
 */
data class DailyParameters2(
    val dailyDriving: Long,
    val dailyOnDuty: Long,
    val dailyMinimumOfDuty: Long,
    val dailyOffDutyMinimumBlock: Long,
    val dailyOffDutySmallInterval: Long
)
