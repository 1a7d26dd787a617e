/*
 * validate returns null for valid text, or a Context-receiver lambda that builds the error
 * message. allowsEmpty defaults to true.
 */
package com.galdanor.eld.ui.common.utils

import android.content.Context

interface Validator {
        fun validate(text: String): (Context.() -> String)?
        fun allowsEmpty(): Boolean = true
}
