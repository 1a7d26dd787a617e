/*
 * Requires the whole trimmed text to match regex, so with "\d{3}" the input " 123 " passes and
 * "1234" fails. allowsEmpty keeps the default true.
 */
package com.galdanor.eld.ui.common.utils

import android.content.Context
import java.util.regex.Pattern

open class RegexValidator(
    private val regex: String,
    private val errorId: Int,
) : Validator {
    override fun validate(text: String): (Context.() -> String)? {
        return if (!Pattern.matches(regex, text.trim())) {
            { getString(errorId) }
        } else {
            null
        }
    }
}
