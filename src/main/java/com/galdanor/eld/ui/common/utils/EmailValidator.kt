/*
 * Validates an email address, checking emptiness before format so an empty field gets the empty
 * message rather than the format one. Valid text returns null, and allowsEmpty is false.
 */
package com.galdanor.eld.ui.common.utils

import android.content.Context
import android.text.TextUtils
import com.galdanor.eld.R
import patterns.ValidationPatterns

class EmailValidator : Validator {
    override fun allowsEmpty(): Boolean = false

    override fun validate(text: String): (Context.() -> String)? {
        return when {
            TextUtils.isEmpty(text) -> {
                { getString(R.string.error_incorrect_email_empty) }
            }
            !ValidationPatterns.isValidEmail(text) -> {
                { getString(R.string.error_incorrect_email_format) }
            }
            else -> null
        }
    }
}
