/*
 * Checks location text for the event editor. A failure comes back as a lambda that builds the
 * message from a Context, and text that passes gives null.
 */
package com.galdanor.eld.ui.log.events.editor.validation

import android.content.Context
import android.text.TextUtils
import com.galdanor.eld.R
import validation.InputValidator
import validation.ValidationLogic

class LocationValidator : InputValidator {
    override fun isRequired() = false

    override fun validate(location: String): ((Context) -> String)? {
        // Empty text is rejected here, even though isRequired reports false.
        if (TextUtils.isEmpty(location)) {
            return { it.getString(R.string.error_location_empty) }
        }

        // The length bounds come from the shared ValidationLogic instance and are read again when
        // the message is built.
        if (!ValidationLogic.getInstance().isValidLocation(location)) {
            return {
                it.getString(
                    R.string.error_location_incorrect_length,
                    ValidationLogic.getInstance().locationMinLength,
                    ValidationLogic.getInstance().locationMaxLength
                )
            }
        }

        return null
    }
}
