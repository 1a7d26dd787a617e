/*
 * Detects a position malfunction from a per-VIN history of recorded positions (odometer and time)
 * and of motion intervals. A positive fuel-level reading opens an interval and any other reading
 * closes it. Startup loads both histories from FleetDao, then starts the location and fuel
 * observers and a check every minute. Each check prunes old data and, for each VIN with motion
 * history plus the current one, sums the time from Clock.rangeStart(now) to now in which the
 * vehicle moved while its odometer had jumped by more than the operating zone allows. A sum of 60
 * minutes saves a malfunction and writes a diagnostic event; falling below clears it the same way.
 */
package com.galdanor.eld.state.malfunction.malfunctions;

import logging.Logger;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;

import mapper.EventBuilderManager;
import app.mapping.EventRecordBuilder;
import app.prefs.PreferenceStore;
import app.repository.FleetDao;
import app.eld.model.MotionEntry;
import app.eld.model.PositionEntry;
import app.eld.model.VehicleLocationData;
import database.AppDatabase;
import time.Clock;

import com.galdanor.common.utils.OptionalValue;
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode;
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription;
import com.galdanor.eld.repository.EventOrigin;
import com.galdanor.eld.repository.EventType;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider;
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleState;
import com.galdanor.eld.state.datasync.EventWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.internal.functions.Functions;

import io.reactivex.schedulers.Schedulers;

@SuppressLint("LongLogTag")
public final class LocationMalfunctionDetector extends BaseMalfunctionDetector {
    private final static String TAG = "LocationMalfunctionDetector";

    private final EldState eldState;
    private final DriverManager driverManager;
    private final AppDatabase dataStore;
    private final ConnectedVehicleInfoProvider connectedVehicleInfoProvider;
    private final FleetDao locationRepository;
    private final EventBuilderManager eventBuilder;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Keyed by VIN; each list keeps insertion order, which computeInvalidTimeFor treats as time
     * order when comparing consecutive odometers.
     */
    private final Map<String, List<PositionEntry>> positionsByKey = new HashMap<>();
    private final Map<String, List<MotionEntry>> motionStatusesByKey = new HashMap<>();

    private static final long CHECK_PERIOD_MS = TimeUnit.MINUTES.toMillis(1);
    /**
     * Sixty minutes, 3,600,000 ms; the summed invalid time is compared against it with >=.
     */
    private static final float MALFUNCTION_THRESHOLD_MS = TimeUnit.MINUTES.toMillis(60);

    /**
     * The end time stays null until the fuel reading drops; computeInvalidTimeFor temporarily sets
     * it to now so that the ongoing motion counts.
     */
    private MotionEntry openMotion = null;

    public LocationMalfunctionDetector(
            AppDatabase dataStore,
            EldState eldState,
            ConnectedVehicleInfoProvider connectedVehicleInfoProvider,
            DriverManager driverManager,
            EventBuilderManager eventBuilder,
            PreferenceStore store) {
        super(store, TAG);
        this.dataStore = dataStore;
        this.eldState = eldState;
        this.connectedVehicleInfoProvider = connectedVehicleInfoProvider;
        this.driverManager = driverManager;
        this.eventBuilder = eventBuilder;
        locationRepository = dataStore.fleetDao();

        subscribe();
    }

    /**
     * Saves or clears the malfunction first, then builds a diagnostic event with code 1 when
     * entering and 2 when leaving; the returned Completable is merged into the check stream by
     * flatMapCompletable.
     */
    private Completable recordPositionMalfunction(boolean newState) {
        if (newState) {
            saveMalfunction(new Malfunction(Malfunction.Type.POSITION, Clock.now()));
        } else {
            saveMalfunction(null);
        }

        EventRecordBuilder builder = eventBuilder.createBuilder(
                EventType.DIAGNOSTIC,
                newState ? 1 : 2,
                EventOrigin.AUTOMATIC,
                driverManager.getCurrentDriver()
        );
        builder.setMalfunctionDiagnostic(EventMalfunctionDiagnosticCode.POSITION_MALFUNCTION, EventMalfunctionDiagnosticDescription.UNDEFINED);
        return EventWriter.createRealtimeEvent(dataStore, eldState, eventBuilder, builder.finishAndPost());
    }

