package com.galdanor.eld.ui.dot.inspection.list;

import androidx.annotation.NonNull;
import androidx.lifecycle.B_2;

import com.galdanor.eld.ui.common.architecture.BaseViewModel;

public abstract class BaseLogsListPresenter extends BaseViewModel {

    /**
     * Views receive actions through this B_2 and apply each one to a LogsListView.
     */
    public final B_2<LogsListViewAction> getEvents() {
        return this.events;
    }

    @NonNull
    private final B_2<LogsListViewAction> events = new B_2<>();

    public abstract void refresh();

    public interface LogsListViewAction {
        void apply(@NonNull LogsListView presenter);
    }
}
