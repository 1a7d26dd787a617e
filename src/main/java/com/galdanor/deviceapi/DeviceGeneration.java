/*
 * Device generations, with UNKNOWN alongside the three numbered values.
 */
package com.galdanor.deviceapi;

public enum DeviceGeneration {
    UNKNOWN,
    FIRST,
    SECOND,
    THIRD
}
