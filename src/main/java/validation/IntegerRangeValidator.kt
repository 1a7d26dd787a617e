package validation

import android.content.Context
import androidx.annotation.StringRes

class IntegerRangeValidator(@StringRes private val min: Int) : InputValidator {

    override fun validate(text: String): ((Context) -> String)? {
        // Empty input passes here.
        if (text.isEmpty()) return null
        // The length check stops toLong from overflowing; anything that is not all digits,
        // including a sign, throws NumberFormatException.
        if (text.length <= 10 && text.toLong() <= Integer.MAX_VALUE) return null
        return { context -> message(context) }
    }

    private fun message(context: Context): String {
        return context.getString(min)
    }

    override fun isRequired(): Boolean {
        return false
    }
}