    private List<MotionEntry> motionStatusesFor(String vin) {
        List<MotionEntry> statuses = motionStatusesByKey.get(vin);
        if (statuses == null) {
            statuses = new ArrayList<>();
            motionStatusesByKey.put(vin, statuses);
        }
        return statuses;
    }

    private List<PositionEntry> positionsFor(String vin) {
        List<PositionEntry> positions = positionsByKey.get(vin);
        if (positions == null) {
            positions = new ArrayList<>();
            positionsByKey.put(vin, positions);
        }
        return positions;
    }

    // Sums, over all known vehicles, the time spent moving while the location was invalid
    private synchronized long computeInvalidTime() {
        // Pruning first keeps entries that ended before the window out of the sum.
        cleanupOldData();
        Set<String> keys = new HashSet<>(motionStatusesByKey.keySet());
        String currentVin = eldState.getVin();
        // The current VIN is added even without closed motions, so the in-progress openMotion of a
        // newly connected vehicle is still counted.
        if (currentVin != null) {
            keys.add(currentVin);
        }

        long now = Clock.now();
        Long checkRangeStart = Clock.rangeStart(now);

        long invalidTime = 0;
        for (String vin : keys) {
            long invalidTimeFor = computeInvalidTimeFor(vin, checkRangeStart, now);
            invalidTime += invalidTimeFor;
        }
        return invalidTime;
    }

    // Builds a sorted timeline of motion and location state points and sums the intervals
    // in which the vehicle was moving with an invalid location
    private synchronized long computeInvalidTimeFor(String vin, Long checkRangeStart, Long now) {
        // Positions are read from the live list while motion intervals are copied, so appending
        // openMotion below never enters the stored history.
        List<PositionEntry> positions = positionsFor(vin);
        List<MotionEntry> motionStatuses = new ArrayList<>(motionStatusesFor(vin));
        if (openMotion != null && Objects.equals(vin, openMotion.getVin())) {
            openMotion.setEndDateTime(now);
            motionStatuses.add(openMotion);
        }
        List<StatePoint> statesTimeLine = new ArrayList<>();
        for (MotionEntry motionStatus : motionStatuses) {
            // Skips intervals with no end and those that ended at or before the window start.
            if (motionStatus.getEndDateTime() == null
                    || motionStatus.getEndDateTime() <= checkRangeStart) {
                continue;
            }

            // Clips to the window; a motion from 10:00 to 10:30 with the window starting at 10:10
            // yields MOTION_START at 10:10 and MOTION_STOP at 10:30.
            long motionStart = Math.max(
                    motionStatus.getStartDateTime(),
                    checkRangeStart);

            statesTimeLine.add(new StatePoint(StatePoint.Type.MOTION_START, motionStart));
            statesTimeLine.add(new StatePoint(StatePoint.Type.MOTION_STOP, motionStatus.getEndDateTime()));
        }

        VehicleLocationData vehicleLocationData = null;
        // A failed lookup leaves vehicleLocationData null, which the final comparison below treats
        // as a good location.
        try {
            vehicleLocationData = dataStore.diagnosticDao().getLocationByVin(vin);
        } catch (Throwable th) {
            // a failed lookup is treated as missing location data
        }

        // Positions before the window only update the baseline odometer and time; if none exists,
        // the first in-window position is compared with odometer 0 and stamped at the window
        // start.
        Double lastOdometer = 0d;
        Long lastStateTime = checkRangeStart;
        for (PositionEntry position : positions) {
            if (position.getLocationTime() < checkRangeStart) {
                lastStateTime = position.getLocationTime();
                lastOdometer = position.getOdometer();
                continue;
            }

            // Each verdict is stamped at the previous position's time, so it covers the gap
            // leading to this position: odometer 100 at 10:00, then 180 at 10:05, with a max jump
            // of 50 puts LOCATION_INVALID at 10:00.
            if (isJump(position.getOdometer(), lastOdometer)) {
                statesTimeLine.add(new StatePoint(StatePoint.Type.LOCATION_INVALID, lastStateTime));
            } else {
                statesTimeLine.add(new StatePoint(StatePoint.Type.LOCATION_GOOD, lastStateTime));
            }
            lastStateTime = position.getLocationTime();
            lastOdometer = position.getOdometer();
        }

        // Compares the latest stored vehicle odometer with the last recorded position and stamps
        // the result at that position's time, judging the span from there onward.
        if (vehicleLocationData != null && vehicleLocationData.getOdometer() != null
                && isJump(vehicleLocationData.getOdometer(), lastOdometer)) {
            statesTimeLine.add(new StatePoint(StatePoint.Type.LOCATION_INVALID, lastStateTime));
        } else {
            statesTimeLine.add(new StatePoint(StatePoint.Type.LOCATION_GOOD, lastStateTime));
        }

        // Orders by time only; Collections.sort is stable, so points with equal times keep
        // insertion order, with motion points before location points.
        Collections.sort(statesTimeLine);

        boolean motionStarted = false;
        boolean invalid = false;
        boolean lastInvalidState = false;
        long invalidTime = 0;
        // Starting lastCheckTime at 0 adds nothing, because lastInvalidState is false before the
        // first point.
        long lastCheckTime = 0;

        // Adds the gap up to each point whenever the state after the previous point was moving and
        // invalid; for example MOTION_START 10:10, LOCATION_INVALID 10:20, MOTION_STOP 10:30 adds
        // 10 minutes. Time after the last point is not counted.
        for (StatePoint record : statesTimeLine) {
            if (StatePoint.typeOf(record) == StatePoint.Type.MOTION_START) {
                motionStarted = true;
            } else if (StatePoint.typeOf(record) == StatePoint.Type.MOTION_STOP) {
                motionStarted = false;
            }
            if (StatePoint.typeOf(record) == StatePoint.Type.LOCATION_INVALID) {
                invalid = true;
            } else if (StatePoint.typeOf(record) == StatePoint.Type.LOCATION_GOOD) {
                invalid = false;
            }
            if (lastInvalidState) {
                invalidTime += StatePoint.timeOf(record) - lastCheckTime;
            }

            lastInvalidState = invalid && motionStarted;
            lastCheckTime = StatePoint.timeOf(record);
        }
        return invalidTime;
    }

