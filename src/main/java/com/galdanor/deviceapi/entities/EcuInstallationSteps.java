package com.galdanor.deviceapi.entities;

import f5.c_2;

/**
 * Extra install steps per ECU; serialized names differ from the constant names, so renaming a
 * constant changes nothing on the wire.
 */
public enum EcuInstallationSteps {

    @c_2("NO_ADDITIONAL_STEPS")
    COMMON_STEPS,
    @c_2("ADD_RAM_STEPS")
    RAM_STEPS,
    @c_2("ADD_TITAN_STEPS")
    TITAN_STEPS
}
