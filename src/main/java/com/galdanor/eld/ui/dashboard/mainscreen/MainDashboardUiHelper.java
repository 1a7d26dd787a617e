package com.galdanor.eld.ui.dashboard.mainscreen;

public final class MainDashboardUiHelper {

/**
 * Kinds of timer on the main dashboard; the constants carry no data.
 */
public enum TimerType {
    DRIVE,
    CYCLE,
    SHIFT,
    BREAK
}
}
