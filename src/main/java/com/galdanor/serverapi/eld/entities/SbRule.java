/*
 * Holds one boolean flag and three long values read through getters. equals, hashCode and toString
 * cover all four fields in declaration order.
 */
package com.galdanor.serverapi.eld.entities;

public final class SbRule {

    private boolean hasOnDutyLimit;
    private long minimalSb;
    private long requiredSb;
    private long shiftLimit;

    public final boolean isHasOnDutyLimit() {
        return this.hasOnDutyLimit;
    }

    public final long getMinimalSb() {
        return this.minimalSb;
    }

    public final long getRequiredSb() {
        return this.requiredSb;
    }

    public final long getShiftLimit() {
        return this.shiftLimit;
    }

    public boolean equals(Object other) {
        // Identity returns true. Another SbRule matches only when the flag and all three longs are
        // equal, and null fails instanceof.
        if (this != other) {
            if (other instanceof SbRule) {
                SbRule rule = (SbRule)other;
                if (this.hasOnDutyLimit != rule.hasOnDutyLimit) {
                    return false;
                }

                if (this.minimalSb != rule.minimalSb) {
                    return false;
                }

                if (this.requiredSb != rule.requiredSb) {
                    return false;
                }

                if (this.shiftLimit != rule.shiftLimit) {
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
        // Boolean.hashCode gives 1231 for true and 1237 for false. With the three longs at 0, true
        // hashes to 1231*29791 = 36672721 and false to 1237*29791 = 36851467.
        int hash = Boolean.hashCode(this.hasOnDutyLimit);
        int result = hash * 31 + Long.hashCode(this.minimalSb);
        result = result * 31 + Long.hashCode(this.requiredSb);
        return result * 31 + Long.hashCode(this.shiftLimit);
    }

    public String toString() {
        return "SbRule(hasOnDutyLimit=" + this.hasOnDutyLimit + ", minimalSb=" + this.minimalSb + ", requiredSb=" + this.requiredSb + ", shiftLimit=" + this.shiftLimit + ")";
    }
}
