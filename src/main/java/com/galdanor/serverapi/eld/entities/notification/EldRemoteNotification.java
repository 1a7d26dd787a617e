/*
 * Abstract base for remote notifications. It holds the notification id and type, the company and
 * driver ids, and a timestamp. Because it is abstract, only subclass instances exist, and the
 * final getters stop subclasses from changing how these common fields are read.
 */
package com.galdanor.serverapi.eld.entities.notification;

public abstract class EldRemoteNotification {
    private long id;
    private EldRemoteNotificationType type;
    private long companyId;
    private long driverId;
    private long dateTime;

    public final long getCompanyId() {
        return companyId;
    }

    public final long getDateTime() {
        return dateTime;
    }

    public final long getDriverId() {
        return driverId;
    }

    public final long getId() {
        return id;
    }
}
