/*
 * Translates event types and their integer codes into duty statuses and special statuses.
 * Change-status codes 1 to 4 map onto OFF, SB, D and ON, matching each enum's number.
 * Special-status codes 1 and 2 pair with OFF and ON. Any other combination yields null, and EMPTY
 * is never returned by these methods.
 */
package com.galdanor.eld.ui.common;

import com.galdanor.eld.repository.EventType;

public final class Statuses
{

    public static boolean isStatusEvent(EventType eventType)
    {
        return eventType == EventType.CHANGE_STATUS
                || eventType == EventType.SPECIAL_STATUS;
    }

    public static Statuses.DutyStatus specialToDutyStatus(EventType eventType, Integer specialStatusCode)
    {
        // A SPECIAL_STATUS event with a null specialStatusCode returns null.
        if (specialStatusCode != null && eventType == EventType.SPECIAL_STATUS)
        {
            // Code 1 maps to OFF and 2 to ON, the same duty statuses these codes pair with in
            // specialStatusFor.
            switch (specialStatusCode)
            {
                case 1:
                    return Statuses.DutyStatus.OFF;
                case 2:
                    return Statuses.DutyStatus.ON;
                default:
                    break;
            }
        }
        return null;
    }

    public static Statuses.DutyStatus changeToDutyStatus(EventType eventType, Integer eventStatusCode)
    {
        if (eventType != null && eventStatusCode != null && eventType == EventType.CHANGE_STATUS)
        {
            switch (eventStatusCode)
            {
                case 1:
                    return Statuses.DutyStatus.OFF;
                case 2:
                    return Statuses.DutyStatus.SB;
                case 3:
                    return Statuses.DutyStatus.D;
                case 4:
                    return Statuses.DutyStatus.ON;
                default:
                    break;
            }
        }
        return null;
    }

    public static Statuses.SpecialStatus specialStatusFor(DutyStatus dutyStatus, EventType eventType, Integer specialStatusCode)
    {
        if (eventType != null && specialStatusCode != null && eventType == EventType.SPECIAL_STATUS)
        {
            switch (specialStatusCode)
            {
                case 1:
                    // PC needs OFF duty or an unknown (null) duty; code 1 with duty ON returns
                    // null.
                    if (dutyStatus == DutyStatus.OFF || dutyStatus == null)
                    {
                        return Statuses.SpecialStatus.PC;
                    }
                    else
                    {
                        return null;
                    }
                case 2:
                    // YM likewise needs ON duty or a null duty.
                    if (dutyStatus == DutyStatus.ON || dutyStatus == null)
                    {
                        return Statuses.SpecialStatus.YM;
                    }
                    else
                    {
                        return null;
                    }
                default:
                    break;
            }
        }
        return null;
    }

    public enum DutyStatus
    {
        OFF(1),
        SB(2),
        D(3),
        ON(4),
        /**
         * 0 marks no duty status; none of the mapping methods above produce it.
         */
        EMPTY(0);

        public final int dutyStatus;

        DutyStatus(int dutyStatus)
        {
            this.dutyStatus = dutyStatus;
        }
    }

    public enum SpecialStatus
    {
        YM(2),
        /**
         * The numbers equal the special-status codes accepted by specialStatusFor.
         */
        PC(1);

        public final int specialStatus;

        SpecialStatus(int specialStatus)
        {
            this.specialStatus = specialStatus;
        }
    }
}
