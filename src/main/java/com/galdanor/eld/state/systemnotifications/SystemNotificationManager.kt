/*
 * Keeps the app's in-app prompts and mirrors some of them as Android system notifications with
 * positive, negative and swipe-away actions. Each prompt is held in a PromptWrapper2 with its
 * timeout subscription and a paused flag. Every change replaces the wrapper list and publishes
 * only the unpaused prompts through promptsFlow and promptsStream. Prompts sent while motion
 * status is not stationary start paused unless marked DO_NOT_CLOSE, and resumePrompts clears that
 * flag. Posted notifications are tracked by id in memory and in a persisted id set, and
 * PromptActionReceiver routes notification taps back into this manager.
 */
package com.galdanor.eld.state.systemnotifications

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.SparseArray
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.util.forEach
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents as AppContainer
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.serverapi.JsonUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.await
import logging.Logger
import app.prefs.PreferenceStore
import time.Clock
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class SystemNotificationManager(
    private val context: Context,
    internal val eldState: EldState,
    applicationLifecycleManager: ApplicationLifecycleManager,
    private val secureStorage: PreferenceStore
) {
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val builderFactory = NotificationBuilderFactory(context)

    /**
     * Written only by updatePromptsFlow, so it never contains a paused prompt.
     */
    internal val promptsFlow = MutableStateFlow<List<SystemNotification>>(mutableListOf())
    /**
     * Holds every wrapper, paused or not. The list reference is replaced as a whole, and callers
     * copy it with toMutableList before adding or removing entries.
     */
    private var promptWrappers: List<PromptWrapper2> = listOf()

    /**
     * Maps a posted notification id to its content, for this process only. SparseArray keeps its
     * keys in ascending order, and showNotification relies on that to pick the next id.
     */
    internal val activeNotifications = SparseArray<NotificationContent>()

    private val scopeDefault = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * When true, the motion status is treated as stationary.
     */
    internal val inMotionOverrideFlow = MutableStateFlow(false)

    /**
     * Ids of posted notifications that have not been cancelled, restored from preferences so they
     * survive a restart. Any failure while reading or parsing is logged and gives an empty set.
     */
    private var storedNotificationIds = try {
        CopyOnWriteArraySet(
            JsonUtils.parseList(
                secureStorage.get(KEY_STORED_NOTIFICATIONS),
                Int::class.java
            )
        )
    } catch (t: Throwable) {
        Logger.error(TAG, t)
        CopyOnWriteArraySet<Int>()
    }

    init {
        // Nothing is collected until the pending completable from eldState finishes, so motion and
        // lifecycle changes before that point are not observed here.
        scopeDefault.launch {
            eldState.awaitPendingCompletable().await()

            // combine emits when either side changes, so toggling the override re-emits the
            // current motion status. The override value itself is ignored here because
            // applyInMotionOverride reads the flow directly.
            val motionStatusFlow = eldState
                .observeMotionStatus()
                .asFlow()
                .combine(inMotionOverrideFlow) { motionStatus, _ ->
                    applyInMotionOverride(motionStatus)
                }
            SystemNotificationManagerInvokeSuspendInlinedMapClosure1x1(
                motionStatusFlow,
                this@SystemNotificationManager
            ).launchIn(this)

            // transformLatest cancels the previous transformation whenever a new lifecycle state
            // arrives.
            val promptsToShowFlow = applicationLifecycleManager.stateStream.asFlow()
                .transformLatest<ApplicationLifecycleManager.State, List<SystemNotification>>(
                    SystemNotificationManagerInvokeSuspendInlinedFlatMapLatestClosure1x1(this@SystemNotificationManager)
                )
            SystemNotificationManagerInvokeSuspendInlinedMapClosure1x2(
                promptsToShowFlow,
                this@SystemNotificationManager
            ).launchIn(this)
        }
    }

    /**
     * Collecting a StateFlow always yields its current value first, so each new subscriber gets
     * the current prompt list at once.
     */
    val promptsStream: Observable<List<SystemNotification>>
        get() {
            return promptsFlow.asObservable()
        }

    internal val currentPromptWrappers: List<PromptWrapper2>
        get() = promptWrappers

    fun dismissPrompt(prompt: SystemNotification) {
        Logger.debug(TAG, "Remove prompt ${prompt.id}")

        val notificationsToRemove = mutableListOf<Int>()
        // Ids are gathered first and cancelled afterwards, so activeNotifications is not changed
        // while it is being iterated.
        activeNotifications.forEach { id, content ->
            if (content.id == prompt.id) {
                notificationsToRemove.add(id)
            }
        }

        cancelNotificationIds(notificationsToRemove)

        val localPrompts = currentPromptWrappers.toMutableList()
        localPrompts.find { it.prompt.id == prompt.id }
            ?.let {
                // Disposing stops a pending timeout so it cannot fire dismissPrompt again. If no
                // wrapper matches, the notifications are still cancelled but the list is not
                // republished.
                it.resetDisposable.dispose()
                localPrompts.remove(it)
                updatePromptsFlow(localPrompts)
            }
    }

    /**
     * Disposes the timeouts of all wrappers whose id is listed and republishes even when nothing
     * matched. Unlike dismissPrompt, it leaves any system notifications in place.
     */
    fun removePrompts(vararg promptIds: String) {
        val localPrompts = currentPromptWrappers.toMutableList()
        localPrompts.removeAll { wrapper ->
            val result = promptIds.contains(wrapper.prompt.id)
            if (result) {
                Logger.debug(TAG, "Remove prompt ${wrapper.prompt.id}")
                wrapper.resetDisposable.dispose()
            }
            result
        }

        updatePromptsFlow(localPrompts)
    }

    fun sendPrompt(prompt: SystemNotification) {
        val localPrompts = promptWrappers.toMutableList()
        val existingPrompt = localPrompts.find { it.prompt.id == prompt.id }

        // A second prompt with an id already in the list is ignored, including its timeout.
        if (existingPrompt == null) {
            val motionStatus = applyInMotionOverride(eldState.motionStatus)
            // Example: IN_MOTION with a behavior other than DO_NOT_CLOSE gives paused = true, so
            // the prompt is stored but not published. With the override on, the status maps to
            // STATIONARY and the prompt is never paused.
            val paused = when (motionStatus) {
                EldState.MotionStatus.STATIONARY -> {
                    false
                }

                EldState.MotionStatus.NOT_STATIONARY -> {
                    prompt.inMotionBehavior != InMotionAction.DO_NOT_CLOSE
                }

                EldState.MotionStatus.IN_MOTION -> {
                    prompt.inMotionBehavior != InMotionAction.DO_NOT_CLOSE
                }
            }
            Logger.debug(TAG, "send prompt ${prompt.id}. paused = $paused")

            // The timeout is scheduled at send time, even for a prompt that starts paused.
            localPrompts.add(
                PromptWrapper2(
                    prompt,
                    scheduleReset(context, prompt),
                    paused
                )
            )
            updatePromptsFlow(localPrompts)
        } else {
            Logger.debug(TAG, "Prompt ${prompt.id} already exist")
        }
    }

    fun setInMotionOverride(enabled: Boolean) {
        inMotionOverrideFlow.value = enabled
    }

    internal fun applyInMotionOverride(motionStatus: EldState.MotionStatus): EldState.MotionStatus {
        // While the override is on, every status maps to STATIONARY.
        return if (inMotionOverrideFlow.value) {
            EldState.MotionStatus.STATIONARY
        } else {
            motionStatus
        }
    }

    internal fun resumePrompts() {
        val localPrompts = currentPromptWrappers.toMutableList()
        // Mutates the shared wrapper objects in place, then republishes so the released prompts
        // appear in promptsFlow.
        localPrompts.forEach { wrapper ->
            if (wrapper.paused) {
                Logger.debug(TAG, "Unpause prompt ${wrapper.prompt.id}")
                wrapper.paused = false
            }
        }
        updatePromptsFlow(localPrompts)
    }

    fun showNotification(notification: NotificationContent) {
        val channel = notification.channel
        // Both early returns record nothing, so no id is used up.
        if (channel == null) {
            Logger.warn(TAG, "Can't show notification '${notification.id}' (no channel)")
            return
        }
        if (!notificationManager.areNotificationsEnabled()) {
            Logger.info(TAG, "Can't show notification '${notification.id}' (no permissions)")
            return
        }

        // Example: with active ids 2000 and 2001 the next id is 2002, and with none active it is
        // 2000. A gap left by a cancelled lower id is not reused.
        val notificationId =
            if (activeNotifications.size() != 0) activeNotifications.keyAt(activeNotifications.size() - 1) + 1
            else SYSTEM_NOTIFICATION_ID

        // The tap opens the app's launch activity. Using notificationId as the request code keeps
        // each notification's PendingIntent separate.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_ONE_SHOT or
                    PendingIntent.FLAG_CANCEL_CURRENT or
                    PendingIntent.FLAG_IMMUTABLE
        )
        // Sent when the user swipes the notification away. The receiver then cancels only the
        // notification and keeps the prompt.
        val hideIntent = PromptActionReceiver.createActionIntent(
            context,
            notificationId,
            PROMPT_HIDE_ACTION
        )

        val title = notification.getTitle(context)
        val message = notification.getMessage(context)
        val builder = builderFactory
            .create(channel)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(message)
            )
            .setSmallIcon(R.drawable.ic_notification_galdanor_icon)
            .setColor(ContextCompat.getColor(context, R.color.galdanorBlue))
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setDeleteIntent(hideIntent)
            .setAutoCancel(true)

        // A value of -1 means no button. The negative action is added before the positive one.
        if (notification.negativeRes != -1) {
            val action = PromptActionReceiver.createActionIntent(
                context,
                notificationId,
                PROMPT_NEGATIVE_ACTION
            )
            builder.addAction(
                0,
                context.getString(notification.negativeRes),
                action
            )
        }

        if (notification.positiveRes != -1) {
            val action = PromptActionReceiver.createActionIntent(
                context,
                notificationId,
                PROMPT_POSITIVE_ACTION
            )
            builder.addAction(
                0,
                context.getString(notification.positiveRes),
                action
            )
        }

        // The notification is recorded before it is posted, so the receiver can find its content
        // once an action arrives. The id is persisted so cancelAll in a later process can still
        // cancel it.
        activeNotifications.append(notificationId, notification)
        storedNotificationIds.add(notificationId)
        persistStoredIds()

        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * The parameter is a list, not a predicate. Wrappers are matched with contains, which for
     * PromptWrapper2 compares by identity.
     */
    internal fun pausePromptsInList(predicate: List<PromptWrapper2>) {
        val localPrompts = currentPromptWrappers.toMutableList()
        localPrompts.forEach { wrapper ->
            if (predicate.contains(wrapper)) {
                Logger.debug(TAG, "Pause prompt ${wrapper.prompt.id}")
                wrapper.paused = true
            }
        }
        updatePromptsFlow(localPrompts)
    }

    fun cancelAll() {
        // Covers ids restored from preferences as well as those posted in this process. Prompts
        // are left untouched.
        cancelNotificationIds(storedNotificationIds.toList())
    }

    private fun persistStoredIds() {
        // Called after every add or remove, so the stored set stays equal to the in-memory one.
        secureStorage.put(KEY_STORED_NOTIFICATIONS, JsonUtils.toJson(storedNotificationIds))
    }

    /**
     * Keeps the full list, including paused wrappers, for internal use and publishes only the
     * unpaused prompts.
     */
    private fun updatePromptsFlow(prompts: List<PromptWrapper2>) {
        promptWrappers = prompts
        promptsFlow.value = prompts
            .filter { !it.paused }
            .map { it.prompt }
    }

    private fun showFromPrompt(prompt: SystemNotification) {
        // The prompt's id is kept as the content id, which dismissPrompt and dismissNotification
        // use to link the notification back to the prompt.
        showNotification(
            NotificationContent(
                prompt.id,
                prompt.delayMillis,
                prompt.titleRes,
                prompt.titleText,
                prompt.messageRes,
                prompt.messageText,
                prompt.negativeRes,
                prompt.negativeCallback,
                prompt.positiveRes,
                prompt.positiveCallback,
                prompt.channel
            )
        )
    }

    internal fun showPrompts(prompts: List<SystemNotification>) {
        // Cancel notifications already shown for known prompts before showing them again
        cancelStaleNotifications()

        // Only prompts flagged isSticky get a system notification.
        prompts
            .filter { it.isSticky }
            .forEach {
                showFromPrompt(it)
            }
    }

    private fun cancelStaleNotifications() {
        val notificationsToCancel = mutableListOf<Int>()
        // Paused wrappers count too, since currentPromptWrappers includes them. Notifications
        // whose content id matches no wrapper are kept.
        activeNotifications.forEach { id, content ->
            if (currentPromptWrappers.any { it.prompt.id == content.id }) {
                notificationsToCancel.add(id)
            }
        }

        cancelNotificationIds(notificationsToCancel)
    }

    internal fun dismissNotification(notificationId: Int) {
        // Cancels this one notification. If a wrapper has the same prompt id, dismissPrompt then
        // removes it along with any other notifications for that prompt.
        val notification = activeNotifications[notificationId]
        cancelNotificationId(notificationId)
        currentPromptWrappers.find { it.prompt.id == notification.id }
            ?.let {
                dismissPrompt(it.prompt)
            }
    }

    private fun cancelNotificationIds(notificationIds: List<Int>) {
        notificationIds.forEach { id ->
            cancelNotificationId(id)
        }
    }

    internal fun cancelNotificationId(id: Int) {
        // The system notification, the in-memory entry and the persisted id are removed in turn.
        // An id that is not tracked leaves both collections unchanged.
        notificationManager.cancel(id)
        activeNotifications.delete(id)
        storedNotificationIds.remove(id)
        persistStoredIds()
    }

    private fun scheduleReset(context: Context, prompt: SystemNotification): Disposable {
        // Zero means no timeout. An already-disposed Disposable is returned, so later dispose
        // calls do nothing.
        if (prompt.timeoutMillis == 0L) {
            return Disposables.disposed()
        }
        // timeoutMillis is treated as an absolute time. Example: timeout 10000 at Clock.now() 4000
        // gives a 6000 ms timer.
        val delay = prompt.timeoutMillis - Clock.now()
        // A deadline that has already passed completes at once, but observeOn still delivers it
        // later on the main thread rather than inside sendPrompt.
        val completable = if (delay <= 0)
            Completable.complete()
        else
            Completable.timer(delay, TimeUnit.MILLISECONDS)

        return completable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The timeout action runs before the prompt and its notifications are removed.
                    prompt.timeoutAction?.perform(context)
                    dismissPrompt(prompt)
                },
                { throwable -> Logger.exception(TAG, throwable) })
    }

    class PromptActionReceiver : BroadcastReceiver() {
        /**
         * The manager is fetched from the app container on the first broadcast, not when the
         * receiver is created.
         */
        private val managerLazy = lazy { AppContainer.getInstance().systemNotificationManager }

        private val manager: SystemNotificationManager
            get() = managerLazy.value

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // A missing extra gives -1, which showNotification never assigns. The lookup also
            // fails for notifications posted by an earlier process, since activeNotifications
            // lives only in memory.
            val notificationId = intent.getIntExtra(PROMPT_ACTION_EXTRA, -1)
            val activeNotification = manager.activeNotifications[notificationId]
            if (activeNotification == null) {
                return
            }

            if (action != null) {
                // Any other action is ignored.
                when (action) {
                    PROMPT_POSITIVE_ACTION -> {
                        activeNotification.positiveCallback?.perform(context)
                        manager.dismissNotification(notificationId)
                    }

                    PROMPT_NEGATIVE_ACTION -> {
                        activeNotification.negativeCallback?.perform(context)
                        manager.dismissNotification(notificationId)
                    }

                    PROMPT_HIDE_ACTION -> {
                        // Only the notification is removed. The prompt stays in the list.
                        manager.cancelNotificationId(notificationId)
                    }
                }
            }
        }

        companion object {
            fun createActionIntent(
                context: Context,
                notificationId: Int,
                action: String
            ): PendingIntent {
                val intent = Intent(context, PromptActionReceiver::class.java)
                intent.action = action
                intent.putExtra(PROMPT_ACTION_EXTRA, notificationId)

                // The request code and action together keep each notification's button intents
                // distinct. CANCEL_CURRENT replaces any earlier intent with the same pair, and
                // ONE_SHOT allows each intent to be sent once.
                return PendingIntent.getBroadcast(
                    context, notificationId, intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
    }

    /**
     * paused is changed in place by pausePromptsInList and resumePrompts. As a plain class, it
     * compares by identity.
     */
    internal class PromptWrapper2(
        val prompt: SystemNotification,
        val resetDisposable: Disposable,
        var paused: Boolean
    )

    companion object {
        private const val TAG = "SystemNotificationManager"
        private const val KEY_STORED_NOTIFICATIONS = "KEY_STORED_NOTIFICATIONS"
        /**
         * The first id handed out when no notification is active.
         */
        private const val SYSTEM_NOTIFICATION_ID = 2000
        private const val PROMPT_ACTION_EXTRA = "PROMPT_ACTION_EXTRA"
        private const val PROMPT_HIDE_ACTION = "com.galdanor.eld.notification.PROMPT_HIDE_ACTION"
        private const val PROMPT_NEGATIVE_ACTION = "com.galdanor.eld.notification.PROMPT_NEGATIVE_ACTION"
        private const val PROMPT_POSITIVE_ACTION = "com.galdanor.eld.notification.PROMPT_POSITIVE_ACTION"
    }
}
