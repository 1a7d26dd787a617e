package com.galdanor.deviceapi.entities;

/**
 * The unit system a PID value is given in: EN (English, the unitEN names) or SI (the unitSI
 * names).
 */
public enum Unit {
    EN,
    SI
}
