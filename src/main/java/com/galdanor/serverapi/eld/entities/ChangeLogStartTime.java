/*
 * Read-only record of a log start time change with four long fields. There are no setters or
 * constructor, so the fields hold 0 until set by reflection. equals, hashCode and toString cover
 * all four fields in the same order.
 */
package com.galdanor.serverapi.eld.entities;

public final class ChangeLogStartTime {

    private long id;
    private long requestDateTime;
    private long logStartTime;
    private long nearestLogStartDateTime;

    public final long getId() {
        return this.id;
    }

    public final long getLogStartTime() {
        return this.logStartTime;
    }

    public final long getNearestLogStartDateTime() {
        return this.nearestLogStartDateTime;
    }

    public final long getRequestDateTime() {
        return this.requestDateTime;
    }

    @Override
    public boolean equals(Object other) {
        // The same object returns true at once. Otherwise only another ChangeLogStartTime with
        // equal id, requestDateTime, logStartTime and nearestLogStartDateTime matches, and null
        // fails the instanceof test.
        if (this != other) {
            if (other instanceof ChangeLogStartTime) {
                ChangeLogStartTime time = (ChangeLogStartTime)other;
                if (this.id != time.id) {
                    return false;
                }

                if (this.requestDateTime != time.requestDateTime) {
                    return false;
                }

                if (this.logStartTime != time.logStartTime) {
                    return false;
                }

                if (this.nearestLogStartDateTime != time.nearestLogStartDateTime) {
                    return false;
                }

                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Long.hashCode folds the upper and lower 32 bits with XOR, so small values hash to
        // themselves and -1 hashes to 0. With id 2 and the rest 0, the result is 2*31*31*31 =
        // 59582.
        int hash = Long.hashCode(this.id);
        int result = hash * 31 + Long.hashCode(this.requestDateTime);
        result = result * 31 + Long.hashCode(this.logStartTime);
        return result * 31 + Long.hashCode(this.nearestLogStartDateTime);
    }

    public String toString() {
        return "ChangeLogStartTime(id=" + this.id + ", requestDateTime=" + this.requestDateTime + ", logStartTime=" + this.logStartTime + ", nearestLogStartDateTime=" + this.nearestLogStartDateTime + ")";
    }
}
