package app.backpress

import android.util.Patterns

/**
 * Formats that typed values must have.
 */
object InputFormats {

    @JvmStatic
    fun isValidEmail(text: CharSequence): Boolean = Patterns.EMAIL_ADDRESS.matcher(text).matches()
}
