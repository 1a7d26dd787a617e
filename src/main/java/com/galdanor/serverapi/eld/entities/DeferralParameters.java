/*
 * Holds three long values read through getters, 0 until set by reflection. equals, hashCode and
 * toString all use limit, combinedDrivingLimit and combinedOffDuty, in that order.
 */
package com.galdanor.serverapi.eld.entities;

public final class DeferralParameters {

    private long limit;
    private long combinedDrivingLimit;
    private long combinedOffDuty;

    public final long getCombinedDrivingLimit() {
        return this.combinedDrivingLimit;
    }

    public final long getCombinedOffDuty() {
        return this.combinedOffDuty;
    }

    public final long getLimit() {
        return this.limit;
    }

    public boolean equals(Object other) {
        // The same object is equal at once. Otherwise only another DeferralParameters with all
        // three fields equal matches, and null fails instanceof.
        if (this != other) {
            if (other instanceof DeferralParameters) {
                DeferralParameters parameters = (DeferralParameters)other;
                if (this.limit != parameters.limit) {
                    return false;
                }

                if (this.combinedDrivingLimit != parameters.combinedDrivingLimit) {
                    return false;
                }

                if (this.combinedOffDuty != parameters.combinedOffDuty) {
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
        // For limit 1, combinedDrivingLimit 2 and combinedOffDuty 3, the fold is 1*31+2 = 33, then
        // 33*31+3 = 1026. Larger values simply wrap on int overflow.
        int hash = Long.hashCode(this.limit);
        int result = hash * 31 + Long.hashCode(this.combinedDrivingLimit);
        return result * 31 + Long.hashCode(this.combinedOffDuty);
    }

    public String toString() {
        return "DeferralParameters(limit=" + this.limit + ", combinedDrivingLimit=" + this.combinedDrivingLimit + ", combinedOffDuty=" + this.combinedOffDuty + ")";
    }
}
