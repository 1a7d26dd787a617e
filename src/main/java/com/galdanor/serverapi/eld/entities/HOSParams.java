/*
 * HOS rule parameters as received from the server: durations, cycle days, sleeper-berth settings,
 * flags and the break algorithm. The boxed Integer and Boolean fields can stay null when nothing
 * sets them. The getters return them as stored, so callers must check for null before unboxing.
 * The primitive version and id default to 0 and have no getters.
 */
package com.galdanor.serverapi.eld.entities;

import com.google.gson.annotations.SerializedName;

public class HOSParams {

    private long version;
    private String typeValue;
    private long id;
    private Boolean cycleRestartEnabled;
    /**
     * Holds a BreakAlgorithmType from the nested enum, not the hoscalculator BreakAlgorithm enum.
     */
    private BreakAlgorithmType breakAlgorithm;
    private Integer sbRestoreDuration;
    private Boolean sbExcludeLesserIntervalFromShift;
    private Integer shiftDuration;
    private Integer cycleDuration;
    private Integer cycleDays;
    private Integer driveDuration;
    private Integer breakDuration;
    private Integer shiftRestartDuration;
    private Integer breakRestartDuration;
    private Integer cycleRestartDuration;
    private Integer minSleeperBerth;
    private Integer minOffDuty;
    private Boolean sbEnabled;

    public BreakAlgorithmType getBreakAlgorithm() {
        return breakAlgorithm;
    }

    public Integer getBreakDuration() {
        return breakDuration;
    }

    public Integer getBreakRestartDuration() {
        return breakRestartDuration;
    }

    public Integer getCycleDays() {
        return cycleDays;
    }

    public Integer getCycleDuration() {
        return cycleDuration;
    }

    public Integer getCycleRestartDuration() {
        return cycleRestartDuration;
    }

    public Integer getDriveDuration() {
        return driveDuration;
    }

    public Integer getMinOffDuty() {
        return minOffDuty;
    }

    public Integer getMinSleeperBerth() {
        return minSleeperBerth;
    }

    public Boolean getSbExcludeLesserIntervalFromShift() {
        return sbExcludeLesserIntervalFromShift;
    }

    public Integer getSbRestoreDuration() {
        return sbRestoreDuration;
    }

    public Integer getShiftDuration() {
        return shiftDuration;
    }

    public Integer getShiftRestartDuration() {
        return shiftRestartDuration;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public Boolean getCycleRestartEnabled() {
        return cycleRestartEnabled;
    }

    public Boolean getSbEnabled() {
        return sbEnabled;
    }

    /**
     * The SerializedName strings "None", "ByDriving" and "ByOnDuty" are the values Gson maps to
     * these constants. The type field stores the same string but has no getter.
     */
    public enum BreakAlgorithmType {
        @SerializedName("None")
        NONE("None"),
        @SerializedName("ByDriving")
        BY_DRIVING("ByDriving"),
        @SerializedName("ByOnDuty")
        BY_ON_DUTY("ByOnDuty");

        private String type;

        BreakAlgorithmType(String type) {
            this.type = type;
        }
    }
}
