/*
 * Checks a username. Empty text gets one message, text failing UsernamePolicy gets another, and
 * passing text yields null.
 */
package validation

import android.content.Context
import com.galdanor.eld.R
import android.text.TextUtils
import account.UsernamePolicy

class CredentialValidator : InputValidator {
    override fun validate(text: String): ((Context) -> String)? {
        if (TextUtils.isEmpty(text)) {
            return { context -> emptyMessage(context) }
        }

        // This check is reached only for non-empty text, so the policy never sees an empty string.
        if (!UsernamePolicy.getInstance().isValid(text)) {
            return { context -> formatMessage(context) }
        }

        return null
    }

    private fun emptyMessage(context: Context): String {
        return context.getString(R.string.validation_username_empty)
    }

    private fun formatMessage(context: Context): String {
        // The length bounds are read from the policy when the message is built, not when
        // validation ran.
        return context.getString(
            R.string.validation_username_invalid,
            UsernamePolicy.getInstance().minLength(),
            UsernamePolicy.getInstance().maxLength()
        )
    }

    override fun isRequired(): Boolean {
        return false
    }
}
