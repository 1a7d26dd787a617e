package com.galdanor.hoscalculator;

/**
 * Duty status of an interval in the hours-of-service calculation.
 */
public enum HosEventCode {
    OFF_DUTY,
    SLEEPING_BERTH,
    DRIVING,
    ON_DUTY,
}
