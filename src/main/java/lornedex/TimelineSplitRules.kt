package lornedex

import app.eld.model.ChangeLogStartTime2
import app.eld.model.Company2
import app.eld.model.DriverInCompanyWithInfo
import org.threeten.bp.ZoneId
import time.Clock

/**
 * How a driver's timeline splits into log days: in the company's home terminal time zone, from
 * the log start times the driver has set in the company. Without a driver the days start at
 * midnight.
 */
data class TimelineSplitRules(
  val driver: DriverInCompanyWithInfo?,
  val company: Company2
) {
  val changeLogs: List<ChangeLogStartTime2>
    get() = driver?.driverInCompany?.changeLogStartTimeList ?: emptyList()

  /**
   * The id of the company's home terminal time zone.
   */
  val timeZone: Long
    get() = company.terminalTimeZoneId

  val zoneId: ZoneId
    get() = Clock.zoneOf(timeZone)

  val ownerId: Long?
    get() = driver?.infoId

  /**
   * The rules day boundaries follow; these rules have no parent above them.
   */
  fun getParentRules(): TimelineSplitRules = this
}
