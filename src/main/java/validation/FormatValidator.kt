package validation

import android.content.Context
import android.text.TextUtils
import callback.ValueCallback
import app.backpress.InputFormats

/**
 * Empty text gets the empty-field message first; any non-empty text rejected by
 * InputFormats.isValidEmail gets the invalid message instead.
 */
class FormatValidator : InputValidator {

    override fun validate(text: String): ValueCallback<Context, String>? {

        if (TextUtils.isEmpty(text)) {
            return ValueCallback { context -> emptyMessage(context) }
        }

        if (!InputFormats.isValidEmail(text)) {
            return ValueCallback { context -> invalidMessage(context) }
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
