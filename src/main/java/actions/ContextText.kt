package actions

import android.content.Context

/**
 * Text that is worked out only when a Context is at hand, e.g. a prompt's title built from
 * resources and live values.
 */
fun interface ContextText {
    fun resolve(context: Context): CharSequence?
}