    /**
     * Loads positions and then motion statuses on the io scheduler. Observers and checks
     * start only after the maps are filled, so the first check does not see empty history.
     */
    private void subscribe() {
        Logger.info(TAG, "Init");
        // An error in either load is logged and onInitialDataLoaded never runs, so no observers or
        // checks start.
        disposables.add(
                locationRepository.listFleets()
                        .subscribeOn(Schedulers.io())
                        .flatMap(this::loadInitialData)
                        .observeOn(Schedulers.io())
                        .subscribe(this::onInitialDataLoaded, Logger::error)
        );
    }

    private Single<Pair<List<PositionEntry>, List<MotionEntry>>> loadInitialData(List<PositionEntry> positions) {
        return locationRepository.listVehicles()
                .map(motionStatuses -> Pair.create(positions, motionStatuses));
    }

    private void onInitialDataLoaded(Pair<List<PositionEntry>, List<MotionEntry>> data) {
        List<PositionEntry> positions = data.first;
        List<MotionEntry> motionStatuses = data.second;
        Logger.info(TAG, "Init: loaded %d positions and %d motion statuses", positions.size(), motionStatuses.size());
        for (PositionEntry position : positions) {
            addPosition(position);
        }

        for (MotionEntry status : motionStatuses) {
            motionStatusesFor(status.getVin()).add(status);
        }

        observeMotionChanges();
        observeVehicleChanges();
        scheduleMalfunctionChecks();
    }

    private boolean isJump(double currOdometer, double prevOdometer) {
        // With a max jump of 50, odometers 100 and 151 count as a jump and 100 and 150 do not; the
        // direction of the change does not matter.
        return Math.abs(currOdometer - prevOdometer) > eldState.getOperatingZone().getMaxOdometerJump();
    }

