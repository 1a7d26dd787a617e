package com.galdanor.eld.ui.dashboard.mainscreen;

/**
 * Kinds of timer on the main dashboard; the constants carry no data.
 */
public enum MainDashboardUiHelper$TimerType {
    DRIVE,
    CYCLE,
    SHIFT,
    BREAK
}
