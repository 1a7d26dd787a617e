package com.galdanor.serverapi.entities;

import f5.c_2;

/**
 * UNKNOWN has no serialized name and is the default used when an action is not set.
 */
public enum VehicleAction {
    @c_2("created")
    CREATED,
    @c_2("updated")
    UPDATED,
    @c_2("connected")
    CONNECTED,
    @c_2("revert")
    REVERT,

    UNKNOWN
}
