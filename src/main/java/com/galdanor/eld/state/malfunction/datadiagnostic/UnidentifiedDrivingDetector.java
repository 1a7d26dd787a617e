/*
 * Watches the current vehicle's events logged without a driver and raises or clears a single
 * unidentified-driving data diagnostic. For each driver state, the pipeline follows split rules,
 * VIN, company and day start, then reloads the events. It totals open and closed unidentified
 * intervals and then starts a timer, writes a code 3 DIAGNOSTIC event, or writes a code 4 one. The
 * diagnostic is held in currentDiagnostic and mirrored to preferences so it survives a restart. It
 * is pushed through a BehaviorSubject that getDiagnostics exposes.
 */
package com.galdanor.eld.state.malfunction.datadiagnostic;

import app.eld.model.DriverInCompanyWithInfo;
import app.eld.model.Event2;
import app.prefs.PreferenceStore;

import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode;
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription;
import com.galdanor.eld.repository.EventOrigin;
import com.galdanor.eld.repository.EventType;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.datasync.EventWriter;
import com.galdanor.serverapi.JsonUtils;

import database.AppDatabase;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lornedex.TimelineCalculator;
import lornedex.TimelineSplitRules;

import mapper.EventBuilderManager;

import logging.Logger;

import logrange.LogRange;

import time.Clock;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;

public final class UnidentifiedDrivingDetector {

    private static final String TAG = "UnidentifiedDrivingDataDiagnosticDetector";
    /**
     * 1800000 ms is 30 minutes. Daily unidentified time above this creates the diagnostic.
     */
    private static final long UNIDENTIFIED_DRIVING_DATA_DIAGNOSTIC_TIMER_VALUE = 1800000L;
    /**
     * 900000 ms is 15 minutes. With a diagnostic set, total unidentified time below this clears
     * it.
     */
    private static final long UNIDENTIFIED_DRIVING_ELD_EVENT_CLEAR_VALUE = 900000L;

    private final AppDatabase eventRepository;
    private final EldState eldState;
    private final DriverManager driverManager;
    private final EventBuilderManager eventBuilderFactory;
    private final PreferenceStore preferences;

    /**
     * Starts with an empty list so a new subscriber gets a value at once, then the latest list of
     * zero or one diagnostic.
     */
    private final io.reactivex.subjects.Subject<List<DataDiagnostic>> diagnosticsSubject =
            io.reactivex.subjects.BehaviorSubject.createDefault(Collections.emptyList());

    /**
     * evaluateDrivingTime reads this to choose between creating and clearing. It is written only
     * through publishDiagnostic.
     */
    private DataDiagnostic currentDiagnostic = null;


    public UnidentifiedDrivingDetector(AppDatabase eventRepository, EldState eldState, DriverManager driverManager, EventBuilderManager eventBuilderFactory, PreferenceStore preferences) {
        this.eventRepository = eventRepository;
        this.eldState = eldState;
        this.driverManager = driverManager;
        this.eventBuilderFactory = eventBuilderFactory;
        this.preferences = preferences;
        // Restores the stored diagnostic before the driver watch starts, so the first pass sees it
        // and clears instead of creating a second one.
        publishDiagnostic(JsonUtils.fromJson(preferences.get("UNIDENTIFIED_DRIVING_DATA_DIAGNOSTIC_KEY"), DataDiagnostic.class));
        // The returned Disposable is discarded. An error is logged and ends the watch, since
        // onError terminates the stream.
        observeDriverChanges().subscribe(Functions.EMPTY_ACTION, Logger::logError);
    }

    private CompletableSource saveLoggedEvent(Event2 event2) {
        return EventWriter
                .createRealtimeEvent(eventRepository, eldState, eventBuilderFactory, event2)
                .doOnComplete(() -> Logger.log(TAG, "Successfully saved Data Diagnostic Logged event with code %s ", event2.getMalfunctionDiagnosticCode()));
    }

    private void persistDiagnostic(DataDiagnostic dataDiagnostic) {
        // Updates memory and the stream first, then the stored copy that the constructor reads
        // back on the next start.
        publishDiagnostic(dataDiagnostic);
        preferences.put("UNIDENTIFIED_DRIVING_DATA_DIAGNOSTIC_KEY", JsonUtils.toJson(dataDiagnostic));
    }

