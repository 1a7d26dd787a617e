/*
 * ECU installation step sets whose JSON names differ from the constants, for example ADD_RAM_STEPS
 * maps to RAM_STEPS.
 */
package com.galdanor.deviceapi.entities;

import com.google.gson.annotations.SerializedName;

public enum EcuInstallationSteps {

    @SerializedName("NO_ADDITIONAL_STEPS")
    COMMON_STEPS,
    @SerializedName("ADD_RAM_STEPS")
    RAM_STEPS,
    @SerializedName("ADD_TITAN_STEPS")
    TITAN_STEPS
}
