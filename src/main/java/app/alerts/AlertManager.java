/*
 * Keeps the alerts currently shown, each with a countdown after which it removes itself, and
 * publishes the list to subscribers. Alerts are accepted only while the app is in the foreground
 * and a driver is selected; if that driver is also the current one, they must be unblocked and
 * stationary. A driver change clears the list. Going on duty or starting to move also clears it,
 * while the current driver is logged in. Moving to the background disposes every timer and records
 * the time left, and returning to the foreground restarts the timers from that remainder.
 */
package app.alerts;

import com.galdanor.appcomponents.utils.LimitedQueue;
import com.galdanor.eld.state.DriverManager;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import alerts.Alert;
import app.mapping.DutyStatus;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import logging.Logger;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import time.Clock;

public final class AlertManager {
    /**
     * Each new alert gets 10,000 ms before it times out and removes itself.
     */
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10L);
    private final EldState eldState;
    private final DriverManager driverManager;
    private final ApplicationLifecycleManager lifecycleManager;
    private final List<AlertEntry> alerts;
    private CompositeDisposable alertDisposables = new CompositeDisposable();
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Emits the live alerts list itself, not a copy, after each change, and starts with an empty
     * list so a new subscriber gets a value at once.
     */
    private BehaviorSubject<List<AlertEntry>> alertsSubject = BehaviorSubject.createDefault(Collections.EMPTY_LIST);

    public AlertManager(EldState eldState, DriverManager driverManager, ApplicationLifecycleManager lifecycleManager, int queueSize) {
        this.eldState = eldState;
        this.driverManager = driverManager;
        this.lifecycleManager = lifecycleManager;
        // Wrapped so each single call takes the list's lock; removeAlert, removeAlerts and
        // getAlerts also hold that lock while they iterate.
        this.alerts = Collections.synchronizedList(new LimitedQueue<>(queueSize));

        // Each state stream is moved to the main thread before its handler runs, so the handlers
        // and the timer callbacks run on one thread.
        this.subscriptions.add(eldState.observeMotionStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMotionChanged));

        this.subscriptions.add(driverManager.observeDriverChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDriverChanged));

        this.subscriptions.add(driverManager.observeDutyStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStatusChanged));

        this.subscriptions.add(lifecycleManager.getStateStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLifecycleChanged));
    }

    /**
     * A missing lifecycle value counts as not foreground. Example: foreground, selected driver 7,
     * current driver 7 and moving gives false; selected driver 7 and current driver 3 gives true
     * whatever the motion or block state.
     */
    private boolean canShowAlert(Alert alert) {
        ApplicationLifecycleManager.State state = this.lifecycleManager.getStateStream().getValue();
        if (state != ApplicationLifecycleManager.State.FOREGROUND) return false;

        Long selectedDriverId = this.driverManager.getSelectedDriverId();
        if (selectedDriverId == null) return false;

        if (Objects.equals(this.driverManager.getSelectedDriverId(), this.driverManager.getCurrentDriverId())) {
            if (this.driverManager.getDriverStatus().isBlocked()) return false;
            EldState.MotionStatus motionStatus = this.eldState.getMotionStatus();
            if (motionStatus != EldState.MotionStatus.STATIONARY) return false;
        }

        return true;
    }

    /**
     * Removes by equality, which also publishes the shorter list.
     */
    private void onAlertTimeout(AlertEntry entry, Long aLong) {
        removeAlert(entry.getAlert());
    }

    /**
     * Foreground restarts a timer for each stored entry from its remaining time. Both background
     * states dispose the timers but keep the entries, so alerts are still there after a trip to
     * the background.
     */
    private void onLifecycleChanged(ApplicationLifecycleManager.State state) {
        switch (state) {
            case FOREGROUND:
                for (AlertEntry alert : alerts)
                    scheduleAlert(alert);
                break;
            case BACKGROUND:
            case BACKGROUND_KEEP_ALIVE:
                // Disposing runs each timer's dispose hook, which stores the time left. Example:
                // 4,000 ms into a 10,000 ms timer leaves 6,000 ms. The composite stays usable for
                // later adds.
                this.alertDisposables.clear();
                break;
        }
    }

    private void onDriverChanged(DriverManager.DriverState driverState) {
        clearAlerts();
    }

    /**
     * Only an on-duty status with the current driver logged in clears the alerts; other statuses
     * leave them alone.
     */
    private void onStatusChanged(DutyStatus driverState) {
        if (driverState.isOnDuty() && this.driverManager.isDriverLoggedIn(this.driverManager.getCurrentDriverId()))
            clearAlerts();
    }

    private void onMotionChanged(EldState.MotionStatus motionStatus) {
        if (motionStatus != EldState.MotionStatus.STATIONARY && this.driverManager.isDriverLoggedIn(this.driverManager.getCurrentDriverId()))
            clearAlerts();
    }

    /**
     * Cancels each timer before emptying the list, then publishes the emptied list even if it was
     * already empty.
     */
    private void clearAlerts() {
        for (AlertEntry alert : this.alerts)
            alert.cancel();
        this.alerts.clear();
        this.alertsSubject.onNext(this.alerts);
    }

    /**
     * The timer goes into the shared composite, so a background switch disposes it. It is also
     * stored on the entry, so a removal can cancel just that one timer.
     */
    private void scheduleAlert(final AlertEntry entry) {
        final long startTime = Clock.now();

        CompositeDisposable compositeDisposable = this.alertDisposables;
        Disposable disposable = entry.createTimer()
                .doOnDispose(() -> {
                    // Keep the remaining time so a later schedule resumes from there
                    long elapsed = Clock.now() - startTime;
                    entry.setTimeoutMillis(entry.getTimeoutMillis() - elapsed);
                }).subscribe(aLong -> onAlertTimeout(entry, aLong), throwable -> Logger.error("AlertManager", throwable));
        compositeDisposable.add(disposable);
        entry.setSubscription(disposable);
    }

    /**
     * A rejected alert is dropped without notice. An equal alert added twice gets two entries,
     * each with its own timer.
     */
    public void addAlert(Alert alert) {
        if (!this.canShowAlert(alert)) return;

        AlertEntry entry = new AlertEntry(alert, TIMEOUT_MILLIS);
        this.alerts.add(entry);
        this.alertsSubject.onNext(this.alerts);

        scheduleAlert(entry);
    }

    /**
     * Each emission is copied into a fresh list of alerts while the emitted list's lock is held,
     * so subscribers never receive the shared list.
     */
    public Observable<List<Alert>> getAlerts() {
        return this.alertsSubject.map(entries -> {
            List<Alert> alerts = new ArrayList<>();
            synchronized (entries) {
                for (AlertEntry alert : entries)
                    alerts.add(alert.getAlert());
            }
            return alerts;
        });
    }

    /**
     * Removes only the first entry whose alert is equal. The break right after remove ends the
     * loop before the iterator sees the change. Nothing is published when no entry matches.
     */
    public void removeAlert(Alert alert) {
        synchronized (this.alerts) {
            for (AlertEntry alertEntry : this.alerts) {
                if (alertEntry.getAlert().equals(alert)) {
                    alertEntry.cancel();
                    this.alerts.remove(alertEntry);

                    this.alertsSubject.onNext(this.alerts);
                    break;
                }
            }
        }
    }

    /**
     * Removes every matching entry through the iterator, so removals during the loop are allowed,
     * and publishes once, only if something was removed.
     */
    public void removeAlerts(AlertFilter filter) {
        boolean removed = false;
        synchronized (this.alerts) {
            Iterator<AlertEntry> iterator = this.alerts.iterator();

            while (iterator.hasNext()) {
                AlertEntry entry = iterator.next();
                if (filter.matches(entry.getAlert())) {
                    entry.cancel();
                    iterator.remove();
                    removed = true;
                }
            }
        }

        if (removed)
            this.alertsSubject.onNext(this.alerts);
    }

    public interface AlertFilter {

        boolean matches(Alert alert);
    }
}
