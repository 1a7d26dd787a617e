/*
 * Lists the three break algorithm choices the HOS calculator works with.
 */
package com.galdanor.hoscalculator;

public enum BreakAlgorithm {
    NONE,
    BY_DRIVING,
    BY_ON_DUTY,
}
