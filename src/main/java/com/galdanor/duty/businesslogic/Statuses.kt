/*
 * Translates event type and code pairs into duty or special statuses. getDutyStatus and
 * getSpecialStatus first convert the type code with EventType.fromCode, so type codes other than 1
 * and 3 throw before any lookup.
 */
package com.galdanor.duty.businesslogic

object Statuses {

  enum class DutyStatus(val code: Int) {
    OFF(1),
    SB(2),
    D(3),
    ON(4)
  }

  enum class SpecialStatus(val specialStatus: Int) {
    YM(2),
    PC(1)
  }

  /**
   * A non-null duty status must match its paired special status (OFF for PC, ON for YM), or the
   * result is null. Passing null skips that check, so (null, SPECIAL_STATUS, 2) gives YM.
   */
  private fun resolveSpecialStatus(dutyStatus: DutyStatus?, type: EventType?,
                                   integer: Int?): SpecialStatus? {
    if (type != null && integer != null && type == EventType.SPECIAL_STATUS) {
      return when (integer) {
        1 -> {
          if (dutyStatus != null && dutyStatus != DutyStatus.OFF) {
            null
          } else SpecialStatus.PC
        }
        2 -> {
          if (dutyStatus != null && dutyStatus != DutyStatus.ON) {
            null
          } else SpecialStatus.YM
        }
        else -> null
      }
    }
    return null
  }

  /**
   * Gives the reverse pairing: special code 1 gives OFF, 2 gives ON, and any other code or a
   * non-special type gives null.
   */
  fun getDutyStatusForSpecial(i: Int, integer: Int?): DutyStatus? {
    if (i == EventType.SPECIAL_STATUS.code) {
      if (integer != null && integer == 1) {
        return DutyStatus.OFF
      } else if (integer != null && integer == 2) {
        return DutyStatus.ON
      }
    }
    return null
  }

  fun getSpecialStatus(dutyStatus: DutyStatus?, i: Int, i1: Int): SpecialStatus? {
    return resolveSpecialStatus(dutyStatus, EventType.fromCode(i), i1)
  }

  fun getDutyStatus(i: Int, i1: Int): DutyStatus? {
    return getDutyStatusForEvent(EventType.fromCode(i), i1)
  }

  /**
   * Only change-status events carry a duty status; codes 1 to 4 give OFF, SB, D and ON.
   */
  fun getDutyStatusForEvent(eventType: EventType, i: Int): DutyStatus? {
    if (eventType == EventType.CHANGE_STATUS) {
      return when (i) {
        1 -> DutyStatus.OFF
        2 -> DutyStatus.SB
        3 -> DutyStatus.D
        4 -> DutyStatus.ON
        else -> null
      }
    }
    return null
  }
}
