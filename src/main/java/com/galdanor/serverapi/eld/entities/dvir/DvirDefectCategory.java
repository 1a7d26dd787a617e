package com.galdanor.serverapi.eld.entities.dvir;

import serialization.JsonName;

/**
 * Wire names are capitalized; constants map one to one.
 */
public enum DvirDefectCategory {
    @JsonName("Vehicle")
    VEHICLE,
    @JsonName("Trailer")
    TRAILER
}