    private void publishDiagnostic(DataDiagnostic dataDiagnostic) {
        currentDiagnostic = dataDiagnostic;
        List<DataDiagnostic> dataDiagnostics = new ArrayList<>();
        // Null means no diagnostic and emits an empty list.
        if (dataDiagnostic != null) {
            dataDiagnostics.add(currentDiagnostic);
        }
        diagnosticsSubject.onNext(dataDiagnostics);
    }

    /**
     * The vehicle's events recorded with no driver since the time; none while no vehicle is known.
     */
    private Observable<List<Event2>> loadEvents(
            AppDatabase eventRepository,
            String vin,
            long fromTime) {
        return eventRepository
                .eventDao()
                .observeEventsByKey(vin, null, fromTime);
    }

    private Completable observeDriverChanges() {
        // switchMapCompletable disposes the previous driver's pipeline, including any pending
        // timer, when the driver state changes.
        return driverManager.observeDriverState()
                .switchMapCompletable(this::onDriverChanged);
    }

    private Completable clearDiagnostic(DriverInCompanyWithInfo driverInCompanyWithInfo) {
        // resetDiagnostic clears the state inside the callable, so nothing changes until the
        // Completable is subscribed.
        return Maybe
                .fromCallable(() -> resetDiagnostic(driverInCompanyWithInfo))
                .flatMapCompletable(this::saveClearedEvent);
    }

    private Event2 createClearEvent(DriverInCompanyWithInfo driverInCompany) {
        // Code 4 is the clearing counterpart of the code 3 event from createLoggedEvent, with the
        // same code and description.
        return eventBuilderFactory.createBuilder(
                EventType.DIAGNOSTIC,
                4,
                EventOrigin.AUTOMATIC,
                driverInCompany)
                .setMalfunctionDiagnostic(EventMalfunctionDiagnosticCode.UNIDENTIFIED_DRIVING_DATA_DIAGNOSTIC, EventMalfunctionDiagnosticDescription.UNDEFINED)
                .build();
    }

    private Event2 createLoggedEvent(DriverInCompanyWithInfo driverInCompany) {
        return eventBuilderFactory.createBuilder(
                EventType.DIAGNOSTIC,
                3,
                EventOrigin.AUTOMATIC,
                driverInCompany)
                .setMalfunctionDiagnostic(EventMalfunctionDiagnosticCode.UNIDENTIFIED_DRIVING_DATA_DIAGNOSTIC, EventMalfunctionDiagnosticDescription.UNDEFINED)
                .build();
    }

    private Completable createDiagnosticDeferred(DriverInCompanyWithInfo driverInCompany) {
        // fromCallable delays setting the diagnostic until subscription. That is what lets the
        // timer branch build this Completable ahead of time without raising the diagnostic early.
        return Single
                .fromCallable(() -> logUnidentifiedDriving(driverInCompany))
                .flatMapCompletable(this::saveLoggedEvent);
    }

    private Event2 logUnidentifiedDriving(DriverInCompanyWithInfo driverInCompanyWithInfo) {
        // Clock.now() stamps the diagnostic with the moment it is raised, not with the start of
        // unidentified driving.
        persistDiagnostic(new DataDiagnostic(DataDiagnostic.Type.UNIDENTIFIED_DRIVING, Clock.now()));
        return createLoggedEvent(driverInCompanyWithInfo);
    }

