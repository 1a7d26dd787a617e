/*
 * Pairs an on-duty limit with a period in days. Both fields drive equals, hashCode and toString,
 * limit first.
 */
package com.galdanor.serverapi.eld.entities;

public final class OnDutyInPeriodRule {

    private long onDutyLimit;
    private long periodInDays;

    public final long getOnDutyLimit() {
        return this.onDutyLimit;
    }

    public final long getPeriodInDays() {
        return this.periodInDays;
    }

    public boolean equals(Object other) {
        // Identity gives true. Another OnDutyInPeriodRule matches only when both fields are equal,
        // and null or any other type gives false.
        if (this != other) {
            if (other instanceof OnDutyInPeriodRule) {
                OnDutyInPeriodRule rule = (OnDutyInPeriodRule)other;
                if (this.onDutyLimit != rule.onDutyLimit) {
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
        // Limit 1 and period 1 give 1*31+1 = 32. A limit of -1 contributes 0, since
        // Long.hashCode(-1) is 0.
        int hash = Long.hashCode(this.onDutyLimit);
        return hash * 31 + Long.hashCode(this.periodInDays);
    }

    public String toString() {
        return "OnDutyInPeriodRule(onDutyLimit=" + this.onDutyLimit + ", periodInDays=" + this.periodInDays + ")";
    }
}
