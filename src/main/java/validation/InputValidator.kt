package validation

import android.content.Context

/**
 * Checks the text of an input field.
 */
interface InputValidator {

    /**
     * The error message for the text, built when it is shown, or null when the text is valid.
     */
    fun validate(text: String): ((Context) -> String)?

    /**
     * Whether the error is shown while the user types, rather than only when the form is checked.
     */
    fun isRequired(): Boolean = true
}