    private Completable evaluateDrivingTime(DriverInCompanyWithInfo driverInCompany,
                                            Long undefinedStartTime,
                                            long totalUndefinedInDayTimeMillis,
                                            long totalUndefinedTimeMillis) {
        if (currentDiagnostic == null) {
            // Example: 20 minutes of daily unidentified time leaves 10 minutes. With an interval
            // still open, the timer then fires after 10 minutes unless a new event list replaces
            // this Completable first.
            long remainingTimeToCreateDiagnosticEvent = UNIDENTIFIED_DRIVING_DATA_DIAGNOSTIC_TIMER_VALUE - totalUndefinedInDayTimeMillis;
            // Only more than 30 minutes creates the diagnostic at once. At exactly 30 minutes with
            // an open interval, the timer runs for zero.
            if (remainingTimeToCreateDiagnosticEvent < 0) {
                Logger.log(TAG, "Undefined Driving time exceeded max value per day: create Data Diagnostic");
                return createDiagnosticDeferred(driverInCompany);
            } else {
                // undefinedStartTime is non-null only while an interval is still open and time can
                // still grow. With all intervals closed, nothing is scheduled.
                if (undefinedStartTime != null) {
                    // The timed branch takes its driver from driverManager.getCurrentDriver() when
                    // this Completable is built, not from the argument. Only the callable inside
                    // waits for the timer.
                    return Completable
                            .timer(remainingTimeToCreateDiagnosticEvent, TimeUnit.MILLISECONDS)
                            .doOnSubscribe(r -> Logger.log(TAG, "Start timer for create data diagnostic event. timer = %d", remainingTimeToCreateDiagnosticEvent))
                            .doOnDispose(() -> Logger.log(TAG, "Timer for Undefined Driving is stopped"))
                            .andThen(createDiagnosticDeferred(driverManager.getCurrentDriver())
                                    .doOnSubscribe(r -> Logger.log(TAG, "Timer for Undefined Driving time is over: create Data Diagnostic event")));
                } else {
                    return Completable.complete();
                }
            }
        } else {
            // Clearing compares the total over all loaded events, not the daily share. For
            // example, 14 minutes clears the diagnostic and 15 minutes keeps it.
            if (totalUndefinedTimeMillis < UNIDENTIFIED_DRIVING_ELD_EVENT_CLEAR_VALUE) {
                Logger.log(TAG, "Total Undefined Driving dropped down to %s minutes or less: clear Data Diagnostic", TimeUnit.MILLISECONDS.toMinutes(UNIDENTIFIED_DRIVING_ELD_EVENT_CLEAR_VALUE));
                return clearDiagnostic(driverInCompany);
            }
            return Completable.complete();
        }
    }

    private Observable<LogRange> combineEventStreams(TimelineSplitRules splitRules) {
        // combineLatest waits until all three sources have emitted, then emits again on any
        // change. The VIN only triggers a reload and is not put into the range.
        return Observable.combineLatest(
                eldState.getVinSubject(),
                eldState.observeCompanyIdChanges(),
                TimelineCalculator.createDayStartOffsetObservable(splitRules, eldState.getOperatingZoneValue()),
                (vin, company, rangeStart) -> new LogRange(company.getValue(), rangeStart)
        );
    }

    private Observable<List<Event2>> loadEventsForRange(LogRange range) {
        // Reads the VIN from eldState at call time, not the value that combineLatest passed.
        return loadEvents(eventRepository, eldState.getVin(), range.startMillis);
    }

    private CompletableSource computeUndefinedDriving(DriverInCompanyWithInfo driverInCompanyWithInfo, List<Event2> eventsForCycle) {
        List<Event2> undefinedEvents = new ArrayList<>();
        List<Event2> definedEvents = new ArrayList<>();
        // Events are split by whether they have a company id.
        for (Event2 eventForCycle : eventsForCycle) {
            // Events without a company and events with one are totalled separately, so an open
            // undefined interval in one list is not closed by a status change in the other.
            if (eventForCycle.getCompanyId() == null) {
                undefinedEvents.add(eventForCycle);
            } else {
                definedEvents.add(eventForCycle);
            }
        }

        DrivingTimeTotals undefinedDrivingTimeTotal = new DrivingTimeTotals(undefinedEvents);

        DrivingTimeTotals definedDrivingTimeTotal = new DrivingTimeTotals(definedEvents);

        // Prefers the open start from the company-less events and falls back to the other list's
        // open start.
        Long undefinedStartTime = undefinedDrivingTimeTotal.undefinedStartTime != null ?
                undefinedDrivingTimeTotal.undefinedStartTime : definedDrivingTimeTotal.undefinedStartTime;

        // The daily and total sums are the plain sums of both lists' totals.
        long totalDailyUndefinedTime = undefinedDrivingTimeTotal.dailyUndefinedMillis + definedDrivingTimeTotal.dailyUndefinedMillis;

        long totalUndefinedTime = undefinedDrivingTimeTotal.totalUndefinedMillis + definedDrivingTimeTotal.totalUndefinedMillis;

        // When both lists have an open interval, the later start is kept. For example, open starts
        // at 10:00 and 10:05 give 10:05.
        if ((undefinedDrivingTimeTotal.undefinedStartTime != null) &&
                (definedDrivingTimeTotal.undefinedStartTime != null) &&
                (definedDrivingTimeTotal.undefinedStartTime > undefinedDrivingTimeTotal.undefinedStartTime)) {
            undefinedStartTime = definedDrivingTimeTotal.undefinedStartTime;
        }

        return evaluateDrivingTime(driverInCompanyWithInfo, undefinedStartTime, totalDailyUndefinedTime, totalUndefinedTime);
    }

