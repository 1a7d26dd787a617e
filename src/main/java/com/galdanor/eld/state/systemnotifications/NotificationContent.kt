/*
 * Holds the text, button and channel data for one notification and resolves its title and message
 * against a Context on demand. Each text comes either from a ContextText or from a string
 * resource, with -1 marking an unset resource.
 */
package com.galdanor.eld.state.systemnotifications

import actions.ContextAction
import actions.ContextText
import android.content.Context
import androidx.annotation.StringRes
import java.util.Objects

class NotificationContent(
    val id: String,
    private val delayMillis: Long = 0L,
    @StringRes private val titleRes: Int = -1,
    private var titleText: ContextText? = null,
    @StringRes private val messageRes: Int = -1,
    private var messageText: ContextText? = null,
    @StringRes val negativeRes: Int = -1,
    val negativeCallback: ContextAction? = null,
    @StringRes val positiveRes: Int = -1,
    val positiveCallback: ContextAction? = null,
    val channel: NotificationChannel? = null,
) {

    fun getMessage(context: Context): CharSequence? {
        return resolveText(context, messageText, messageRes)
    }

    fun getTitle(context: Context): CharSequence? {
        return resolveText(context, titleText, titleRes)
    }

    /**
     * A ContextText wins over a resource. For example, with messageText set and messageRes also
     * set, the ContextText is resolved and the resource is ignored. With neither set, the result
     * is null rather than an empty string.
     */
    private fun resolveText(context: Context, contextText: ContextText?, @StringRes resource: Int): CharSequence? {
        return when {
            contextText != null -> contextText.resolve(context)
            resource != -1 -> context.getString(resource)
            else -> null
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), id, negativeRes, positiveRes, negativeCallback, channel)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as NotificationContent
        return negativeRes == other.negativeRes &&
                positiveRes == other.positiveRes &&
                id == other.id &&
                negativeCallback == other.negativeCallback &&
                channel == other.channel
    }
}
