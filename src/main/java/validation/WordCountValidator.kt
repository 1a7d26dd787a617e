/*
 * Accepts up to three short alphanumeric words. When the pattern fails, it chooses between a
 * too-many-words message and a format message; empty text matches and passes.
 */
package validation

import android.content.Context
import com.galdanor.eld.R
import java.util.regex.Pattern
import org.apache.commons.lang3.StringUtils

open class WordCountValidator : InputValidator {
    override fun validate(text: String): ((Context) -> String)? {
        // Up to three alphanumeric words of at most 10 characters each
        if (!Pattern.matches("([a-zA-Z0-9]{0,10})?(\\s[a-zA-Z0-9]{0,10})?(\\s[a-zA-Z0-9]{0,10})?", text)) {
            // normalizeSpace trims and collapses whitespace runs, so more than two spaces means
            // four or more words. For example, "a b c d" gets the too-many message, while "a  b"
            // or "ab-c" fail the single-space pattern and get the format message.
            return if (StringUtils.countMatches(
                    StringUtils.normalizeSpace(text),
                    " "
                ) > 2
            ) {
                { context -> tooManyWordsMessage(context) }
            } else {
                { context -> invalidFormatMessage(context) }
            }
        }

        return null
    }

    private fun tooManyWordsMessage(context: Context): String {
        return context.getString(R.string.validation_field_too_many_white_spaces)
    }

    private fun invalidFormatMessage(context: Context): String {
        return context.getString(R.string.validation_file_invalid)
    }

    override fun isRequired(): Boolean {
        return super.isRequired()
    }
}
