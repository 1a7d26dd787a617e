/*
 * Fails only on zero-length text, using the caller's string resource. Whitespace-only text passes
 * because TextUtils.isEmpty does not trim.
 */
package com.galdanor.eld.ui.common.utils

import android.content.Context
import android.text.TextUtils

open class EmptyStringValidator(private val errorId: Int) : Validator {
    override fun allowsEmpty(): Boolean = false

    override fun validate(text: String): (Context.() -> String)? {
        return if (TextUtils.isEmpty(text)) {
            {
                getString(errorId)
            }
        } else {
            null
        }
    }
}
