/*
 * Rejects text containing any character other than printable ASCII, carriage return or line feed.
 * Empty text passes, and allowsEmpty keeps the interface default.
 */
package com.galdanor.eld.ui.common.utils

import android.content.Context
import com.galdanor.eld.R
import org.apache.commons.lang3.CharUtils

class AsciiValidator : Validator {
    override fun validate(text: String): (Context.() -> String)? {
        return when {
            !isAsciiOnly(text) -> {
                { getString(R.string.error_validation_ascii) }
            }
            else -> null
        }
    }

    private fun isAsciiOnly(s: String): Boolean {
        // Keeps only the offending characters, so "Café" leaves 'é' and a tab is also kept, and
        // either fails the check.
        val characters = s.filterNot { character ->
            CharUtils.isAsciiPrintable(character) || character == '\r' || character == '\n'
        }
        return characters.isEmpty()
    }
}
