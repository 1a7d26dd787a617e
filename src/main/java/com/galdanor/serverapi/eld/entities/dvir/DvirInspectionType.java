/*
 * Lists the DVIR inspection types; Gson maps the camel-case JSON values onto the underscored
 * constant names.
 */
package com.galdanor.serverapi.eld.entities.dvir;

import com.google.gson.annotations.SerializedName;

public enum DvirInspectionType {
    @SerializedName("Vehicle")
    VEHICLE,
    @SerializedName("PreTrip")
    PRE_TRIP,
    @SerializedName("PostTrip")
    POST_TRIP
}
