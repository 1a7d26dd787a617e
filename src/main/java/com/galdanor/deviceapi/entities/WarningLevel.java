/*
 * Two values, BELOW and ABOVE, with no data or behaviour attached.
 */
package com.galdanor.deviceapi.entities;

public enum WarningLevel {
    BELOW,
    ABOVE;
}
