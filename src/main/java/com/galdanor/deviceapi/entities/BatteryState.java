package com.galdanor.deviceapi.entities;

import f5.c_2;

/**
 * Battery level reported by the device; the annotations give the serialized names.
 */
public enum BatteryState {
    @c_2("LOW")
    LOW,
    @c_2("NORMAL")
    NORMAL
}
