/*
 * Loads the current driver's recent status, special-status and operating-zone events and groups
 * those missing required data by day for display. The constructor starts the query at once. The
 * query runs on the IO scheduler, items are built on the computation scheduler, and the result is
 * posted to LiveData as a map from day start to items. loadEvent looks up one event by its uuid,
 * keeps it only if it is a missing-data event, and posts a one-shot item carrying its log id. All
 * subscriptions share one CompositeDisposable, which is disposed when the model is cleared.
 */
package com.galdanor.eld.ui.troubleshooting.datadiagnostic.missing_data_events;

import logging.Logger;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import livedata.SingleLiveEvent;
import app.eld.model.Company2;
import app.eld.model.DriverInCompanyWithInfo;
import app.eld.model.Event2;
import app.eventmodel.EventForDisplay;
import mapping.LogFormatter;
import app.repository.EventDao2;
import validation.MissingDataValidator;

import com.galdanor.eld.repository.EventType;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.LogId;
import com.galdanor.eld.ui.common.architecture.BaseViewModel;
import com.galdanor.eld.utils.TimeRange;

import lornedex.TimelineCalculator;
import lornedex.TimelineSplitRules;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MissingDataEventsViewModel extends BaseViewModel {
    /**
     * The event types the constructor's query asks the store for.
     */
    private static final EventType[] EVENT_TYPES = new EventType[]{
            EventType.CHANGE_STATUS,
            EventType.SPECIAL_STATUS,
            EventType.OZ_CHANGED
    };
    private static final String TAG = "MissingDataEventsViewModel";

    /**
     * Keyed by the day-start millis from TimelineCalculator.dayStartMillisFor.
     */
    private final MutableLiveData<Map<Long, List<eventlist.EventItem>>> eventsLiveData;
    /**
     * Single-shot stream, so each loaded event is delivered to observers once.
     */
    private final SingleLiveEvent<EventItem> eventsRelay;

    private CompositeDisposable disposables;

    private final EventDao2 eventStore;
    private final EldState eldState;
    private final DriverManager driverManager;
    /**
     * Captured once in the constructor; if it is null, no events query runs and loadEvent does
     * nothing.
     */
    private DriverInCompanyWithInfo driver;

    public MissingDataEventsViewModel() {
        this.eventsLiveData = new MutableLiveData<>();
        this.eventsRelay = new SingleLiveEvent<>();
        this.disposables = new CompositeDisposable();

        this.eventStore = AppComponents.getInstance().getDatabase().eventDao();
        this.eldState = AppComponents.getInstance().getEldState();
        this.driverManager = AppComponents.getInstance().getDriverManager();

        Company2 company = eldState.getCompany();
        this.driver = driverManager.getCurrentDriver();

        // On either early return below, no subscription is made and eventsLiveData never gets a
        // value.
        Long companyId = company.getId();
        if (null == companyId) {
            Logger.error(TAG, "Illegal state. Company id cannot be null");
            return;
        }

        if (null == driver) {
            return;
        }

        // Computed once when the model is created and passed as the time argument of the events
        // query.
        final long dayStartTimeMillis = TimelineCalculator.dayStartOffsetFromNow(
                new TimelineSplitRules(driver, company),
                driver.getCycleRuleType());

        // postValue is used downstream because the results arrive on a computation thread, not the
        // main thread.
        disposables.add(eventStore.observeEventTypes(
                driver.getInfoId(),
                companyId,
                dayStartTimeMillis,
                EVENT_TYPES)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(this::toEventItems)
                .subscribe(this::publishEvents, throwable -> Logger.logException(TAG, throwable)));
    }

    // Groups the events with missing data by day start; a new group begins whenever an earlier day is reached
    private Map<Long, List<eventlist.EventItem>> toEventItems(List<EventForDisplay> malfunctions) {
        final Map<Long, List<eventlist.EventItem>> groups = new HashMap<>();
        List<eventlist.EventItem> last = new ArrayList<>();
        List<EventForDisplay> list = new ArrayList<>(malfunctions);

        final TimelineSplitRules dateCtx = getDateContext();

        // The MAX_VALUE sentinel ensures the first flagged event always opens a group, so last
        // never collects items before then.
        long earliestDayStartMillis = Long.MAX_VALUE;

        // Holds the time of the last CHANGE_STATUS event seen in the loop. For statuses at 300
        // then 200 in list order, the ranges are built as (300, null) and (200, 300).
        Long previousTimeForPreviousEvent = null;
        for (EventForDisplay item : list) {

            long dayStartTimeMillis = TimelineCalculator.dayStartMillisFor(item.getDateTime(), dateCtx);

            boolean showInList = MissingDataValidator.getInstance().hasMissingData(item.getType(), item.getLatitudeLongitudeStatus(), item.getLocationDescription());

            // An item from a later day than the current group is appended to that group. For
            // flagged days D3, D3, D2, D3, the D3 group holds the first two items and the D2 group
            // holds the last two.
            if (showInList && dayStartTimeMillis < earliestDayStartMillis) {
                earliestDayStartMillis = dayStartTimeMillis;
                last = new ArrayList<>();
                groups.put(dayStartTimeMillis, last);
            }

            TimeRange timeRange = null;
            // The range is tracked for every status event, flagged or not, so the chain of times
            // has no gaps.
            if (item.getType() == EventType.CHANGE_STATUS) {
                timeRange = new TimeRange(item.getDateTime(), previousTimeForPreviousEvent);
                previousTimeForPreviousEvent = item.getDateTime();
            }

            if (showInList) {
                last.add(
                        new eventlist.EventItem.LogEntryBuilder(item, driverManager.getMeasurementSystem())
                                .setTimeRange(timeRange)
                                .highlightMissingData(true)
                                .allowEditing(false)
                                .build());
            }
        }

        return groups;
    }


    /**
     * Runs on the computation thread, hence postValue; in both branches observers receive a map
     * rather than null.
     */
    private void publishEvents(Map<Long, List<eventlist.EventItem>> eventsMap) {
        if (!eventsMap.isEmpty()) {
            eventsLiveData.postValue(eventsMap);
        } else {
            eventsLiveData.postValue(Collections.emptyMap());
        }
    }

    private void onEventLoaded(Event2 event) {
        boolean showAsMissing = false;
        // Only CHANGE_STATUS events can be flagged as missing here; the completeness check is
        // based on type, code and origin.
        if (Objects.equals(event.getType(), EventType.CHANGE_STATUS)) {
            showAsMissing = !LogFormatter.isComplete(event.getType(), event.getCode(), event.getOrigin());
        }

        // The event's driver and company ids make the log identifier.
        Long driverId = event.getDriverId();
        Long companyId = event.getCompanyId();

        if (null == driverId || null == companyId) {
            Logger.error(TAG, "Illegal state. Driver and company ids cannot be null");
            return;
        }

        // The log id's date rules use the driver who is current now, not the driver who owns the
        // event.
        eventsRelay.postValue(
                new EventItem(LogId.create(event.getDatetime(),
                        driverId,
                        companyId,
                        new TimelineSplitRules(driverManager.getCurrentDriver(), eldState.getCompany())
                ),
                event.getUuid(),
                showAsMissing
        ));
    }

    /**
     * Company-only rules, built with a null driver.
     */
    TimelineSplitRules getDateContext() {
        return new TimelineSplitRules(null, eldState.getCompany());
    }

    long getCurrentTimestamp() {
        return eldState.getCompany().getTerminalTimeZoneId();
    }

    LiveData<Map<Long, List<eventlist.EventItem>>> getEventsLiveData() {
        return eventsLiveData;
    }

    SingleLiveEvent<EventItem> getEventsStream() {
        return eventsRelay;
    }

    void loadEvent(eventlist.EventItem eventItem) {
        if (null == driver) {
            return;
        }

        // Because of the filter, an event that fails isMissingDataEvent never reaches
        // onEventLoaded. The completion handler logs a warning.
        disposables.add(eventStore.observeEventByKey(eventItem.getUuid())
                .subscribeOn(Schedulers.io())
                .filter(event -> MissingDataValidator.getInstance().isMissingDataEvent(event))
                .subscribe(this::onEventLoaded,
                        throwable -> {
                            Logger.logException(TAG, throwable);
                        },
                        () -> {
                            Logger.warning(TAG, "Event not found");
                        }));

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // dispose rather than clear, because the model is finished and will not subscribe again.
        disposables.dispose();
    }

    /**
     * The payload of the one-shot stream; the constructor receives the event's uuid as its
     * description.
     */
    static class EventItem {
        LogId logId;
        String description;
        boolean missing;

        EventItem(LogId logId, String description, boolean missing) {
            this.logId = logId;
            this.description = description;
            this.missing = missing;
        }
    }
}
