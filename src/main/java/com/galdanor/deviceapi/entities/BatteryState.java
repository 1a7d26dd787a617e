/*
 * Battery levels whose Gson serialized names match the constant names.
 */
package com.galdanor.deviceapi.entities;

import com.google.gson.annotations.SerializedName;

public enum BatteryState {
    @SerializedName("LOW")
    LOW,
    @SerializedName("NORMAL")
    NORMAL
}
