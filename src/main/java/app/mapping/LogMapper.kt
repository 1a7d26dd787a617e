/*
 * Turns a server log read into a LogMappedEntity that also carries local copies of its previous
 * duty and special events, built through EventMapper. Every object it creates is stamped with the
 * caller's local update time instead of a server time. toServer builds the smaller object used to
 * send log edits back.
 */
package app.mapping

import app.eld.model.LogMappedEntity
import app.eld.model.Log2
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.serverapi.eld.entities.LogGetServerObject
import com.galdanor.serverapi.eld.entities.LogPutServerObject

object LogMapper {
  @Throws(ObjectMappingException::class)
  fun fromServer(src: LogGetServerObject, lastUpdateTimeLocal: Long): LogMappedEntity =
    try {
      // Fields marked with !! are required; a null there throws, and the catch below rethrows it
      // as ObjectMappingException.
      LogMappedEntity(
        logId = src.id!!,
        driverId = src.driverId!!,
        companyId = src.companyId!!,
        webId = src.webId,
        startDateTime = src.startDateTime!!,
        endDateTime = src.endDateTime!!,
        lastUpdateTime = lastUpdateTimeLocal,
        trailerNumbers = src.trailerNumbers,
        shipmentNumber = src.shippingDocumentNumber,
        prevDutyEventUuid = src.prevDutyStatusInfo?.dutyEvent?.uuid,
        prevDutySpecialEventUuid = src.prevDutyStatusInfo?.specialEvent?.uuid,
        logInfoVersion = src.logInfoVersion!!
      ).apply {
        // Events are converted only when previous duty status info exists; otherwise dutyEvent and
        // specialEvent keep the values LogMappedEntity starts with. A failure inside EventMapper
        // is also caught below.
        if (src.prevDutyStatusInfo != null) {
          val d = src.prevDutyStatusInfo?.dutyEvent
          val spec = src.prevDutyStatusInfo?.specialEvent
          dutyEvent = d?.let { EventMapper.toLocalEvent(it, lastUpdateTimeLocal) }
          specialEvent = spec?.let { EventMapper.toLocalEvent(it, lastUpdateTimeLocal) }
        }
      }
    } catch (thr: Exception) {
      throw ObjectMappingException(thr)
    }

  /**
   * Only the start time, trailer numbers and shipping document number are sent; ids and the end
   * time are not part of this object.
   */
  fun toServer(src: Log2): LogPutServerObject =
    LogPutServerObject(
      src.startDateTime,
      src.trailerNumbers,
      src.shippingDocumentNumber
    )
}
