package com.galdanor.serverapi.entities;

import serialization.JsonName;

/**
 * Wire codes mix snake_case and camelCase; each JsonName must match the server string exactly, and
 * Java names often differ from them.
 */
public enum ErrorType {
    @JsonName("not_found")
    NOT_FOUND,
    @JsonName("validation")
    VALIDATION,
    @JsonName("internal_server_error")
    INTERNAl_SERVER_ERROR,
    @JsonName("business_logic_error")
    BUSINESS_LOGIC_ERROR,
    @JsonName("insufficient_permissions")
    INSUFFICIENT_PERMISSIONS,
    @JsonName("concurrent_access")
    CONCURRENT_ACCESS,
    @JsonName("account_not_found")
    ACCOUNT_NOT_FOUND,
    @JsonName("account_not_confirmed")
    ACCOUNT_NOT_CONFIRMED,
    /**
     * Wire code "account_lockedout" maps to ACCOUNT_LOCKED.
     */
    @JsonName("account_lockedout")
    ACCOUNT_LOCKED,
    @JsonName("user_registered")
    ACCOUNT_ALREADY_EXISTS,
    @JsonName("account_merging_conflict")
    ACCOUNT_MERGING_CONFLICT,
    @JsonName("weak_password")
    WEAK_PASSWORD,
    @JsonName("invalid_password")
    INVALID_PASSWORD,
    @JsonName("invalid_token")
    INVALID_TOKEN,
    @JsonName("maintenance_mode")
    MAINTENANCE_MODE,
    @JsonName("wrong_protocol")
    WRONG_PROTOCOL,
    @JsonName("profile_unavailable")
    PROFILE_UNAVAILABLE,
    @JsonName("profile_installed")
    PROFILE_INSTALLED,
    /**
     * "company_not_found" maps to TECHNICIAN_NOT_FOUND, the same company/technician naming used in
     * Folder.
     */
    @JsonName("company_not_found")
    TECHNICIAN_NOT_FOUND,
    @JsonName("duplicate_vin")
    DUPLICATE_VIN,
    @JsonName("suspicious_ecu_number")
    SUSPICIOUS_ECU_NUMBER,
    @JsonName("vehicle_not_shared")
    VEHICLE_NOT_SHARED,
    @JsonName("vehicle_not_found")
    VEHICLE_NOT_FOUND,
    @JsonName("large_file")
    LARGE_FILE,
    @JsonName("not_valid_parameters")
    INVALID_PARAMETERS,
    @JsonName("aa_tool_error")
    AA_TOOL_ERROR,
    @JsonName("not_invited")
    ELD_NOT_INVITED,
    @JsonName("no_longer_active")
    ELD_NO_LONGER_ACTIVE,
    /**
     * "user_banned" maps to LOGIN_NO_LONGER_ACTIVE.
     */
    @JsonName("user_banned")
    LOGIN_NO_LONGER_ACTIVE,
    @JsonName("account_required")
    ACCOUNT_NOT_CONNECTED,
    @JsonName("orderIdAlreadyExists")
    ORDER_ID_ALREADY_EXISTS,
    @JsonName("negativeBalance")
    NEGATIVE_BALANCE,
    @JsonName("notEnoughCredits")
    NOT_ENOUGH_CREDITS,
    @JsonName("featureAlreadyUnlocked")
    FEATURE_ALREADY_UNLOCKED,
    @JsonName("emailIsNotAllowed")
    EMAIL_NOT_ALLOWED,
    @JsonName("selfEmailIsNotAllowed")
    SELF_EMAIL_NOT_ALLOWED,
    @JsonName("pendingHandoverNotFound")
    PENDING_HANDOVER_NOT_FOUND,
    @JsonName("outcomingHandoverIsAlreadyInPendingStatus")
    OUTCOMING_HANDOVER_IS_ALREADY_IN_PENDING_STATUS,
    @JsonName("incomingHandoverIsAlreadyInPendingStatus")
    INCOMING_HANDOVER_IS_PENDING,
    @JsonName("vehicleDoesNotBelongToTheCustomer")
    VEHICLE_DOES_NOT_BELONG_TO_CUSTOMER,
    @JsonName("decisionAlreadyMade")
    DECISION_ALREADY_MADE,
    @JsonName("dvir_report_duplicated")
    DVIR_REPORT_DUPLICATED,
    @JsonName("file_already_uploaded")
    FILE_ALREADY_UPLOADED,
    @JsonName("eld_fleet_manager_not_found")
    ELD_FLEET_MANAGER_NOT_FOUND,
    /**
     * Wire code is just "license_number" for the duplicate-license error.
     */
    @JsonName("license_number")
    ELD_LICENSE_NUMBER_ALREADY_EXIST,
    @JsonName("invalid_cycle_rule")
    INVALID_CYCLE_RULE,
    @JsonName("vehicle_data_required")
    VEHICLE_DATA_REQUIRED,
    @JsonName("vehicle_has_no_subscription")
    VEHICLE_HAS_NO_SUBSCRIPTION,
    @JsonName("vehicle_has_subscription")
    VEHICLE_HAS_SUBSCRIPTION,
    @JsonName("bypass_request_in_process")
    BYPASS_REQUEST_IN_PROCESS,
    /**
     * No JsonName, so it never matches a server code; getErrorType returns it as a fallback.
     */
    UNKNOWN
}
