package com.galdanor.hoscalculator.canada;

/**
 * Whether the driver may defer daily off-duty time to the next day, or why not.
 */
public enum DeferralAvailabilityStatus {
    ALLOWED,
    SPLIT_TIME_ENABLED,
    NOT_ENOUGH_TIME,
    NOT_APPLICABLE,
    NEGATIVE_SHIFT_TIMERS,
}
