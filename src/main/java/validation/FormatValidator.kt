/*
 * Validates an email address. Empty text and text that InputFormats.isValidEmail rejects each
 * return a function that builds its own message; otherwise the result is null.
 */
package validation

import android.content.Context
import com.galdanor.eld.R
import android.text.TextUtils
import app.backpress.InputFormats

class FormatValidator : InputValidator {

    override fun validate(text: String): ((Context) -> String)? {

        // Only zero-length text stops here, so whitespace-only text goes on to the email check.
        if (TextUtils.isEmpty(text)) {
            return { context -> emptyMessage(context) }
        }

        if (!InputFormats.isValidEmail(text)) {
            return { context -> invalidMessage(context) }
        }

        return null
    }

    private fun emptyMessage(context: Context): String {
        return context.getString(R.string.validation_email_empty)
    }

    private fun invalidMessage(context: Context): String {
        return context.getString(R.string.validation_email_invalid)
    }

    override fun isRequired(): Boolean {
        return false
    }
}
