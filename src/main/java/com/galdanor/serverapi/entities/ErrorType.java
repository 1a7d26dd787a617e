/*
 * Maps the error codes the server sends onto constants. ErrorInfo reads them from the "error" key
 * and falls back to UNKNOWN. Each value in @SerializedName is the exact wire string, and constant
 * names often differ from it, so match on the annotation when adding or renaming a constant. Keys
 * mix snake_case and camelCase, copied exactly as sent.
 */
package com.galdanor.serverapi.entities;

import com.google.gson.annotations.SerializedName;

public enum ErrorType {
    @SerializedName("not_found")
    NOT_FOUND,
    @SerializedName("validation")
    VALIDATION,
    @SerializedName("internal_server_error")
    INTERNAl_SERVER_ERROR,
    @SerializedName("business_logic_error")
    BUSINESS_LOGIC_ERROR,
    @SerializedName("insufficient_permissions")
    INSUFFICIENT_PERMISSIONS,
    @SerializedName("concurrent_access")
    CONCURRENT_ACCESS,
    @SerializedName("account_not_found")
    ACCOUNT_NOT_FOUND,
    @SerializedName("account_not_confirmed")
    ACCOUNT_NOT_CONFIRMED,
    /**
     * Wire value "account_lockedout" maps to ACCOUNT_LOCKED.
     */
    @SerializedName("account_lockedout")
    ACCOUNT_LOCKED,
    /**
     * Wire value "user_registered" maps to ACCOUNT_ALREADY_EXISTS.
     */
    @SerializedName("user_registered")
    ACCOUNT_ALREADY_EXISTS,
    @SerializedName("account_merging_conflict")
    ACCOUNT_MERGING_CONFLICT,
    @SerializedName("weak_password")
    WEAK_PASSWORD,
    @SerializedName("invalid_password")
    INVALID_PASSWORD,
    @SerializedName("invalid_token")
    INVALID_TOKEN,
    @SerializedName("maintenance_mode")
    MAINTENANCE_MODE,
    @SerializedName("wrong_protocol")
    WRONG_PROTOCOL,
    @SerializedName("profile_unavailable")
    PROFILE_UNAVAILABLE,
    @SerializedName("profile_installed")
    PROFILE_INSTALLED,
    /**
     * Wire value "company_not_found" maps to TECHNICIAN_NOT_FOUND.
     */
    @SerializedName("company_not_found")
    TECHNICIAN_NOT_FOUND,
    @SerializedName("duplicate_vin")
    DUPLICATE_VIN,
    @SerializedName("suspicious_ecu_number")
    SUSPICIOUS_ECU_NUMBER,
    @SerializedName("vehicle_not_shared")
    VEHICLE_NOT_SHARED,
    @SerializedName("vehicle_not_found")
    VEHICLE_NOT_FOUND,
    @SerializedName("large_file")
    LARGE_FILE,
    @SerializedName("not_valid_parameters")
    INVALID_PARAMETERS,
    @SerializedName("aa_tool_error")
    AA_TOOL_ERROR,
    /**
     * The wire values here and just below carry no ELD prefix, while the constants do.
     */
    @SerializedName("not_invited")
    ELD_NOT_INVITED,
    @SerializedName("no_longer_active")
    ELD_NO_LONGER_ACTIVE,
    /**
     * Wire value "user_banned" maps to LOGIN_NO_LONGER_ACTIVE.
     */
    @SerializedName("user_banned")
    LOGIN_NO_LONGER_ACTIVE,
    @SerializedName("account_required")
    ACCOUNT_NOT_CONNECTED,
    /**
     * The camelCase wire values start here and continue down to decisionAlreadyMade.
     */
    @SerializedName("orderIdAlreadyExists")
    ORDER_ID_ALREADY_EXISTS,
    @SerializedName("negativeBalance")
    NEGATIVE_BALANCE,
    @SerializedName("notEnoughCredits")
    NOT_ENOUGH_CREDITS,
    @SerializedName("featureAlreadyUnlocked")
    FEATURE_ALREADY_UNLOCKED,
    @SerializedName("emailIsNotAllowed")
    EMAIL_NOT_ALLOWED,
    @SerializedName("selfEmailIsNotAllowed")
    SELF_EMAIL_NOT_ALLOWED,
    @SerializedName("pendingHandoverNotFound")
    PENDING_HANDOVER_NOT_FOUND,
    /**
     * The constant keeps the full wire phrase, while the next one is shortened to
     * INCOMING_HANDOVER_IS_PENDING.
     */
    @SerializedName("outcomingHandoverIsAlreadyInPendingStatus")
    OUTCOMING_HANDOVER_IS_ALREADY_IN_PENDING_STATUS,
    @SerializedName("incomingHandoverIsAlreadyInPendingStatus")
    INCOMING_HANDOVER_IS_PENDING,
    @SerializedName("vehicleDoesNotBelongToTheCustomer")
    VEHICLE_DOES_NOT_BELONG_TO_CUSTOMER,
    @SerializedName("decisionAlreadyMade")
    DECISION_ALREADY_MADE,
    @SerializedName("dvir_report_duplicated")
    DVIR_REPORT_DUPLICATED,
    @SerializedName("file_already_uploaded")
    FILE_ALREADY_UPLOADED,
    @SerializedName("eld_fleet_manager_not_found")
    ELD_FLEET_MANAGER_NOT_FOUND,
    /**
     * Wire value "license_number" maps to ELD_LICENSE_NUMBER_ALREADY_EXIST.
     */
    @SerializedName("license_number")
    ELD_LICENSE_NUMBER_ALREADY_EXIST,
    @SerializedName("invalid_cycle_rule")
    INVALID_CYCLE_RULE,
    @SerializedName("vehicle_data_required")
    VEHICLE_DATA_REQUIRED,
    @SerializedName("vehicle_has_no_subscription")
    VEHICLE_HAS_NO_SUBSCRIPTION,
    @SerializedName("vehicle_has_subscription")
    VEHICLE_HAS_SUBSCRIPTION,
    @SerializedName("bypass_request_in_process")
    BYPASS_REQUEST_IN_PROCESS,
    /**
     * Has no annotation, so only the literal "UNKNOWN" maps to it from JSON. ErrorInfo also
     * returns it when the type is missing or unrecognized.
     */
    UNKNOWN
}
