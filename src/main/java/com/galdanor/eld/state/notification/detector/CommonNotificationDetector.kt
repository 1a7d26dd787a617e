/*
 * Turns the stored common notifications for the current driver and company into UI notification
 * items, each opening a dialog whose button deletes the stored record. The DAO stream is
 * de-duplicated, and each entity's type picks a set of string resources and text resolvers. A
 * Notification is then built from that set for each entity. Texts are resolved against a Context
 * only when shown, so the PC notification's time is formatted at display time in the company's
 * terminal time zone. Deletion runs on the IO scheduler, and failures are only logged.
 */
package com.galdanor.eld.state.notification.detector

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.galdanor.eld.R
import com.galdanor.eld.repository.entity.notification.CommonNotificationType
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.notification.DialogNotificationProducer
import com.galdanor.eld.state.notification.Notification
import database.AppDatabase
import notification.entity.CommonNotificationEntity
import io.reactivex.Observable
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable
import logging.Logger
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.state.notification.NotificationText
import time.Clock

/**
 * The driver must carry a company id, or observeNotifications fails at once.
 */
class CommonNotificationDetector(
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
    private val driver: DriverInCompanyWithInfo
) : NotificationDetector {

    override fun observeNotifications(): Observable<List<Notification>> {
        val companyId = driver.companyId
        // Without a company id the query cannot be scoped, so the stream errors immediately and
        // the database is never touched.
        if (companyId == null) {
            val cause = IllegalArgumentException("Company id cannot be null")
            return Observable.error(cause)
        }
        // distinctUntilChanged drops an emission equal to the previous list, so identical lists do
        // not rebuild notifications and dialogs.
        return dataStorage.notificationDao().observeNotifications(driver.infoId, companyId).distinctUntilChanged()
            .map { items ->
                items.mapNotNull { item ->
                    val d = when (item.type) {
                        // The when is used as an expression, so it must cover every
                        // CommonNotificationType. A new type will not compile until a branch is
                        // added here.
                        CommonNotificationType.DISABLE_YM -> {
                            NotificationData(
                                titleId = R.string.notification_disable_ym_title,
                                message = DisableYmMessageText,
                                dialogTitleId = R.string.notification_disable_ym_title_dialog,
                                dialogMessageId = DisableYmDialogText,
                                buttonId = R.string.common_dismiss
                            )
                        }
                        CommonNotificationType.DISABLE_PC -> {
                            NotificationData(
                                titleId = R.string.notification_disable_pc_title,
                                message = object : NotificationText {
                                    // This runs on every resolve, not when the list is mapped, so
                                    // a later change to the company's time zone shows up without a
                                    // new emission.
                                    override fun resolve(context: Context): CharSequence {
                                        val template = context.getString(R.string.time_format)
                                        val formatter = Clock.createFormatter(template)
                                        // The entity's timestamp is rendered in the company's
                                        // terminal zone, not the device zone. The same instant can
                                        // therefore read differently from the device clock.
                                        val offset = eldState.company.terminalTimeZoneId
                                        val dateTime = Clock.format(
                                            formatter, item.dateTime, offset
                                        )
                                        // The formatted time is the template's only argument.
                                        return context.getString(R.string.notification_disable_pc_message_template, dateTime)
                                    }
                                },
                                dialogTitleId = R.string.notification_disable_pc_title_dialog,
                                dialogMessageId = DisablePcDialogText,
                                buttonId = R.string.common_dismiss
                            )
                        }
                        // This is the only type whose button uses the OK label instead of dismiss.
                        CommonNotificationType.MISSING_REQUIRED_DATA_ELEMENTS -> {
                            NotificationData(
                                titleId = R.string.notification_missing_data_title,
                                message = MissingDataMessageText,
                                dialogTitleId = R.string.notification_missing_data_title_dialog,
                                dialogMessageId = MissingDataDialogText,
                                buttonId = R.string.common_ok
                            )
                        }
                        // This type reuses one title resource for the list and the dialog. It is
                        // also the only one setting maxLine, here 3.
                        CommonNotificationType.PRIDATRA_VEHICLE_SUBSCRIPTION -> {
                            NotificationData(
                                titleId = R.string.notification_pridatra_title,
                                message = PridatraMessageText,
                                dialogTitleId = R.string.notification_pridatra_title,
                                dialogMessageId = PridatraDialogText,
                                buttonId = R.string.common_dismiss,
                                maxLine = 3
                            )
                        }
                    }
                    // The timestamp comes from the entity. setCode receives maxLine, which is null
                    // for every type except the subscription one.
                    Notification.Builder()
                        .setTitleResId(d.titleId)
                        .setMessageSource(d.message)
                        .setTimestamp(item.dateTime)
                        .setCode(d.maxLine)
                        .setCategory(DialogNotificationProducer { ctx ->
                            AlertDialog.Builder(ctx)
                                .setTitle(d.dialogTitleId)
                                .setMessage(d.dialogMessageId.resolve(ctx))
                                .setPositiveButton(d.buttonId) { dialog, _ ->
                                    dialog.dismiss()
                                    // Only the positive button deletes the record. Cancelling by
                                    // back press or an outside tap just closes the dialog, so the
                                    // notification stays and reappears.
                                    clearNotification(item)
                                }
                                .setCancelable(true)
                                .create()
                        }).build()
                }
            }
            .asObservable()
    }

    /**
     * The Disposable is not kept, so the delete cannot be cancelled and runs to completion on an
     * IO thread. An error is logged and otherwise swallowed. Success needs no handling because the
     * observed DAO stream emits the shorter list.
     */
    private fun clearNotification(entity: CommonNotificationEntity) {
        dataStorage.notificationDao().clearNotification(entity)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ }, { Logger.logError(it) })
    }

    /**
     * Holds one type's display settings. The message and dialog texts are resolvers, so a branch
     * can use a fixed string or compute text from the Context.
     */
    private data class NotificationData(
        val titleId: Int,
        val message: NotificationText,
        val dialogTitleId: Int,
        val dialogMessageId: NotificationText,
        val buttonId: Int,
        val maxLine: Int? = null
    )

    /**
     * These resolvers hold no state, so a single object per text suffices and the branches share
     * instances.
     */
    private object DisableYmMessageText : NotificationText {
        override fun resolve(context: Context): CharSequence {
            return context.getString(R.string.notification_disable_ym_message_template)
        }
    }

    private object DisableYmDialogText : NotificationText {
        override fun resolve(context: Context): CharSequence {
            return context.getString(R.string.notification_disable_ym_title_dialog_text)
        }
    }

    private object DisablePcDialogText : NotificationText {
        override fun resolve(context: Context): CharSequence {
            return context.getString(R.string.notification_disable_pc_dialog_template)
        }
    }

    private object MissingDataMessageText : NotificationText {
        override fun resolve(context: Context): CharSequence {
            return context.getString(R.string.notification_missing_data_message)
        }
    }

    private object MissingDataDialogText : NotificationText {
        override fun resolve(context: Context): CharSequence {
            return context.getString(R.string.notification_missing_data_dialog_message)
        }
    }

    /**
     * The list text fills the template with a space, keeping it compact for a few lines.
     */
    private object PridatraMessageText : NotificationText {
        override fun resolve(context: Context): CharSequence {
            return context.getString(R.string.notification_pridatra_message_template, " ")
        }
    }

    /**
     * The dialog uses the same template but inserts a blank line, so the dialog splits the text
     * into paragraphs.
     */
    private object PridatraDialogText : NotificationText {
        override fun resolve(context: Context): CharSequence {
            return context.getString(R.string.notification_pridatra_message_template, "\n\n")
        }
    }
}