    private void onLocationChanged(Pair<VehicleLocationData, VehicleLocationData> data) {
        VehicleLocationData prev = data.first;
        VehicleLocationData cur = data.second;
        String vin = cur.getVin();
        // Updates without an odometer or a location time add no position.
        if (cur.getOdometer() == null || cur.getLocationDateTime() == null) {
            return;
        }

        // A position is recorded for the first update and whenever latitude, longitude or odometer
        // changed; a repeat of the same reading adds nothing.
        if (prev == null
                || !Objects.equals(prev.getLat(), cur.getLat())
                || !Objects.equals(prev.getLng(), cur.getLng())
                || !Objects.equals(prev.getOdometer(), cur.getOdometer())) {
            PositionEntry entry = new PositionEntry(0, vin, cur.getOdometer(), cur.getLocationDateTime());
            // The save runs in the background and a failure is only logged; the in-memory entry is
            // added regardless.
            locationRepository.saveFleet(entry)
                    .subscribeOn(Schedulers.io())
                    .subscribe(Functions.EMPTY_ACTION, e -> Logger.error(TAG, e));
            addPosition(entry);
        }
    }

    private Long checkMalfunctions(Long tick) {
        Logger.info(TAG, "Checking for malfunctions: start");
        long invalidTime = computeInvalidTime();
        Logger.info(TAG, "Checking for malfunctions: total invalid time = %d ms", invalidTime);
        return invalidTime;
    }

    private CompletableSource updateMalfunctionState(Boolean newState) {
        // State comes from getCurrent, which may have been restored from storage, so a malfunction
        // saved before a restart does not produce a second entering event.
        boolean lastState = getCurrent() != null;
        Logger.info(TAG, "Checking for malfunctions: last state is %b, current state is %b", lastState, newState);
        // Only a change of state leads to a save and an event; repeated equal results complete
        // immediately.
        if (newState == lastState) {
            return Completable.complete();
        }

        return recordPositionMalfunction(newState);
    }

    private synchronized void onMotionChanged(Pair<String, Float> status) {
        String vin = status.first;
        Float fuel = status.second;
        // A positive reading opens an interval if none is open and the VIN is not empty; null,
        // zero or negative closes an open one, so the (null, null) pair sent when no vehicle is
        // connected also closes it.
        if (fuel != null && fuel > 0) {
            if (openMotion == null && !TextUtils.isEmpty(vin)) {
                openMotion = new MotionEntry(0, vin, Clock.now(), null);
            }
        } else if (openMotion != null) {
            openMotion.setEndDateTime(Clock.now());
            // The closed interval is persisted in the background, moved into the history and
            // cleared, so the next positive reading opens a new one.
            locationRepository.saveVehicle(openMotion)
                    .subscribeOn(Schedulers.io())
                    .subscribe(Functions.EMPTY_ACTION, Logger::error);
            addMotionStatus(openMotion);
            openMotion = null;
        }
    }

    private void observeVehicleChanges() {
        // Drops updates whose location time equals the previous one, then builds (previous,
        // current) pairs: scan emits its first item unchanged, giving (null, first), and
        // afterwards pairs each update with the one before it.
        disposables.add(
                connectedVehicleInfoProvider.observeConnectedVehicle()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .filter(OptionalValue::isPresent).map(OptionalValue::get)
                        .flatMap(ConnectedVehicleState::getLocationUpdates)
                        .distinctUntilChanged((prev, cur) -> Objects.equals(prev.getLocationDateTime(), cur.getLocationDateTime()))
                        .map((VehicleLocationData l) -> Pair.create((VehicleLocationData) null, l))
                        .scan((Pair<VehicleLocationData, VehicleLocationData> prev, Pair<VehicleLocationData, VehicleLocationData> cur) -> Pair.create(prev.second, cur.second))
                        .subscribe(this::onLocationChanged, Logger::warn)
        );
    }

