/*
 * Keeps one driving time range, stored in EldStatePreferences under two keys and mirrored on a
 * BehaviorSubject, so getRange returns the latest value and the range outlives restarts. start
 * runs a per-second interval that pushes the end forward; stop only disposes it, keeping the last
 * range, and clear sets 0..0.
 */
package com.galdanor.eld.state.autoagenteldcontroller;

import logging.Logger;

import com.galdanor.eld.state.EldStatePreferences;
import com.galdanor.eld.utils.TimeRange;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

final class DrivingTimerImpl implements DrivingTimer {
    private Disposable timerSubscription;

    private BehaviorSubject<TimeRange> rangeSubject = BehaviorSubject.createDefault(new TimeRange(0L, 0L));

    DrivingTimerImpl() {
        // read saved range
        long start = EldStatePreferences.getLongValue("driving.timer.start", 0L);
        // With no saved end, the end falls back to the saved start, giving a zero-length range.
        long end = EldStatePreferences.getLongValue("driving.timer.end", start);
        setRange(start, end);
    }

    private void onTick(long start, Long time) {
        // Tick n means n seconds have elapsed, e.g. tick 3 sets the end to start + 3000 ms.
        long ms = TimeUnit.SECONDS.toMillis(time);
        setRange(start, start + ms);
    }

    private synchronized void setRange(long start, long end) {
        EldStatePreferences.putLongValue("driving.timer.start", start);
        EldStatePreferences.putLongValue("driving.timer.end", end);

        rangeSubject.onNext(new TimeRange(start, end));
    }

    @Override
    public void start(long start) {
        // The old interval is disposed first so its ticks cannot overwrite the new range.
        stop();
        clear();
        setRange(start, start);

        timerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribe(
                it -> onTick(start, it),
                Logger::error);
    }

    @Override
    public TimeRange getRange() {
        return rangeSubject.getValue();
    }

    @Override
    public void clear() {
        setRange(0L, 0L);
    }

    @Override
    public void stop() {
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
    }
}
