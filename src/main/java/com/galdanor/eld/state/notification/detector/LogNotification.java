package com.galdanor.eld.state.notification.detector;

import com.galdanor.eld.state.LogId;
import com.galdanor.eld.state.notification.Notification;

/**
 * A notification about one daily log; the log list marks the logs that have one.
 */
public class LogNotification extends Notification {

    private final LogId logId;

    protected LogNotification(LogNotificationBuilder builder) {
        super(builder);
        this.logId = builder.logId;
    }

    public LogId getLogId() {
        return logId;
    }

    public static class LogNotificationBuilder extends Notification.Builder {
        private LogId logId;

        public LogNotificationBuilder setLogId(LogId logId) {
            this.logId = logId;
            return this;
        }

        @Override
        public LogNotification build() {
            return new LogNotification(this);
        }
    }
}
