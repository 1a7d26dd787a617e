/*
 * Checks profile text as a phone number by reducing it with NationalNumberHelper first. Empty or
 * valid input passes with null; any other input returns a lazy error-message provider that takes a
 * Context.
 */
package com.galdanor.eld.ui.settings.profile.edit

import android.content.Context
import com.galdanor.eld.R
import validation.InputValidator

class ProfileTextValidator : InputValidator {
    private fun getErrorMessage(context: Context): String {
        return context.getString(R.string.profile_edit_invalid_phone)
    }

    override fun isRequired(): Boolean {
        return true
    }

    /**
     * The caller resolves the returned function later with its own Context, so no Context is held
     * here.
     */
    override fun validate(text: String): ((Context) -> String)? {
        val nationalNumber = app.backpress.NationalNumberHelper.toNationalNumber(text)
        if (nationalNumber.isEmpty() || app.backpress.isValid(nationalNumber)) {
            return null
        }
        return ::getErrorMessage
    }
}
