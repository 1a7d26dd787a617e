package com.galdanor.eld.state.notification.detector;

import com.galdanor.eld.state.notification.Notification;

/**
 * A notification that stands on its own, not tied to one daily log; the log list shows the first
 * one at its head.
 */
public class SimpleNotification extends Notification {

    protected SimpleNotification(SimpleNotificationBuilder builder) {
        super(builder);
    }

    public static class SimpleNotificationBuilder extends Notification.Builder {
        @Override
        public SimpleNotification build() {
            return new SimpleNotification(this);
        }
    }
}
