/*
 * Turns raw integer codes from log events into duty-status and special-status values for the log
 * graph. resolveDutyStatus handles CHANGE_STATUS events, resolveSpecialStatus handles
 * SPECIAL_STATUS events and can use a resolved duty status to reject combinations, and
 * isStatusEvent tells whether either resolver applies.
 */
package com.galdanor.eld.ui.common.view.loggraph;

import com.galdanor.eld.repository.EventType;

class Statuses {

  /**
   * The codes 1 to 4 match those accepted by resolveDutyStatus; EMPTY (0) is never returned by it.
   */
  enum DutyStatus {
    OFF(1),
    SB(2),
    D(3),
    ON(4),
    EMPTY(0);

    public final int dutyStatus;

    DutyStatus(int dutyStatus) {
      this.dutyStatus = dutyStatus;
    }
  }

  enum SpecialStatus {
    YM(2),
    PC(1);

    public final int specialStatus;

    SpecialStatus(int specialStatus) {
      this.specialStatus = specialStatus;
    }
  }

  /**
   * Only SPECIAL_STATUS events resolve: code 1 gives PC when the duty status is OFF or null, code
   * 2 gives YM when it is ON or null, and anything else gives null. For example (SB,
   * SPECIAL_STATUS, 1) yields null, while (null, SPECIAL_STATUS, 2) yields YM.
   */
  static SpecialStatus resolveSpecialStatus(DutyStatus dutyStatus,
    EventType eventType,
    Integer specialStatus) {
    if (eventType == null || specialStatus == null || eventType != EventType.SPECIAL_STATUS) {
      return null;
    }
    switch (specialStatus) {
      case 1:
        return dutyStatus == DutyStatus.OFF || dutyStatus == null ? SpecialStatus.PC : null;
      case 2:
        return dutyStatus == DutyStatus.ON || dutyStatus == null ? SpecialStatus.YM : null;
      default:
        return null;
    }
  }

  /**
   * For CHANGE_STATUS events maps 1 to 4 onto OFF, SB, D and ON; other event types, null inputs or
   * codes such as 0 or 5 give null.
   */
  static DutyStatus resolveDutyStatus(EventType eventType, Integer dutyStatus) {
    if (eventType == null || dutyStatus == null || eventType != EventType.CHANGE_STATUS) {
      return null;
    }
    switch (dutyStatus) {
      case 1:
        return DutyStatus.OFF;
      case 2:
        return DutyStatus.SB;
      case 3:
        return DutyStatus.D;
      case 4:
        return DutyStatus.ON;
      default:
        return null;
    }
  }

  /**
   * True exactly for the two event types the resolvers above accept.
   */
  static boolean isStatusEvent(EventType eventType) {
    return eventType == EventType.CHANGE_STATUS || eventType == EventType.SPECIAL_STATUS;
  }
}
