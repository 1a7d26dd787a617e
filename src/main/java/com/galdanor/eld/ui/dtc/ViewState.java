/*
 * Names the five states the screen can be in, from reading to error.
 */
package com.galdanor.eld.ui.dtc;

public enum ViewState {
    READ_IN_PROGRESS,
    CLEAR_IN_PROGRESS,
    IDLE,
    ERROR_CODES,
    ERROR
}
