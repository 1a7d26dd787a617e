/*
 * Raises or clears a timing malfunction by comparing the device clock with the server's time. A
 * check runs at start, every five minutes, and whenever the network state and app lifecycle
 * combine into internet available while in the foreground. Each check fetches the server time and
 * flags drift beyond ten minutes. Only a change of state saves the malfunction and writes a
 * diagnostic event.
 */
package com.galdanor.eld.state.malfunction.malfunctions;

import logging.Logger;

import android.util.Pair;

import mapper.EventBuilderManager;
import app.mapping.EventRecordBuilder;
import app.prefs.PreferenceStore;
import database.AppDatabase;
import time.Clock;

import com.galdanor.eld.network.EldServer;
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode;
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription;
import com.galdanor.eld.repository.EventOrigin;
import com.galdanor.eld.repository.EventType;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.NetworkStateSource;
import com.galdanor.eld.state.datasync.EventWriter;
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.internal.functions.Functions;

import io.reactivex.schedulers.Schedulers;

public final class TimingProblemDetector extends BaseMalfunctionDetector {
    /**
     * This is 600,000 ms; a difference of exactly ten minutes is not yet a malfunction, since the
     * test is strictly greater.
     */
    private static final Long CLOCK_DRIFT_LIMIT_MS = TimeUnit.MINUTES.toMillis(10);
    private static final Long CHECK_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);

    private AppDatabase dataStore;
    private final EldServer eldServer;
    private final DriverManager driverManager;
    private final EldState eldState;
    private final EventBuilderManager eventBuilder;

    public TimingProblemDetector(
            NetworkStateSource networkStateSource,
            AppDatabase dataStore,
            ApplicationLifecycleManager stateManager,
            DriverManager driverManager,
            EldState eldState,
            EldServer eldServer,
            EventBuilderManager eventBuilder,
            PreferenceStore store) {
        super(store, "TimingProblemDetector");

        this.dataStore = dataStore;
        this.driverManager = driverManager;
        this.eldState = eldState;
        this.eldServer = eldServer;
        this.eventBuilder = eventBuilder;

        // combineLatest emits only after both streams have emitted once, then on every change of
        // either, so a lifecycle change while online also triggers a check.
        Observable.combineLatest(
                        networkStateSource.getNetworkStates(),
                        stateManager.getStateStream(),
                        Pair::new
                ).observeOn(Schedulers.io())
                .subscribe(this::onNetworkStateChanged, Logger::warn);

        Observable.interval(0, CHECK_INTERVAL_MS, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(this::onCheckTick, Logger::error);
    }

    private void onNetworkStateChanged(Pair data) {
        // The raw Pair must hold a network state equal to this exact string and a lifecycle of
        // FOREGROUND; any other pair is ignored.
        if ("NetworkState.INTERNET_AVAILABLE".equals(data.first)
                && data.second == ApplicationLifecycleManager.State.FOREGROUND) {
            requestTimeCheck();
        }
    }

    private void onCheckTick(Long tick) {
        requestTimeCheck();
    }

    private void requestTimeCheck() {
        // The server time must use the same unit and epoch as Clock.now for the comparison to
        // hold; fetch errors are only logged and leave the state unchanged.
        eldServer.getFileApi()
                .getServerTime()
                .subscribe(this::checkClockDrift, Logger::error);
    }

    private void checkClockDrift(Long time) {
        // For example a device clock at 1,000,000 and a server time of 350,000 differ by 650,000
        // ms, which exceeds the limit.
        boolean newState = Math.abs(Clock.now() - time) > CLOCK_DRIFT_LIMIT_MS;
        boolean lastState = getCurrent() != null;
        Logger.debug("TimingProblemDetector", "Checking for malfunctions: last state is %b, current state is %b", lastState, newState);
        if (newState == lastState) {
            return;
        }

        updateTimingMalfunction(newState);
    }

    /**
     * Saves or clears the malfunction, then writes a diagnostic event with code 1 when entering
     * and 2 when leaving, in the background with failures only logged.
     */
    private void updateTimingMalfunction(boolean newState) {
        if (newState) {
            saveMalfunction(new Malfunction(Malfunction.Type.TIMING, Clock.now()));
        } else {
            saveMalfunction(null);
        }

        EventRecordBuilder eventBuilder = this.eventBuilder.createBuilder(
                EventType.DIAGNOSTIC,
                newState ? 1 : 2,
                EventOrigin.AUTOMATIC,
                driverManager.getCurrentDriver()
        );
        eventBuilder.setMalfunctionDiagnostic(EventMalfunctionDiagnosticCode.TIMING_MALFUNCTION, EventMalfunctionDiagnosticDescription.UNDEFINED);
        EventWriter.createRealtimeEvent(dataStore, eldState, this.eventBuilder, eventBuilder.finishAndPost())
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION, Logger::error);
    }
}
