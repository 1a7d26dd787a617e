/*
 * Requires non-empty text whose trimmed length lies within minLength..maxLength inclusive, and
 * gives each failure its own string resource.
 */
package com.galdanor.eld.ui.common.utils

import android.content.Context
import android.text.TextUtils

class LengthValidator(
    private val minLength: Int,
    private val maxLength: Int,
    private val emptyStringErrorId: Int,
    private val lengthErrorId: Int
) : Validator {
    override fun allowsEmpty(): Boolean = false

    override fun validate(text: String): (Context.() -> String)? {
        return when {
            TextUtils.isEmpty(text) ->
                {
                    { getString(emptyStringErrorId) }
                }

            // Emptiness is tested untrimmed and length trimmed. With bounds 2..5, "  a  " passes
            // the empty check but trims to length 1 and gets the length error.
            text.trim().length < minLength || text.trim().length > maxLength ->
                {
                    { getString(lengthErrorId) }
                }

            else -> null
        }
    }
}
