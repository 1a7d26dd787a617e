package com.galdanor.serverapi.eld.entities.dvir;

import serialization.JsonName;

/**
 * Role wire names use PascalCase as given in JsonName.
 */
public enum DvirRole {
    @JsonName("Driver")
    DRIVER,
    @JsonName("WebMechanic")
    WEB_MECHANIC,
    @JsonName("MobileMechanic")
    MOBILE_MECHANIC,
    @JsonName("Reviewer")
    REVIEWER
}
