package com.galdanor.serverapi.eld.entities.dvir;

import serialization.JsonName;

/**
 * JsonName values must match the server spelling exactly.
 */
public enum DvirCorrectiveAction {
    @JsonName("Corrected")
    CORRECTED,
    @JsonName("Unnecessary")
    UNNECESSARY
}
