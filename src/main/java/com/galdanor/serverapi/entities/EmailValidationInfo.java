/*
 * Carries the server's verdict on an email address: a correctness flag and an error message.
 */
package com.galdanor.serverapi.entities;

import com.google.gson.annotations.SerializedName;

public final class EmailValidationInfo {
    /**
     * The annotation names match the field names, so the JSON keys are fixed even if the fields
     * are renamed.
     */
    @SerializedName("isCorrect")
    private boolean isCorrect;
    @SerializedName("errorMessage")
    private String errorMessage;

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final boolean isCorrect() {
        return isCorrect;
    }
}
