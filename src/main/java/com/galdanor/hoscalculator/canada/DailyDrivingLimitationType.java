package com.galdanor.hoscalculator.canada;

/**
 * The timer that limits the driving time left in the day.
 */
public enum DailyDrivingLimitationType {
    NONE,
    BY_ON_DUTY,
}
