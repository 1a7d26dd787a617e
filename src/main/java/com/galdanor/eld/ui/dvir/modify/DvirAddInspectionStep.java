/*
 * Maps each step of adding an inspection to the navigation destination id of its fragment.
 * getStepDestination returns that id, so a step can be shown by navigating to it.
 */
package com.galdanor.eld.ui.dvir.modify;

import com.galdanor.eld.R;

public enum DvirAddInspectionStep {
    INFO(R.id.inspectionInfoFragment),
    ADD_DEFECTS(R.id.dvirAddDefectsFragment),
    CONFIRM_DEFECTS(R.id.dvirConfirmDefectsFragment),
    NOTES(R.id.dvirNotesFragment),
    DRIVER_SIGNATURE(R.id.driverSignatureFragment),
    MECHANIC_OPTIONS_SIGNATURE(R.id.mechanicOptionsFragment),
    ADD_MECHANIC_SIGNATURE(R.id.dvirMechanicAddSignatureFragment);

    private final int stepDestination;

    DvirAddInspectionStep(int stepDestination) {
        this.stepDestination = stepDestination;
    }

    public final int getStepDestination() {
        return this.stepDestination;
    }
}
