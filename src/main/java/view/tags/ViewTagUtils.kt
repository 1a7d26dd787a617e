/*
 * Keeps an EventEntry on each view under a tag key and cancels it for one view's whole subtree or
 * a group's direct children. Also stores a separate boolean flag tag.
 */
package view.tags

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children

private val tagKey = TagIds.entryTag

private val flagTagKey = TagIds.flagTag

fun View.cancelAll() {
    allViews.forEach { view -> view.getOrCreateTag().cancel() }
}

fun ViewGroup.cancelChildren() {
    children.forEach {
        it.getOrCreateTag().cancel()
    }
}

/**
 * Creates and stores an entry on views that have none, so cancelling also attaches entries.
 */
private fun View.getOrCreateTag() =
    getTag(tagKey) as EventEntry?
        ?: EventEntry().also { setTag(tagKey, it) }

fun View.setFlagTag(value: Boolean) = setTag(flagTagKey, value)
