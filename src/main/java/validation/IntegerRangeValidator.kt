package validation

import android.content.Context
import androidx.annotation.StringRes

class IntegerRangeValidator(@StringRes private val min: Int) : InputValidator {

    override fun validate(text: String): ((Context) -> String)? {
        // Empty input passes here.
        if (text.isEmpty()) return null
        // The length check stops toLong from overflowing; anything that does not parse as a
        // number gets the error message.
        if (text.length <= 10 && text.toLongOrNull()?.let { it <= Integer.MAX_VALUE } == true) return null
        return { context -> message(context) }
    }

    private fun message(context: Context): String {
        return context.getString(min)
    }

    override fun isRequired(): Boolean {
        return false
    }
}
