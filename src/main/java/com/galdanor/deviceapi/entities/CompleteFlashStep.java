/*
 * Steps for completing a flash, each holding a name string equal to its constant name, returned by
 * getStepName().
 */
package com.galdanor.deviceapi.entities;

public enum CompleteFlashStep {
    KEYOFF("KEYOFF"),
    KEYON("KEYON"),
    CLEARDTC("CLEARDTC"),
    COMPLETE("COMPLETE");

    private final String stepName;

    CompleteFlashStep(String stepName) {
        this.stepName = stepName;
    }

    public final String getStepName() {
        return stepName;
    }
}
