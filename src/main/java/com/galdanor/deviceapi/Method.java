/*
 * Lists every command a device understands, each tied to the string used on the wire and to a
 * response group. The SerializedName annotation on each constant carries the same string as its
 * name field, so Gson maps JSON values to constants through the annotation while code can read the
 * string back with getName. The first twelve constants are grouped as NOTIFICATION and all
 * remaining ones as MESSAGE. Several wire strings differ from the Java constant names, so lookups
 * by wire string must go through getName or Gson, never through valueOf.
 */
package com.galdanor.deviceapi;

import com.galdanor.deviceapi.response.ResponseType;

import com.google.gson.annotations.SerializedName;

/**
 * Commands supported by a device.
 */
public enum Method {

    /***********************************
     *        Notifications            *
     **********************************/
    @SerializedName("welcome")    WELCOME("welcome", ResponseType.NOTIFICATION),
    @SerializedName("valueChange")     VALUE_CHANGE("valueChange", ResponseType.NOTIFICATION),
    /**
     * The wire string is observedFlashProgress, not a form of the constant name FLASH_PROGRESS.
     */
    @SerializedName("observedFlashProgress")     FLASH_PROGRESS("observedFlashProgress", ResponseType.NOTIFICATION),
    @SerializedName("observedFlashDone")     FLASH_DONE("observedFlashDone", ResponseType.NOTIFICATION),
    @SerializedName("sleepMode")     SLEEP_MODE("sleepMode", ResponseType.NOTIFICATION),
    @SerializedName("ignitionStatusChanged")     IGNITION_STATUS_CHANGED("ignitionStatusChanged", ResponseType.NOTIFICATION),
    @SerializedName("speedChanged")     SPEED_CHANGED("speedChanged", ResponseType.NOTIFICATION),
    @SerializedName("odometerChanged")     ODOMETER_CHANGED("odometerChanged", ResponseType.NOTIFICATION),
    @SerializedName("engineHoursChanged")     ENGINE_HOURS_CHANGED("engineHoursChanged", ResponseType.NOTIFICATION),
    @SerializedName("newPowerEvents")     NEW_POWER_EVENTS("newPowerEvents", ResponseType.NOTIFICATION),
    @SerializedName("newDataSyncEvents")     NEW_DATA_SYNC_EVENTS("newDataSyncEvents", ResponseType.NOTIFICATION),
    /**
     * Distinct from the RUN_COMMAND request below: a separate wire string, grouped as a
     * notification.
     */
    @SerializedName("runCommandEvent")     RUN_COMMAND_EVENT("runCommandEvent", ResponseType.NOTIFICATION),

