/*
 * Maps integer event type codes, 1 to 7 and 20 to 23, to constants and back.
 */
package com.galdanor.eld.repository;

public enum EventType {
    CHANGE_STATUS(1),
    INTERMEDIATE_LOG(2),
    SPECIAL_STATUS(3),
    CERTIFICATION(4),
    AUTHORIZATION(5),
    ENGINE(6),
    DIAGNOSTIC(7),
    OFF_DUTY_DEFERRAL(20),
    CYCLE_CHANGED(21),
    OZ_CHANGED(22),
    ADDITIONAL_HOURS_NOT_RECORDED(23);

    private final int code;

    EventType(int code) {
        this.code = code;
    }

    /**
     * Null is rejected before the loop because eventType.code == code unboxes code and would
     * otherwise throw NullPointerException. Null and unknown codes such as 8 both end in
     * IllegalArgumentException.
     */
    public static EventType fromCode(Integer code) {
        if (code != null) {
            for (EventType eventType : values()) {
                if (eventType.code == code) {
                    return eventType;
                }
            }
        }
        throw new IllegalArgumentException(String.format("Can not map %s to EventType", code));
    }

    public int getCode() {
        return code;
    }
}
