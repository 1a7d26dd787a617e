/*
 * Enum with two constants, CO_DRIVER and UNIDENTIFIED_DRIVER, and no fields or methods.
 */
package com.galdanor.eld.objectutils.entity;

public enum TargetDriverType {
    CO_DRIVER,
    UNIDENTIFIED_DRIVER
}
