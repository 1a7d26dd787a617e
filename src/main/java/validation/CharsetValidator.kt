/*
 * Rejects text that InputFormats.hasValidCharacters refuses and reports the message from the given
 * string resource, which is resolved only when the returned function is called with a Context.
 */
package validation

import android.content.Context
import androidx.annotation.StringRes
import app.backpress.InputFormats

class CharsetValidator(@StringRes private val messageId: Int) : InputValidator {
    override fun validate(text: String): ((Context) -> String)? {
        return if (!InputFormats.hasValidCharacters(text)) {
            { context -> message(context) }
        } else null
    }

    private fun message(context: Context): String {
        return context.getString(messageId)
    }

    override fun isRequired(): Boolean {
        return false
    }
}
