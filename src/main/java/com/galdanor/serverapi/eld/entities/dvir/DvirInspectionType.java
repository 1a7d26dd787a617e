package com.galdanor.serverapi.eld.entities.dvir;

import serialization.JsonName;

/**
 * PreTrip and PostTrip are written without separators on the wire.
 */
public enum DvirInspectionType {
    @JsonName("Vehicle")
    VEHICLE,
    @JsonName("PreTrip")
    PRE_TRIP,
    @JsonName("PostTrip")
    POST_TRIP
}
