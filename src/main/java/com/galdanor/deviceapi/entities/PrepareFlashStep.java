/*
 * Steps for preparing a flash, each holding a string equal to its constant name, returned by
 * getStep().
 */
package com.galdanor.deviceapi.entities;

public enum PrepareFlashStep {
    KEYOFF("KEYOFF"),
    KEYON("KEYON"),
    PREPARE("PREPARE"),
    UNLOCK("UNLOCK"),
    ERASE("ERASE");

    private final String step;

    PrepareFlashStep(String step) {
        this.step = step;
    }

    public final String getStep() {
        return step;
    }
}
