/*
 * Callbacks that a log list sends to its host when a log is picked or a refresh is requested.
 */
package com.galdanor.eld.ui.dot.inspection.list;

import androidx.annotation.NonNull;

import app.eld.model.Log2;

public interface LogsListCallbacks {

    void onLogSelected(@NonNull Log2 accountLog);

    void onRefresh();

}
