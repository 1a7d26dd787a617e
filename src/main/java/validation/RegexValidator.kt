/*
 * Rejects text whose trimmed form does not fully match the given regular expression, using the
 * given message resource.
 */
package validation

import android.content.Context
import androidx.annotation.StringRes
import java.util.regex.Pattern

open class RegexValidator(private val regex: String, @StringRes private val messageId: Int) :
    InputValidator {
    override fun validate(text: String): ((Context) -> String)? {
        // Pattern.matches needs the whole string to match, so a partial match fails, and trimming
        // makes surrounding whitespace irrelevant.
        return if (!Pattern.matches(regex, text.trim())) {
            { context -> message(context) }
        } else null
    }

    private fun message(context: Context): String {
        return context.getString(messageId)
    }

    override fun isRequired(): Boolean {
        return super.isRequired()
    }
}
