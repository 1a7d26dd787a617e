/*
 * Actions a vehicle record can report, keyed by lowercase JSON names. UNKNOWN has no JSON name.
 */
package com.galdanor.serverapi.entities;

import com.google.gson.annotations.SerializedName;

public enum VehicleAction {
    @SerializedName("created")
    CREATED,
    @SerializedName("updated")
    UPDATED,
    @SerializedName("connected")
    CONNECTED,
    @SerializedName("revert")
    REVERT,

    UNKNOWN
}
