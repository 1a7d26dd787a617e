/*
 * Holds one alert with its remaining display time and the disposable of its current timer, so the
 * manager can pause, resume and cancel that timer. createTimer reads the timeout at call time and
 * builds a single that emits once on the main thread; cancel disposes the subscription only while
 * it is still live.
 */
package app.alerts;

import java.util.concurrent.TimeUnit;

import alerts.Alert;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

final class AlertEntry {
    private final Alert alert;
    private long timeoutMillis;
    private Disposable subscription;

    AlertEntry(Alert alert, long timeoutMillis) {
        this.alert = alert;
        this.timeoutMillis = timeoutMillis;
    }

    Alert getAlert() {
        return this.alert;
    }

    long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    void cancel() {
        if (this.subscription != null && !this.subscription.isDisposed())
            this.subscription.dispose();
    }

    Single<Long> createTimer() {
        return Single.timer(getTimeoutMillis(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }

    /**
     * The manager lowers this by the elapsed time when a timer is disposed, so the next
     * createTimer starts from the remainder instead of the full timeout.
     */
    void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    void setSubscription(Disposable subscription) {
        this.subscription = subscription;
    }
}
