package com.galdanor.deviceapi.entities;

import f5.c_2;

/**
 * PID state parsed from two-letter codes such as NR and ER.
 */
public enum PidState {
    @c_2("NR")
    NORMAL,
    @c_2("ER")
    ERROR,
    @c_2("UN")
    UNKNOWN
}
