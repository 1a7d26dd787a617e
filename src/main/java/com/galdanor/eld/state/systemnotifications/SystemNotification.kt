/*
 * Describes one system prompt: its title and message, up to two buttons with their ContextActions,
 * a channel, a timeout, stickiness and an in-motion rule, plus a mutable active flag. Callers
 * usually fill a Builder and call build, which copies every setting into a new instance.
 * buildDialog then turns that instance into a ConfirmDialog, resolving text with the same
 * ContextText-over-resource rule as getTitle and getMessage. Button clicks run the button's
 * ContextAction, then the caller's listener, then onDismiss, and cancelling also runs onDismiss.
 */
package com.galdanor.eld.state.systemnotifications

import actions.ContextAction
import actions.ContextText
import logging.Logger
import android.content.Context
import androidx.annotation.CheckResult
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import java.util.Objects
import java.util.UUID

/**
 * A notification created without an explicit id gets a fresh random UUID, so two otherwise
 * identical notifications differ by id.
 */
class SystemNotification(
    val id: String = UUID.randomUUID().toString(),
    val delayMillis: Long = 0L,
    @StringRes val titleRes: Int = -1,
    val titleText: ContextText? = null,
    @StringRes val messageRes: Int = -1,
    val messageText: ContextText? = null,
    @StringRes val negativeRes: Int = -1,
    val negativeCallback: ContextAction? = null,
    @StringRes val positiveRes: Int = -1,
    val positiveCallback: ContextAction? = null,
    val channel: NotificationChannel? = null,
    val timeoutAction: ContextAction? = null,
    val onResult: Completable? = null,
    private val onDismiss: Runnable? = null,
    val timeoutMillis: Long = 0L,
    val isSticky: Boolean = false,
    val inMotionBehavior: InMotionAction = InMotionAction.REMOVE_ON_NOT_STATIONARY,
    private var _isActive: Boolean = false
) {

    /**
     * This is the only state that changes after construction, since every other property is a val.
     */
    val isActive: Boolean
        get() = _isActive

    fun setActive(active: Boolean) {
        this._isActive = active
    }

    @CheckResult
    fun buildDialog(
        context: Context,
        onPositiveClickListener: Consumer<SystemNotification>?,
        onNegativeClickListener: Consumer<SystemNotification>?,
    ): DialogFragment {
        val builder = ConfirmDialog.Builder()
        builder.setMessage(getMessage(context))
        builder.setTitle(getTitle(context))
        // The button is added when either its callback or its label resource is set. With both
        // absent, the dialog has no positive button.
        if (positiveCallback != null || positiveRes != -1) {
            // Clicks run in this order: dismiss the dialog, run positiveCallback with the context
            // captured here, pass this notification to the listener, then run onDismiss. An
            // exception from the listener is logged with the id and swallowed, so onDismiss still
            // runs.
            builder.setPositiveButtonTitleId(positiveRes) { dialog, _ ->
                dialog.dismiss()
                positiveCallback?.perform(context)
                onPositiveClickListener?.let {
                    try {
                        it.accept(this)
                    } catch (ex: Exception) {
                        Logger.error("Prompt", id, ex)
                    }
                }
                onDismiss?.run()
            }
        }
        // Mirrors the positive branch for the negative button, with the same order and the same
        // exception handling.
        if (negativeCallback != null || negativeRes != -1) {
            builder.setNegativeButtonTitleId(negativeRes) { dialog, _ ->
                dialog.dismiss()
                negativeCallback?.perform(context)
                onNegativeClickListener?.let {
                    try {
                        it.accept(this)
                    } catch (ex: Exception) {
                        Logger.error("Prompt", id, ex)
                    }
                }
                onDismiss?.run()
            }
        }
        builder.setCancelable(false)
        // The cancel path runs only onDismiss, and neither button callback nor listener is
        // invoked.
        builder.setCancelListener {
            onDismiss?.run()
        }
        return builder.build()
    }

    fun getMessage(context: Context): CharSequence? {
        return resolveText(context, messageText, messageRes)
    }

    fun getTitle(context: Context): CharSequence? {
        return resolveText(context, titleText, titleRes)
    }

    /**
     * ContextText takes priority over the resource id, and -1 means no resource. For example, with
     * titleText null and titleRes set, the string resource is returned. With both unset the result
     * is null, which buildDialog passes straight to setTitle.
     */
    private fun resolveText(context: Context, contextText: ContextText?, @StringRes resource: Int): CharSequence? {
        return when {
            contextText != null -> contextText.resolve(context)
            resource != -1 -> context.getString(resource)
            else -> null
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(
            super.hashCode(),
            id,
            negativeRes,
            positiveRes,
            negativeCallback,
            channel,
            timeoutAction,
            onResult,
            timeoutMillis,
            isSticky,
            inMotionBehavior,
            _isActive
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as SystemNotification
        return negativeRes == other.negativeRes &&
                positiveRes == other.positiveRes &&
                id == other.id &&
                negativeCallback == other.negativeCallback &&
                channel == other.channel &&
                timeoutMillis == other.timeoutMillis &&
                isSticky == other.isSticky &&
                inMotionBehavior == other.inMotionBehavior &&
                _isActive == other._isActive &&
                timeoutAction == other.timeoutAction &&
                onResult == other.onResult
    }

    /**
     * Accumulates settings in mutable fields whose defaults match the constructor's, so leaving a
     * field unset gives the same value as omitting that constructor argument. The builder's own id
     * is a random UUID chosen when the builder is created.
     */
    class Builder(
        private var id: String = UUID.randomUUID().toString()
    ) {
        private var delayMillis: Long = 0L
        @StringRes
        private var titleRes: Int = -1
        private var titleText: ContextText? = null
        @StringRes
        private var messageRes: Int = -1
        private var messageText: ContextText? = null
        @StringRes
        private var negativeRes: Int = -1
        private var negativeCallback: ContextAction? = null
        @StringRes
        private var positiveRes: Int = -1
        private var positiveCallback: ContextAction? = null
        private var channel: NotificationChannel? = null
        private var timeoutAction: ContextAction? = null
        private var timeoutMillis: Long = 0L
        private var onResult: Completable? = null
        private var onDismiss: Runnable? = null
        private var isSticky: Boolean = false
        private var inMotionBehavior: InMotionAction = InMotionAction.REMOVE_ON_NOT_STATIONARY
        /**
         * Lets code that holds only the builder read back the callbacks set so far.
         */
        fun getPositiveCallback(): ContextAction? {
            return positiveCallback
        }

        fun getNegativeCallback(): ContextAction? {
            return negativeCallback
        }

        fun setId(id: String): Builder {
            this.id = id
            return this
        }

        /**
         * The Completable is only stored and compared in equals; nothing in this class subscribes
         * to it.
         */
        fun setOnResult(onResult: Completable?): Builder {
            this.onResult = onResult
            return this
        }

        fun setMessageText(messageText: ContextText?): Builder {
            this.messageText = messageText
            return this
        }

        fun setMessageRes(@StringRes messageRes: Int): Builder {
            this.messageRes = messageRes
            return this
        }

        fun setTitleText(titleText: ContextText?): Builder {
            this.titleText = titleText
            return this
        }

        fun setTitleRes(@StringRes titleRes: Int): Builder {
            this.titleRes = titleRes
            return this
        }

        fun setNegativeCallback(negativeCallback: ContextAction?): Builder {
            this.negativeCallback = negativeCallback
            return this
        }

        fun setNegativeRes(@StringRes negativeRes: Int): Builder {
            this.negativeRes = negativeRes
            return this
        }

        /**
         * Persistence is stored as isSticky on the built notification.
         */
        fun setPersistent(persistent: Boolean): Builder {
            this.isSticky = persistent
            return this
        }

        fun setPositiveCallback(positiveCallback: ContextAction?): Builder {
            this.positiveCallback = positiveCallback
            return this
        }

        fun setOnDismiss(onDismiss: Runnable?): Builder {
            this.onDismiss = onDismiss
            return this
        }

        fun setPositiveRes(@StringRes positiveRes: Int): Builder {
            this.positiveRes = positiveRes
            return this
        }

        /**
         * Sets both the duration and the action in one call, so a later call replaces both. The
         * default is 0 ms with no action.
         */
        fun setTimeout(timeoutMillis: Long, timeoutAction: ContextAction?): Builder {
            this.timeoutMillis = timeoutMillis
            this.timeoutAction = timeoutAction
            return this
        }

        fun setChannel(channel: NotificationChannel?): Builder {
            this.channel = channel
            return this
        }

        fun setInMotionBehavior(allowedInMotion: InMotionAction): Builder {
            this.inMotionBehavior = allowedInMotion
            return this
        }

        /**
         * Each call creates a new notification from the current fields, so repeated builds share
         * the same id. _isActive is not passed, so every built notification starts inactive.
         */
        fun build(): SystemNotification {
            return SystemNotification(
                id = id,
                delayMillis = delayMillis,
                titleRes = titleRes,
                titleText = titleText,
                messageRes = messageRes,
                messageText = messageText,
                positiveRes = positiveRes,
                positiveCallback = positiveCallback,
                negativeRes = negativeRes,
                negativeCallback = negativeCallback,
                channel = channel,
                timeoutAction = timeoutAction,
                onResult = onResult,
                onDismiss = onDismiss,
                timeoutMillis = timeoutMillis,
                isSticky = isSticky,
                inMotionBehavior = inMotionBehavior
            )
        }

    }

    /**
     * An empty companion object, which gives SystemNotification.Companion as a target for
     * extension functions.
     */
    companion object
}
