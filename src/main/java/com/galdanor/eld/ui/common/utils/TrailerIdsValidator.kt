/*
 * Validates space-separated trailer ids and, on failure, chooses between a too-many-ids message
 * and a general format message. Empty text matches because the first group allows zero characters.
 */
package com.galdanor.eld.ui.common.utils

import android.content.Context
import com.galdanor.eld.R
import java.util.regex.Pattern
import org.apache.commons.lang3.StringUtils

open class TrailerIdsValidator : Validator {
    override fun validate(text: String): (Context.() -> String)? {
        return when {
            // Up to three space-separated ids of at most 10 non-space characters each
            !Pattern.matches("([^\\s]{0,10})?( ([^\\s]{1,10}))?( ([^\\s]{1,10}))?", text) -> {
                // normalizeSpace trims and collapses whitespace, so more than two spaces means
                // four or more ids, and "A B C D" gets the too-many message. "A  B" fails the
                // single-space pattern but normalizes to one space, so it gets the format message.
                if (StringUtils.countMatches(StringUtils.normalizeSpace(text), " ") > 2) {
                    { getString(R.string.log_error_trailer_id_too_much) }
                } else {
                    { getString(R.string.log_error_trailer_id_wrong_format_text) }
                }
            }
            else -> null
        }
    }
}
