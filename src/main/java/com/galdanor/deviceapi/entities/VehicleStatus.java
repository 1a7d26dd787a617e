/*
 * Vehicle states, with UNKNOWN alongside the four named modes such as RECOVERY.
 */
package com.galdanor.deviceapi.entities;

public enum VehicleStatus {
    NORMAL,
    RECOVERY,
    PROGRAMMING,
    COMPLETEFLASH,
    UNKNOWN
}
