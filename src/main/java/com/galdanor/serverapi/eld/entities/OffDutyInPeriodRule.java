/*
 * Pairs an off-duty duration with a period in days. equals, hashCode and toString use both fields,
 * duration first.
 */
package com.galdanor.serverapi.eld.entities;

public final class OffDutyInPeriodRule {

    private long offDutyDuration;
    private long periodInDays;

    public final long getOffDutyDuration() {
        return this.offDutyDuration;
    }

    public final long getPeriodInDays() {
        return this.periodInDays;
    }

    public boolean equals(Object other) {
        // The same object is equal at once. Otherwise another OffDutyInPeriodRule matches only
        // when both longs are equal, and null fails instanceof.
        if (this != other) {
            if (other instanceof OffDutyInPeriodRule) {
                OffDutyInPeriodRule rule = (OffDutyInPeriodRule)other;
                if (this.offDutyDuration != rule.offDutyDuration) {
                    return false;
                }

                if (this.periodInDays != rule.periodInDays) {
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
        // Duration 2 and period 7 hash to 2*31+7 = 69. Swapping them gives 7*31+2 = 219, so field
        // order matters.
        int hash = Long.hashCode(this.offDutyDuration);
        return hash * 31 + Long.hashCode(this.periodInDays);
    }

    public String toString() {
        return "OffDutyInPeriodRule(offDutyDuration=" + this.offDutyDuration + ", periodInDays=" + this.periodInDays + ")";
    }
}
