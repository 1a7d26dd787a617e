/*
 * Value object of five daily long values read through getters. Nothing shown assigns them, so they
 * are 0 until set by reflection. equals, hashCode and toString cover all five fields.
 */
package com.galdanor.serverapi.eld.entities;

public final class DailyParameters {

    private long dailyDriving;
    private long dailyOnDuty;
    private long dailyMinimumOfDuty;
    private long dailyOffDutyMinimumBlock;
    private long dailyOffDutySmallInterval;

    public final long getDailyDriving() {
        return this.dailyDriving;
    }

    public final long getDailyMinimumOfDuty() {
        return this.dailyMinimumOfDuty;
    }

    public final long getDailyOffDutyMinimumBlock() {
        return this.dailyOffDutyMinimumBlock;
    }

    public final long getDailyOffDutySmallInterval() {
        return this.dailyOffDutySmallInterval;
    }

    public final long getDailyOnDuty() {
        return this.dailyOnDuty;
    }

    public boolean equals(Object other) {
        // Identity returns true first. null and other types fail instanceof, and because the class
        // is final, equals stays symmetric.
        if (this != other) {
            if (other instanceof DailyParameters) {
                DailyParameters parameters = (DailyParameters)other;
                // Fields are compared in declaration order and the check stops at the first
                // difference. All five must match for true.
                if (this.dailyDriving != parameters.dailyDriving) {
                    return false;
                }

                if (this.dailyOnDuty != parameters.dailyOnDuty) {
                    return false;
                }

                if (this.dailyMinimumOfDuty != parameters.dailyMinimumOfDuty) {
                    return false;
                }

                if (this.dailyOffDutyMinimumBlock != parameters.dailyOffDutyMinimumBlock) {
                    return false;
                }

                if (this.dailyOffDutySmallInterval != parameters.dailyOffDutySmallInterval) {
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
        // Each field is folded with multiplier 31 in declaration order. With every field 0 except
        // dailyOffDutySmallInterval 5, the result is 5. With dailyDriving 1 alone, it is 31 to the
        // fourth power, 923521.
        int hash = Long.hashCode(this.dailyDriving);
        int result = hash * 31 + Long.hashCode(this.dailyOnDuty);
        result = result * 31 + Long.hashCode(this.dailyMinimumOfDuty);
        result = result * 31 + Long.hashCode(this.dailyOffDutyMinimumBlock);
        return result * 31 + Long.hashCode(this.dailyOffDutySmallInterval);
    }

    /**
     * Lists the fields as name=value pairs in the same order that equals and hashCode use.
     */
    public String toString() {
        return "DailyParameters(dailyDriving=" + this.dailyDriving + ", dailyOnDuty=" + this.dailyOnDuty + ", dailyMinimumOfDuty=" + this.dailyMinimumOfDuty + ", dailyOffDutyMinimumBlock=" + this.dailyOffDutyMinimumBlock + ", dailyOffDutySmallInterval=" + this.dailyOffDutySmallInterval + ")";
    }
}
