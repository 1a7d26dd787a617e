/*
 * Requires non-empty text whose trimmed length lies within minLength and maxLength, with separate
 * messages for empty and out-of-range text.
 */
package validation

import android.content.Context
import android.text.TextUtils
import androidx.annotation.StringRes

class LengthRangeValidator(
    private val minLength: Int,
    private val maxLength: Int,
    @StringRes private val emptyMessageId: Int,
    @StringRes private val lengthMessageId: Int
) : InputValidator {

    override fun validate(text: String): ((Context) -> String)? {
        if (TextUtils.isEmpty(text)) {
            return { context -> emptyMessage(context) }
        }

        // Both bounds are inclusive and measured after trimming. For example, with bounds 2 and 5,
        // " ab " passes at length 2, while "   " passes the empty check but fails at length 0.
        if (text.trim().length >= minLength && text.trim().length <= maxLength) {
            return null
        }

        return { context -> lengthMessage(context) }
    }

    private fun emptyMessage(context: Context): String {
        return context.getString(emptyMessageId)
    }

    private fun lengthMessage(context: Context): String {
        return context.getString(lengthMessageId)
    }

    override fun isRequired(): Boolean {
        return false
    }
}
