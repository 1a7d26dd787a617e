/*
 * Gives each priority a numeric weight of 100, 200 or 300. A priority can be chosen from a stored
 * weight or from an event type.
 */
package com.galdanor.eld.repository;

/**
 * Defines sort order priority for same type events.
 */
public enum SortPriority {
    LOW(100),
    DEFAULT(200),
    HIGH(300);

    private final int value;

    SortPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null, or any value other than exactly 100, 200 or 300, falls back to DEFAULT. For example,
     * 150 gives DEFAULT.
     */
    public static SortPriority fromValue(Integer value) {
        if (value == null) {
            return DEFAULT;
        }
        for (SortPriority priority : values()) {
            if (priority.getValue() == value) {
                return priority;
            }
        }
        return DEFAULT;
    }

    /**
     * Only SPECIAL_STATUS varies: specialStatus 0 gives LOW and any other value gives HIGH. For
     * that type, specialStatus must be non-null because == 0 unboxes it. type must be non-null
     * because the switch dereferences it.
     */
    public static SortPriority forEventType(EventType type, Integer specialStatus) {
        switch (type) {
            case SPECIAL_STATUS:
                return specialStatus == 0 ? LOW : HIGH;
            default:
                return DEFAULT;
        }
    }
}
