/*
 * Enum with three constants, UNKNOWN, WIFI and USB, and no fields or methods.
 */
package com.galdanor.eld.state;

public enum DeviceProviderType {

    UNKNOWN,
    WIFI,
    USB
}
