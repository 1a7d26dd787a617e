/*
 * Returns the single strRes message for any text that ValidationPatterns.isValidPassword rejects.
 * There is no separate empty-text message, although allowsEmpty is false.
 */
package com.galdanor.eld.ui.common.utils

import android.content.Context
import patterns.ValidationPatterns

class PasswordValidator(
    private val strRes: Int,
) : Validator {
    override fun allowsEmpty(): Boolean = false

    override fun validate(text: String): (Context.() -> String)? {
        return if (!ValidationPatterns.isValidPassword(text)) {
            { getString(strRes) }
        } else {
            null
        }
    }
}