    private CompletableSource onDriverChanged(DriverManager.DriverState driverState) {
        // Captured once per driver state and used for immediate event writes in every later pass.
        DriverInCompanyWithInfo driverInCompanyWithInfo = driverState.getDriver();
        // subscribeOn io subscribes the rules, combine and query chain there. observeOn
        // computation moves totalling and the Completable decisions off that scheduler.
        return TimelineCalculator
                .observeTimelineSplitRules(driverInCompanyWithInfo, eventRepository.driverDao(), eldState)
                .switchMap(this::combineEventStreams)
                .switchMap(this::loadEventsForRange)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .switchMapCompletable(events -> computeUndefinedDriving(driverInCompanyWithInfo, events));
    }

    private Event2 resetDiagnostic(DriverInCompanyWithInfo driverInCompanyWithInfo) {
        persistDiagnostic(null);
        return createClearEvent(driverInCompanyWithInfo);
    }

    private CompletableSource saveClearedEvent(Event2 event2) {
        return EventWriter
                .createRealtimeEvent(eventRepository, eldState, eventBuilderFactory, event2)
                .doOnComplete(() -> Logger.log(TAG, "Successfully saved Data Diagnostic Cleared event with code %s ", event2.getMalfunctionDiagnosticCode()));
    }

    public Observable<List<DataDiagnostic>> getDiagnostics() {
        return diagnosticsSubject;
    }

    /**
     * Totals unidentified intervals in one event list. Each CHANGE_STATUS event with code 3 is
     * paired with the next CHANGE_STATUS event of another code, in list order.
     */
    private static class DrivingTimeTotals {
        Long undefinedStartTime = null;
        long dailyUndefinedMillis = 0;
        long totalUndefinedMillis = 0;

        DrivingTimeTotals(List<Event2> eventsForCycle) {
            // One clock reading serves both the day start and the end of an open interval, so they
            // agree within a pass.
            long currentSystemTime = Clock.now();
            long startOfTheDayInMillis = Clock.startOfDay(currentSystemTime);

            for (Event2 partitionedEvent : eventsForCycle) {
                if (partitionedEvent.getType() == EventType.CHANGE_STATUS) {
                    if (partitionedEvent.getCode() == 3) {
                        // A second code 3 before any close overwrites the start, so the earlier
                        // stretch is not counted.
                        undefinedStartTime = partitionedEvent.getDatetime();
                    } else {
                        if (undefinedStartTime != null) {
                            long durationTime = partitionedEvent.getDatetime() - undefinedStartTime;
                            totalUndefinedMillis += durationTime;

                            // Example with day start S: an interval from S minus 10 minutes to S
                            // plus 20 minutes adds 30 minutes to the total and 20 to the daily
                            // sum. An interval ending at or before S adds nothing to the daily
                            // sum.
                            if (partitionedEvent.getDatetime() > startOfTheDayInMillis) {
                                dailyUndefinedMillis += undefinedStartTime >= startOfTheDayInMillis ?
                                        durationTime : partitionedEvent.getDatetime() - startOfTheDayInMillis;
                            }
                            undefinedStartTime = null;
                        }
                    }
                }
            }

            // An interval still open at the end runs to now and stays in undefinedStartTime, which
            // leads evaluateDrivingTime to schedule a timer.
            if (undefinedStartTime != null) {
                long duration = currentSystemTime - undefinedStartTime;
                totalUndefinedMillis += duration;
                dailyUndefinedMillis += undefinedStartTime > startOfTheDayInMillis ? duration : currentSystemTime - startOfTheDayInMillis;
            }
        }
    }

}
