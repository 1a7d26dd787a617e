/*
 * Pairs an off-duty duration with an on-duty limit. equals, hashCode and toString cover both,
 * duration first.
 */
package com.galdanor.serverapi.eld.entities;

public final class OnDutySinceOffDutyRule {

    private long offDutyDuration;
    private long onDutyLimit;

    public final long getOffDutyDuration() {
        return this.offDutyDuration;
    }

    public final long getOnDutyLimit() {
        return this.onDutyLimit;
    }

    public boolean equals(Object other) {
        // Identity check first. Then instanceof rejects null and other types before both longs are
        // compared.
        if (this != other) {
            if (other instanceof OnDutySinceOffDutyRule) {
                OnDutySinceOffDutyRule rule = (OnDutySinceOffDutyRule)other;
                if (this.offDutyDuration != rule.offDutyDuration) {
                    return false;
                }

                if (this.onDutyLimit != rule.onDutyLimit) {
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
        // Duration 3 and limit 4 give 3*31+4 = 97. Values wider than 32 bits are first folded by
        // XOR of their two halves, so 1L<<32 hashes like 1.
        int hash = Long.hashCode(this.offDutyDuration);
        return hash * 31 + Long.hashCode(this.onDutyLimit);
    }

    public String toString() {
        return "OnDutySinceOffDutyRule(offDutyDuration=" + this.offDutyDuration + ", onDutyLimit=" + this.onDutyLimit + ")";
    }
}