    /***********************************
     *             Requests            *
     **********************************/
    @SerializedName("keepAlive")    KEEP_ALIVE("keepAlive", ResponseType.MESSAGE),
    @SerializedName("getCarInfo")     GET_CAR_INFO("getCarInfo", ResponseType.MESSAGE),
    @SerializedName("requestVehicleInfo")     REQUEST_VEHICLE_INFO("requestVehicleInfo", ResponseType.MESSAGE),
    @SerializedName("getPidProfile")    GET_PID_PROFILE("getPidProfile", ResponseType.MESSAGE),
    /**
     * The wire string is plural, startObservePidValues, while the constant name is singular.
     */
    @SerializedName("startObservePidValues")    START_OBSERVE_PID_VALUE("startObservePidValues", ResponseType.MESSAGE),
    @SerializedName("stopObservePidValues")     STOP_OBSERVE_PID_VALUE("stopObservePidValues", ResponseType.MESSAGE),
    @SerializedName("setRTC")    SET_RTC("setRTC", ResponseType.MESSAGE),
    @SerializedName("startDemo")     START_DEMO("startDemo", ResponseType.MESSAGE),
    @SerializedName("clearDTCs")     CLEAR_DTCS("clearDTCs", ResponseType.MESSAGE),
    @SerializedName("getDTCs")     GET_DTCS("getDTCs", ResponseType.MESSAGE),
    @SerializedName("updateDTC")     UPDATE_DTC("updateDTC", ResponseType.MESSAGE),
    @SerializedName("getWarningLevel")     GET_WARNING_LEVEL("getWarningLevel", ResponseType.MESSAGE),
    @SerializedName("getDefuelLevel")     GET_DEFUEL_LEVEL("getDefuelLevel", ResponseType.MESSAGE),
    @SerializedName("getFlag")     GET_FLAG("getFlag", ResponseType.MESSAGE),
    @SerializedName("setFlag")     SET_FLAG("setFlag", ResponseType.MESSAGE),
    @SerializedName("getVersion")     GET_VERSION("getVersion", ResponseType.MESSAGE),
    @SerializedName("getBatteryLevel")     GET_BATTERY_LEVEL("getBatteryLevel", ResponseType.MESSAGE),
    @SerializedName("prepareOperationLog")     PREPARE_OPERATION_LOG("prepareOperationLog", ResponseType.MESSAGE),
    @SerializedName("setWarningLevel")     SET_WARNING_LEVEL("setWarningLevel", ResponseType.MESSAGE),
    @SerializedName("setDefuelLevel")     SET_DEFUEL_LEVEL("setDefuelLevel", ResponseType.MESSAGE),
    @SerializedName("prepareFlash")     PREPARE_FLASH("prepareFlash", ResponseType.MESSAGE),
    @SerializedName("completeFlash")     COMPLETE_FLASH("completeFlash", ResponseType.MESSAGE),
    @SerializedName("startFlash")     START_FLASH("startFlash", ResponseType.MESSAGE),
    @SerializedName("setWifiConfig")     SET_WIFI_CONFIG("setWifiConfig", ResponseType.MESSAGE),
    @SerializedName("sendCAN")     SEND_CAN("sendCAN", ResponseType.MESSAGE),
    @SerializedName("runCommand")     RUN_COMMAND("runCommand", ResponseType.MESSAGE),
    /**
     * The wire string cancelCommand does not match the constant name CANCEL_RUN_COMMAND.
     */
    @SerializedName("cancelCommand")     CANCEL_RUN_COMMAND("cancelCommand", ResponseType.MESSAGE),
    @SerializedName("getCurrentRunCommandInfo")     GET_CURRENT_RUN_COMMAND_INFO("getCurrentRunCommandInfo", ResponseType.MESSAGE),
    @SerializedName("startCAN")     START_CAN("startCAN", ResponseType.MESSAGE),
    @SerializedName("stopCAN")     STOP_CAN("stopCAN", ResponseType.MESSAGE),
    @SerializedName("getPidList")     GET_PID_LIST("getPidList", ResponseType.MESSAGE),
    @SerializedName("setCarInfo")    SET_CAR_INFO("setCarInfo", ResponseType.MESSAGE),
    @SerializedName("convertValue")     CONVERT_VALUE("convertValue", ResponseType.MESSAGE),
    @SerializedName("setCMVCompany")    SET_CMV_COMPANY("setCMVCompany", ResponseType.MESSAGE),
    /**
     * The wire string getCMVCompany lacks the INFO suffix of the constant name.
     */
    @SerializedName("getCMVCompany")    GET_CMV_COMPANY_INFO("getCMVCompany", ResponseType.MESSAGE),
    @SerializedName("getPowerDiagnosticEvents")    GET_POWER_DIAGNOSTIC_EVENTS("getPowerDiagnosticEvents", ResponseType.MESSAGE),
    @SerializedName("clearPowerDiagnosticEvents")    CLEAR_POWER_DIAGNOSTIC_EVENTS("clearPowerDiagnosticEvents", ResponseType.MESSAGE),
    @SerializedName("getDataSyncDiagnosticEvents")    GET_DATA_SYNC_DIAGNOSTIC_EVENTS("getDataSyncDiagnosticEvents", ResponseType.MESSAGE),
    @SerializedName("clearDataSyncDiagnosticEvents")    CLEAR_DATA_SYNC_DIAGNOSTIC_EVENTS("clearDataSyncDiagnosticEvents", ResponseType.MESSAGE),
    @SerializedName("getVehicleStats")    GET_VEHICLE_STATS("getVehicleStats", ResponseType.MESSAGE),
    @SerializedName("startObserveVehicleStats")    START_OBSERVE_VEHICLE_STATS("startObserveVehicleStats", ResponseType.MESSAGE),
    @SerializedName("stopObserveVehicleStats")    STOP_OBSERVE_VEHICLE_STATS("stopObserveVehicleStats", ResponseType.MESSAGE),
    @SerializedName("startObserveDiagnosticEvents")    START_OBSERVE_DIAGNOSTIC_EVENTS("startObserveDiagnosticEvents", ResponseType.MESSAGE),
    @SerializedName("stopObserveDiagnosticEvents")    STOP_OBSERVE_DIAGNOSTIC_EVENTS("stopObserveDiagnosticEvents", ResponseType.MESSAGE);

    /**
     * Wire string, identical to the constant's SerializedName value; separate from Enum.name(),
     * which returns the Java identifier.
     */
    private final String name;
    /**
     * NOTIFICATION for the twelve constants before KEEP_ALIVE, MESSAGE for KEEP_ALIVE and
     * everything after it.
     */
    private final ResponseType type;

    Method(String name, ResponseType type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Lets callers tell notification constants from request constants without listing them.
     */
    public ResponseType getType() {
        return type;
    }

    /**
     * Returns the wire string, for example cancelCommand for CANCEL_RUN_COMMAND, whereas name()
     * would return CANCEL_RUN_COMMAND.
     */
    public String getName() {
        return name;
    }
}
