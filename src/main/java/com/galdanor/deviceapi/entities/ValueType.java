package com.galdanor.deviceapi.entities;

import f5.c_2;

/**
 * Data kind of a PID value, parsed from lowercase names.
 */
public enum ValueType {
    @c_2("numeric")
    NUMERIC,
    @c_2("text")
    TEXT
}
