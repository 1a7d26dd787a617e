/*
 * Supplies inspection log data as a Single, which emits exactly one value or an error.
 */
package com.galdanor.eld.ui.dot.inspection;

import io.reactivex.Single;

public interface DotInspectionProvider {

    Single<LogWithEventsData> observeInspections();

}
