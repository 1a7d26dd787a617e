package com.galdanor.deviceapi;

import com.galdanor.deviceapi.response.ResponseType;

import serialization.MethodName;

/**
 * Commands supported by a device.
 */
public enum Method {

    /***********************************
     *        Notifications            *
     **********************************/
    @MethodName("welcome")    WELCOME("welcome", ResponseType.NOTIFICATION),
    /**
     * Each constant repeats its wire name twice, once in the annotation for serialization and once
     * in the constructor for getName(), and the two must stay identical.
     */
    @MethodName("valueChange")     VALUE_CHANGE("valueChange", ResponseType.NOTIFICATION),
    @MethodName("observedFlashProgress")     FLASH_PROGRESS("observedFlashProgress", ResponseType.NOTIFICATION),
    @MethodName("observedFlashDone")     FLASH_DONE("observedFlashDone", ResponseType.NOTIFICATION),
    @MethodName("sleepMode")     SLEEP_MODE("sleepMode", ResponseType.NOTIFICATION),
    @MethodName("ignitionStatusChanged")     IGNITION_STATUS_CHANGED("ignitionStatusChanged", ResponseType.NOTIFICATION),
    @MethodName("speedChanged")     SPEED_CHANGED("speedChanged", ResponseType.NOTIFICATION),
    @MethodName("odometerChanged")     ODOMETER_CHANGED("odometerChanged", ResponseType.NOTIFICATION),
    @MethodName("engineHoursChanged")     ENGINE_HOURS_CHANGED("engineHoursChanged", ResponseType.NOTIFICATION),
    @MethodName("newPowerEvents")     NEW_POWER_EVENTS("newPowerEvents", ResponseType.NOTIFICATION),
    @MethodName("newDataSyncEvents")     NEW_DATA_SYNC_EVENTS("newDataSyncEvents", ResponseType.NOTIFICATION),
    @MethodName("runCommandEvent")     RUN_COMMAND_EVENT("runCommandEvent", ResponseType.NOTIFICATION),

