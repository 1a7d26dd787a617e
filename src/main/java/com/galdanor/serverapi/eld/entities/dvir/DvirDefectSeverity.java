package com.galdanor.serverapi.eld.entities.dvir;

import serialization.JsonName;

/**
 * Two severity levels, mapped by JsonName wire strings.
 */
public enum DvirDefectSeverity {
    @JsonName("Minor")
    MINOR,
    @JsonName("Major")
    MAJOR
}
