/*
 * Lists the DVIR defect categories, mapped to their capitalized JSON values.
 */
package com.galdanor.serverapi.eld.entities.dvir;

import com.google.gson.annotations.SerializedName;

public enum DvirDefectCategory {
    @SerializedName("Vehicle")
    VEHICLE,
    @SerializedName("Trailer")
    TRAILER
}
