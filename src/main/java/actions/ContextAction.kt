package actions

import android.content.Context

/**
 * Something to run with a Context at hand: a notification's or prompt's button, a problem's fix.
 */
fun interface ContextAction {
    fun perform(context: Context)
}
