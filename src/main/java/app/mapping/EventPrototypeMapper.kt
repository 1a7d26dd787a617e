/*
 * Converts a local EventPrototype into one of two server request shapes, turning the code into Int
 * and the start time into Long.
 */
package app.mapping

import com.galdanor.serverapi.eld.EldEvents
import eventdata.EventPrototype

object EventPrototypeMapper {
  /**
   * The bulk form requires an end time and an end location; a null in either throws a
   * NullPointerException at the !! operator.
   */
  fun toBulkEventPrototype(eventPrototype: EventPrototype): EldEvents.BulkEventPrototype =
    EldEvents.BulkEventPrototype(
      eventPrototype.type.code,
      eventPrototype.code.toInt(),
      eventPrototype.startTime.toLong(),
      eventPrototype.endTime!!.toLong(),
      eventPrototype.startLocation,
      eventPrototype.endLocation!!,
      eventPrototype.comment
    )

  /**
   * The single form also sends the start uuid and passes the end time and end location through
   * unchanged, so they may be null.
   */
  fun toEventPrototype(eventPrototype: EventPrototype): EldEvents.EventPrototype =
    EldEvents.EventPrototype(
      eventPrototype.startUuid,
      eventPrototype.type.code,
      eventPrototype.code.toInt(),
      eventPrototype.startTime.toLong(),
      eventPrototype.endTime,
      eventPrototype.startLocation,
      eventPrototype.endLocation,
      eventPrototype.comment
    )
}
