/*
 * Base view model for log lists. Subclasses post LogsListViewAction objects to the events
 * LiveData, the observer applies each one to its LogsListView, and subclasses implement refresh.
 */
package com.galdanor.eld.ui.dot.inspection.list;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.galdanor.eld.ui.common.architecture.BaseViewModel;

public abstract class BaseLogsListPresenter extends BaseViewModel {

    public final MutableLiveData<LogsListViewAction> getEvents() {
        return this.events;
    }

    @NonNull
    private final MutableLiveData<LogsListViewAction> events = new MutableLiveData<>();

    public abstract void refresh();

    public interface LogsListViewAction {
        void apply(@NonNull LogsListView presenter);
    }
}
