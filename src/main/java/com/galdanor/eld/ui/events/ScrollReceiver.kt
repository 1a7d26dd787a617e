package com.galdanor.eld.ui.events

/**
 * Takes the time a partner list scrolled to; 0 means its top, -1 a row with no time.
 */
interface ScrollReceiver {
    fun scrollTo(time: Long)
}