    /***********************************
     *             Requests            *
     **********************************/
    @MethodName("keepAlive")    KEEP_ALIVE("keepAlive", ResponseType.MESSAGE),
    /**
     * Requests get a reply message, so each uses the MESSAGE response type.
     */
    @MethodName("getCarInfo")     GET_CAR_INFO("getCarInfo", ResponseType.MESSAGE),
    @MethodName("requestVehicleInfo")     REQUEST_VEHICLE_INFO("requestVehicleInfo", ResponseType.MESSAGE),
    @MethodName("getPidProfile")    GET_PID_PROFILE("getPidProfile", ResponseType.MESSAGE),
    /**
     * The wire name is plural while the constant name is singular; renaming the constant does not
     * change what is sent.
     */
    @MethodName("startObservePidValues")    START_OBSERVE_PID_VALUE("startObservePidValues", ResponseType.MESSAGE),
    @MethodName("stopObservePidValues")     STOP_OBSERVE_PID_VALUE("stopObservePidValues", ResponseType.MESSAGE),
    @MethodName("setRTC")    SET_RTC("setRTC", ResponseType.MESSAGE),
    @MethodName("startDemo")     START_DEMO("startDemo", ResponseType.MESSAGE),
    @MethodName("clearDTCs")     CLEAR_DTCS("clearDTCs", ResponseType.MESSAGE),
    @MethodName("getDTCs")     GET_DTCS("getDTCs", ResponseType.MESSAGE),
    @MethodName("updateDTC")     UPDATE_DTC("updateDTC", ResponseType.MESSAGE),
    @MethodName("getWarningLevel")     GET_WARNING_LEVEL("getWarningLevel", ResponseType.MESSAGE),
    @MethodName("getDefuelLevel")     GET_DEFUEL_LEVEL("getDefuelLevel", ResponseType.MESSAGE),
    @MethodName("getFlag")     GET_FLAG("getFlag", ResponseType.MESSAGE),
    @MethodName("setFlag")     SET_FLAG("setFlag", ResponseType.MESSAGE),
    @MethodName("getVersion")     GET_VERSION("getVersion", ResponseType.MESSAGE),
    @MethodName("prepareOperationLog")     PREPARE_OPERATION_LOG("prepareOperationLog", ResponseType.MESSAGE),
    @MethodName("setWarningLevel")     SET_WARNING_LEVEL("setWarningLevel", ResponseType.MESSAGE),
    @MethodName("setDefuelLevel")     SET_DEFUEL_LEVEL("setDefuelLevel", ResponseType.MESSAGE),
    @MethodName("prepareFlash")     PREPARE_FLASH("prepareFlash", ResponseType.MESSAGE),
    @MethodName("completeFlash")     COMPLETE_FLASH("completeFlash", ResponseType.MESSAGE),
    @MethodName("startFlash")     START_FLASH("startFlash", ResponseType.MESSAGE),
    @MethodName("setWifiConfig")     SET_WIFI_CONFIG("setWifiConfig", ResponseType.MESSAGE),
    @MethodName("sendCAN")     SEND_CAN("sendCAN", ResponseType.MESSAGE),
    @MethodName("runCommand")     RUN_COMMAND("runCommand", ResponseType.MESSAGE),
    /**
     * The constant name differs from the wire name "cancelCommand", which is what the device
     * receives.
     */
    @MethodName("cancelCommand")     CANCEL_RUN_COMMAND("cancelCommand", ResponseType.MESSAGE),
    @MethodName("getCurrentRunCommandInfo")     GET_CURRENT_RUN_COMMAND_INFO("getCurrentRunCommandInfo", ResponseType.MESSAGE),
    @MethodName("startCAN")     START_CAN("startCAN", ResponseType.MESSAGE),
    @MethodName("stopCAN")     STOP_CAN("stopCAN", ResponseType.MESSAGE),
    @MethodName("getPidList")     GET_PID_LIST("getPidList", ResponseType.MESSAGE),
    @MethodName("setCarInfo")    SET_CAR_INFO("setCarInfo", ResponseType.MESSAGE),
    @MethodName("convertValue")     CONVERT_VALUE("convertValue", ResponseType.MESSAGE),
    @MethodName("setCMVCompany")    SET_CMV_COMPANY("setCMVCompany", ResponseType.MESSAGE),
    /**
     * The constant ends in INFO but the wire name is "getCMVCompany".
     */
    @MethodName("getCMVCompany")    GET_CMV_COMPANY_INFO("getCMVCompany", ResponseType.MESSAGE),
    @MethodName("getPowerDiagnosticEvents")    GET_POWER_DIAGNOSTIC_EVENTS("getPowerDiagnosticEvents", ResponseType.MESSAGE),
    @MethodName("clearPowerDiagnosticEvents")    CLEAR_POWER_DIAGNOSTIC_EVENTS("clearPowerDiagnosticEvents", ResponseType.MESSAGE),
    @MethodName("getDataSyncDiagnosticEvents")    GET_DATA_SYNC_DIAGNOSTIC_EVENTS("getDataSyncDiagnosticEvents", ResponseType.MESSAGE),
    @MethodName("clearDataSyncDiagnosticEvents")    CLEAR_DATA_SYNC_DIAGNOSTIC_EVENTS("clearDataSyncDiagnosticEvents", ResponseType.MESSAGE),
    @MethodName("getVehicleStats")    GET_VEHICLE_STATS("getVehicleStats", ResponseType.MESSAGE),
    @MethodName("startObserveVehicleStats")    START_OBSERVE_VEHICLE_STATS("startObserveVehicleStats", ResponseType.MESSAGE),
    @MethodName("stopObserveVehicleStats")    STOP_OBSERVE_VEHICLE_STATS("stopObserveVehicleStats", ResponseType.MESSAGE),
    @MethodName("startObserveDiagnosticEvents")    START_OBSERVE_DIAGNOSTIC_EVENTS("startObserveDiagnosticEvents", ResponseType.MESSAGE),
    @MethodName("stopObserveDiagnosticEvents")    STOP_OBSERVE_DIAGNOSTIC_EVENTS("stopObserveDiagnosticEvents", ResponseType.MESSAGE);

    /**
     * This is the protocol name, not Enum.name(), which would return the constant's identifier.
     */
    private final String name;
    private final ResponseType type;

    /**
     * Enum constants pass their wire name and response kind here.
     */
    Method(String name, ResponseType type) {
        this.name = name;
        this.type = type;
    }

    public ResponseType getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
