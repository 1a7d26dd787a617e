/*
 * Lists the roles that can act on a DVIR. Each JSON value is mapped onto its underscored constant
 * through @SerializedName.
 */
package com.galdanor.serverapi.eld.entities.dvir;

import com.google.gson.annotations.SerializedName;

public enum DvirRole {
    @SerializedName("Driver")
    DRIVER,
    @SerializedName("WebMechanic")
    WEB_MECHANIC,
    @SerializedName("MobileMechanic")
    MOBILE_MECHANIC,
    @SerializedName("Reviewer")
    REVIEWER
}
