/*
 * Holds one form field's text, its error and its validation switches as LiveData for the UI to
 * observe. setText runs only the real-time validators, and validateAll runs every validator. Both
 * skip validation when it is switched off or when there are no validators. The error is a function
 * of Context, so its message is resolved when it is displayed. validationRequested is a
 * SingleLiveEvent, so each request is handled as a one-off event.
 */
package com.galdanor.eld.ui.common.architecture

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.t_2
import com.galdanor.eld.ui.common.utils.InputValidator
import livedata.SingleLiveEvent

open class EditData(initialValidators: List<InputValidator> = emptyList()) {
    private val validators: MutableList<InputValidator> = initialValidators.toMutableList()

    private val textData = t_2<String>()
    val text: LiveData<String> get() = textData

    private val errorMessageData = t_2<((Context) -> String)?>().apply { n(null) }
    val errorMessage: LiveData<((Context) -> String)?> get() = errorMessageData

    private val validationEnabledData = t_2<Boolean>().apply { n(true) }
    val validationEnabled: t_2<Boolean> get() = validationEnabledData

    private val validationRequestedData = SingleLiveEvent<Boolean>()
    val validationRequested: LiveData<Boolean> get() = validationRequestedData

    val errorCount = t_2<Int>()

    fun addValidator(validator: InputValidator) {
        validators.add(validator)
    }

    val hasError: Boolean
        get() = errorMessageData.e() != null

    fun clearError() {
        if (hasError) {
            errorMessageData.n(null)
        }
    }

    val trimmedText: String
        get() = textData.e()?.trim() ?: ""

    fun requestValidation() = validationRequestedData.n(true)

    fun setValidationEnabled(value: Boolean) = validationEnabledData.n(value)

    fun setErrorMessage(errorText: ((Context) -> String)?) {
        // Validation-enabled checks compare against false, so an unset flag counts as enabled. The
        // inequality avoids re-emitting the same error function instance.
        if (validationEnabledData.e() != false && errorMessageData.e() != errorText) {
            errorMessageData.n(errorText)
        }
    }

    fun setText(text: String?) {
        // Setting the same text again skips real-time validation.
        if (textData.e() != text) {
            textData.n(text)
            checkRealTimeErrors()
        }
    }

    /**
     * Returns true without touching the current error when validation is disabled or no validators
     * exist. Otherwise the error is replaced by the first failing validator's result, and
     * validators after it are not run.
     */
    fun validateAll(updateErrorOnInvalidAndRequestValidation: Boolean = false): Boolean {
        if (validationEnabledData.e() == false) return true
        if (validators.isEmpty()) return true
        // Validators get trimmed text, with null treated as "". For example, "  " is checked as
        // "".
        val textValue = textData.e().orEmpty().trim()
        // A null result, meaning every validator passed, clears any earlier error.
        errorMessageData.n(validators
                .asSequence()
                .mapNotNull { it.errorFor(textValue) }
                .firstOrNull())
        // A validation request is sent only when the caller asks for it and the text is invalid.
        if (errorMessageData.e() != null && updateErrorOnInvalidAndRequestValidation) requestValidation()
        return errorMessageData.e() == null
    }

    private fun checkRealTimeErrors() {
        if (validationEnabledData.e() == false) return
        if (validators.isEmpty()) return
        val textValue = textData.e().orEmpty().trim()
        // Only validators with real-time errors run here. If they all pass, any error set earlier,
        // including one from validateAll, is cleared.
        errorMessageData.n(validators
                .asSequence()
                .filter { it.hasRealTimeError() }
                .mapNotNull { it.errorFor(textValue) }
                .firstOrNull())
    }
}
