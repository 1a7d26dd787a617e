/*
 * Checks a comment in two steps. Empty text gets its own message, and text that the
 * ValidationLogic singleton rejects gets a message carrying the minimum and maximum comment
 * lengths.
 */
package com.galdanor.eld.ui.common.utils

import android.content.Context
import android.text.TextUtils
import com.galdanor.eld.R
import validation.ValidationLogic

class CommentValidator : Validator {
    override fun allowsEmpty(): Boolean = false

    override fun validate(text: String): (Context.() -> String)? {
        return when {
            TextUtils.isEmpty(text) -> {
                { getString(R.string.error_comment_empty) }
            }
            !ValidationLogic.getInstance().isCommentValid(text) -> {
                {
                    // The bounds are read from ValidationLogic when the returned lambda runs, not
                    // when validate is called.
                    getString(
                        R.string.error_comment_incorrect_length,
                        ValidationLogic.getInstance().requiredMinCommentLength,
                        ValidationLogic.getInstance().requiredMaxCommentLength)
                }
            }
            else -> null
        }
    }
}
