/*
 * Rejects text that holds any character other than printable ASCII, carriage return or line feed,
 * using a fixed characters message.
 */
package validation

import android.content.Context
import com.galdanor.eld.R
import org.apache.commons.lang3.CharUtils

class PrintableCharsValidator : InputValidator {
    override fun validate(text: String): ((Context) -> String)? {
        return if (!hasOnlyNonPrintable(text)) {
            { context -> message(context) }
        } else null
    }

    private fun message(context: Context): String {
        return context.getString(R.string.validation_characters)
    }

    // True when the text holds nothing but printable ASCII characters and line breaks
    private fun hasOnlyNonPrintable(text: String): Boolean {
        val printed = StringBuilder()

        for (c in text) {
            // Printable ASCII covers codes 32 to 126, so a tab or "é" is collected and fails the
            // text; empty text collects nothing and passes.
            if (!CharUtils.isAsciiPrintable(c) && c != '\r' && c != '\n') {
                printed.append(c)
            }
        }

        return printed.toString().isEmpty()
    }

    override fun isRequired(): Boolean {
        return super.isRequired()
    }
}
