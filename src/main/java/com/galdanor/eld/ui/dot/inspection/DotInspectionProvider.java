package com.galdanor.eld.ui.dot.inspection;

import reactive.Observable2;

/**
 * Source of DOT inspection logs together with their events.
 */
public interface DotInspectionProvider {

    Observable2<LogWithEventsData> observeInspections();

}
