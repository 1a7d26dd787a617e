/*
 * Immutable value holding five long values tied to a log through relatedLogId. The constructor
 * sets them once and the getters read them back. equals, hashCode and toString all cover the same
 * five fields in the same order, so two instances built from equal arguments compare equal and
 * hash alike.
 */
package com.galdanor.serverapi.eld.entities;

public final class AdditionalHoursNotRecordedData {

    private final long relatedLogId;
    private final long beginningWorkShift;
    private final long endWorkShift;
    private final long loggedInOnDuty;
    private final long loggedInOffDuty;

    public AdditionalHoursNotRecordedData(
        long relatedLogId,
        long beginningWorkShift,
        long endWorkShift,
        long loggedInOnDuty,
        long loggedInOffDuty
    ) {
        this.relatedLogId = relatedLogId;
        this.beginningWorkShift = beginningWorkShift;
        this.endWorkShift = endWorkShift;
        this.loggedInOnDuty = loggedInOnDuty;
        this.loggedInOffDuty = loggedInOffDuty;
    }

    public final long getBeginningWorkShift() {
        return this.beginningWorkShift;
    }

    public final long getEndWorkShift() {
        return this.endWorkShift;
    }

    public final long getLoggedInOffDuty() {
        return this.loggedInOffDuty;
    }

    public final long getLoggedInOnDuty() {
        return this.loggedInOnDuty;
    }

    public final long getRelatedLogId() {
        return this.relatedLogId;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check comes first. The instanceof test then rejects null and any other
        // type, and because the class is final no subclass can make the check asymmetric.
        if (this != other) {
            if (other instanceof AdditionalHoursNotRecordedData) {
                AdditionalHoursNotRecordedData data = (AdditionalHoursNotRecordedData)other;
                // Fields are compared as primitives with !=, and the first mismatch returns false
                // without checking the rest.
                if (this.relatedLogId != data.relatedLogId) {
                    return false;
                }

                if (this.beginningWorkShift != data.beginningWorkShift) {
                    return false;
                }

                if (this.endWorkShift != data.endWorkShift) {
                    return false;
                }

                if (this.loggedInOnDuty != data.loggedInOnDuty) {
                    return false;
                }

                if (this.loggedInOffDuty != data.loggedInOffDuty) {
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
        // The fields are folded with multiplier 31 in declaration order, and int overflow simply
        // wraps. For example, relatedLogId 1 with every other field 0 goes 1, 31, 961, 29791 and
        // finally 923521.
        int hash = Long.hashCode(this.relatedLogId);
        int result = hash * 31 + Long.hashCode(this.beginningWorkShift);
        result = result * 31 + Long.hashCode(this.endWorkShift);
        result = result * 31 + Long.hashCode(this.loggedInOnDuty);
        return result * 31 + Long.hashCode(this.loggedInOffDuty);
    }

    public String toString() {
        return "AdditionalHoursNotRecordedData(relatedLogId=" + this.relatedLogId + ", beginningWorkShift=" + this.beginningWorkShift + ", endWorkShift=" + this.endWorkShift + ", loggedInOnDuty=" + this.loggedInOnDuty + ", loggedInOffDuty=" + this.loggedInOffDuty + ")";
    }
}
