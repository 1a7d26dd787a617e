/*
 * Maps the two editing steps to fragment destination ids; INFO uses the same destination as the
 * add flow.
 */
package com.galdanor.eld.ui.dvir.modify;

import com.galdanor.eld.R;

public enum DvirEditInspectionStep {
    INFO(R.id.inspectionInfoFragment),
    DEFECTS(R.id.dvirDefectsFragment);

    private final int stepDestination;

    DvirEditInspectionStep(int stepDestination) {
        this.stepDestination = stepDestination;
    }
}
