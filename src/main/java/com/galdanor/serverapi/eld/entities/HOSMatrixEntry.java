/*
 * One combination of cargo type, cycle rule and restart ids. The fields are primitive longs, so
 * any field that is never set reads as 0, not null.
 */
package com.galdanor.serverapi.eld.entities;

public class HOSMatrixEntry {

    long hosCargoTypeId;
    long hosCycleRuleId;
    long hosRestartId;

    public long getHosCargoTypeId() {
        return hosCargoTypeId;
    }

    public long getHosCycleRuleId() {
        return hosCycleRuleId;
    }

    public long getHosRestartId() {
        return hosRestartId;
    }
}