    private void scheduleMalfunctionChecks() {
        // The first check fires immediately and then every minute on the computation scheduler; a
        // result of 3,600,000 ms or more maps to true.
        disposables.add(
                Observable.interval(0, CHECK_PERIOD_MS, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .map(this::checkMalfunctions)
                        .map((Long invalidTime) -> invalidTime >= MALFUNCTION_THRESHOLD_MS)
                        .flatMapCompletable(this::updateMalfunctionState)
                        .subscribeOn(Schedulers.io())
                        .subscribe(Functions.EMPTY_ACTION, e -> Logger.warn(TAG, e))
        );
    }

    private void observeMotionChanges() {
        // switchMap drops the previous vehicle's fuel stream on each change; when no vehicle is
        // present a single (null, null) pair is emitted.
        disposables.add(
                connectedVehicleInfoProvider.observeConnectedVehicle()
                        .switchMap((OptionalValue<ConnectedVehicleState> state) -> {
                            ConnectedVehicleState value = state.getValue();
                            if (value != null) {
                                String vin = value.getVehicleInfo().getVin();
                                return value.getFuelLevel()
                                        .map((Float fuel) -> Pair.create(vin, fuel));
                            }
                            return Observable.just(Pair.<String, Float>create(null, null));
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(this::onMotionChanged, Logger::warn)

        );
    }

    private synchronized void addMotionStatus(MotionEntry motionStatus) {
        String vin = motionStatus.getVin();
        List<MotionEntry> motionStatuses = motionStatusesFor(vin);
        motionStatuses.add(motionStatus);
    }

    private synchronized void addPosition(PositionEntry position) {
        String vin = position.getVin();
        List<PositionEntry> positions = positionsFor(vin);
        positions.add(position);
    }

    private synchronized void cleanupOldData() {
        long currentTime = Clock.now();
        long outdated = Clock.rangeStart(currentTime);

        // Drops closed motions that ended before the window start; motionStatusesFor finds the
        // existing key, so the map is not changed while its key set is iterated.
        for (String vin : motionStatusesByKey.keySet()) {
            List<MotionEntry> motionStatuses = motionStatusesFor(vin);
            Iterator<MotionEntry> iterator = motionStatuses.iterator();

            while (iterator.hasNext()) {
                MotionEntry status = iterator.next();
                if (status.getEndDateTime() != null && status.getEndDateTime() < outdated) {
                    iterator.remove();
                }
            }
        }

        dataStore.fleetDao().deleteVehicle(outdated)
                .subscribeOn(Schedulers.io())
                .subscribe();

        // In-memory positions are kept, and computeInvalidTimeFor uses the last one before the
        // window as its odometer baseline.
        for (String vin : positionsByKey.keySet()) {
            List<PositionEntry> positions = positionsFor(vin);
            Long lastTimeCanBeRemoved = null;
            // Finds the latest time before the window; times 9:40, 9:50 and 10:05 with the window
            // starting at 10:00 give 9:50.
            for (PositionEntry position : positions) {
                if (position.getLocationTime() >= outdated) {
                    continue;
                }

                if (lastTimeCanBeRemoved != null && lastTimeCanBeRemoved >= position.getLocationTime()) {
                    continue;
                }

                lastTimeCanBeRemoved = position.getLocationTime();
            }
            if (lastTimeCanBeRemoved != null) {
                dataStore.fleetDao().updateVehicleName(lastTimeCanBeRemoved, vin)
                        .subscribeOn(Schedulers.io())
                        .subscribe();
            }
        }
    }

    /**
     * A time-stamped event on the timeline built by computeInvalidTimeFor; it compares by time
     * alone, so points of different types at one time compare as equal.
     */
    private static class StatePoint implements Comparable<StatePoint> {
        enum Type {
            LOCATION_GOOD,
            LOCATION_INVALID,
            MOTION_START,
            MOTION_STOP,
        }

        private final Type type;
        private final long time;

        StatePoint(Type type, long time) {
            this.type = type;
            this.time = time;
        }

        static long timeOf(StatePoint sp) {
            return sp.time;
        }

        static Type typeOf(StatePoint sp) {
            return sp.type;
        }

        @Override
        public int compareTo(StatePoint other) {
            return time < other.time ? -1 : (time == other.time ? 0 : 1);
        }
    }
}
