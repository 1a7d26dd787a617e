/*
 * Checks a length rule on the trimmed input and reports the given string resource when it fails.
 */
package validation

import android.content.Context
import androidx.annotation.StringRes

class VinLengthValidator(@StringRes private val length: Int) : InputValidator {
    override fun validate(text: String): ((Context) -> String)? {
        // The input is trimmed first, so " " counts as blank and padding around 17 characters is
        // ignored, while 16 or 18 characters fail.
        val trimmedLength = text.trim().length

        // Blank input passes; anything else must be exactly 17 characters long
        return if (trimmedLength != 0 && trimmedLength != 17) {
            { context -> message(context) }
        } else null
    }

    private fun message(context: Context): String {
        return context.getString(length)
    }

    override fun isRequired(): Boolean {
        return false
    }
}
