/*
 * Maps each log state to a one-element drawable-state array, which LogItemView merges into its
 * drawable state so the row's icon can react to it.
 */
package com.galdanor.eld.ui.log.list.item;

import com.galdanor.eld.R;

public enum LogState {
    CONFIRMED_STATE(new int[]{R.attr.state_log_confirmed}),
    UNCONFIRMED_STATE(new int[]{R.attr.state_log_unconfirmed});

    private final int[] drawableState;

    LogState(int[] drawableState) {
        this.drawableState = drawableState;
    }

    public int[] getDrawableState() {
        return drawableState;
    }
}
