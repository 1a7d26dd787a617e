package com.galdanor.hoscalculator.canada;

/**
 * The timer that limits the driving time left in the shift.
 */
public enum DrivingLimitationType {
    NONE,
    BY_ON_DUTY,
    BY_SHIFT,
}
