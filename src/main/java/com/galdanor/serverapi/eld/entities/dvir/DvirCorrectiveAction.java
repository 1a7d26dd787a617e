/*
 * Lists the corrective actions for a DVIR defect, each mapped to its capitalized JSON value.
 */
package com.galdanor.serverapi.eld.entities.dvir;

import com.google.gson.annotations.SerializedName;

public enum DvirCorrectiveAction {
    @SerializedName("Corrected")
    CORRECTED,
    @SerializedName("Unnecessary")
    UNNECESSARY
}
