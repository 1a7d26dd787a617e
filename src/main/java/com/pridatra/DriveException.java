package com.pridatra;

import org.json.JSONObject;

/**
 * An exception event of the drive engine, read from its JSON payload: the error code, what failed
 * (paramName) and the kind of failure (type).
 */
public class DriveException extends Exception {

    public enum Name {
        BYPASS_FAIL_REASON,
        PARAM_READY,
        ZIP_PARSER_FAIL,
        LOG_PROVIDER_FAIL,
        GPS_PROVIDER_FAIL,
        VALIDATION_FAILED,
        DATA_FAIL_REASON,
        CPM_PROVIDER_FAIL,
        DATA_PROVIDER_FAIL,
        CACHE_MGR_FAIL,
        WRONG_PLATFORM
    }

    public enum Type {
        CONFIG_ISSUE,
        INTERNET_REQUIRED,
        DEVICE_OFFLINE,
        DEVICE_ISSUE,
        DATA_REQUIRED,
        DATA_FORMAT,
        NOT_FOUND,
        CHECKSUM_MISMATCH,
        INTERNET_NOT_REQUIRED,
        RESOURCE_ISSUE,
        IDENTITY_ISSUE,
        PARAMETER_MISMATCH,
        SDK_FAIL
    }

    /**
     * A value of the payload that names one constant of an enum.
     */
    public static final class Value {
        private final String raw;

        Value(String raw) {
            this.raw = raw;
        }

        /**
         * The constant with this name, or null when the enum has none.
         */
        public <E extends Enum<E>> E getValue(Class<E> type) {
            for (E constant : type.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(raw)) {
                    return constant;
                }
            }
            return null;
        }
    }

    private final int errorCode;
    private final Value paramName;
    private final Value type;

    public DriveException(String payload) {
        super(payload);
        JSONObject json = parse(payload);
        errorCode = json.optInt("errorCode");
        String name = json.optString("paramName", null);
        paramName = name == null ? null : new Value(name);
        type = new Value(json.optString("type"));
    }

    private static JSONObject parse(String payload) {
        try {
            return new JSONObject(payload);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Value getParamName() {
        return paramName;
    }

    public Value getType() {
        return type;
    }
}
