/*
 * Wraps an error response: an error type read from the JSON key "error", plus an optional
 * localized title and message. The getters absorb missing parts. A missing type becomes UNKNOWN,
 * and a missing description gives null for both title and message. The nested description type
 * reads its fields only through static package-private accessors.
 */
package com.galdanor.serverapi.entities;

import com.google.gson.annotations.SerializedName;

public final class ErrorInfo {
    @SerializedName("error")
    private ErrorType errorType;

    private LocalizedDescription localizedDescription;

    public ErrorType getErrorType() {
        // Gson leaves the field null when the key is missing or when the string matches no
        // constant, so both cases come back as UNKNOWN.
        return errorType != null ? errorType : ErrorType.UNKNOWN;
    }

    public String getMessage() {
        // Returns null, not an empty string, when no description was sent.
        return (localizedDescription != null) ? LocalizedDescription.getMessage(localizedDescription) : null;
    }

    public String getTitle() {
        return (localizedDescription != null) ? LocalizedDescription.getTitle(localizedDescription) : null;
    }

    public static final class LocalizedDescription {
        private String title;
        private String message;

        /**
         * Static accessors taking the instance, visible only within this package.
         */
        static String getMessage(LocalizedDescription description) {
            return description.message;
        }

        static String getTitle(LocalizedDescription description) {
            return description.title;
        }
    }
}
