/*
 * Fails only empty text, returning a function that builds the configured message.
 */
package validation

import android.content.Context
import android.text.TextUtils
import androidx.annotation.StringRes

open class RequiredFieldValidator(@StringRes private val messageId: Int) : InputValidator {

    override fun validate(text: String): ((Context) -> String)? {
        // TextUtils.isEmpty treats only zero length as empty, so text made of spaces passes.
        return if (TextUtils.isEmpty(text)) {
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
