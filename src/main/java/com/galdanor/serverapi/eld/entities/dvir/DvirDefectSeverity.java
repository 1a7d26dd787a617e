/*
 * Lists the DVIR defect severity levels, mapped to their capitalized JSON values.
 */
package com.galdanor.serverapi.eld.entities.dvir;

import com.google.gson.annotations.SerializedName;

public enum DvirDefectSeverity {
    @SerializedName("Minor")
    MINOR,
    @SerializedName("Major")
    MAJOR
}
