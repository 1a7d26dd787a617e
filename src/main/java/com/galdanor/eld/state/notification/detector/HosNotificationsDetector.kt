/*
 * Watches the current driver's hours-of-service results and turns a pending off-duty deferral into
 * at most one reminder notification. Results from the driver manager's HOS provider pass through a
 * filter that keeps a deferral only while it is unfinished and its deadline is near. They are then
 * reduced to HosNotificationData, deduplicated, mapped to a notification list and exposed as an
 * RxJava Observable. The filter and the notification builder each read Clock.now() and apply the
 * same window test, so a reminder is built only when both checks pass.
 */
package com.galdanor.eld.state.notification.detector

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.galdanor.eld.R
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.notification.DialogNotification
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.NotificationProducer
import com.galdanor.eld.ui.utils.MeasurementFormatter
import hos.cycle3.DashboardResults
import io.reactivex.Observable
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale
import time.Clock

internal class HosNotificationsDetector(
    private val eldState: EldState,
    private val driManager: DriverManager) : NotificationDetector {

    override fun observeNotifications(): Observable<List<Notification>> {
        // flatMapLatest drops the previous result flow whenever the provider emits a new value. A
        // null provider value or a missing resultFlow becomes a single null, which later yields an
        // empty list.
        return driManager.hosResultProvider().observeHosResult().flatMapLatest { hosResultNullable ->
            hosResultNullable?.resultFlow?.let { resultFlow ->
                resultFlow. map { hosResult ->
                    val companyConfig = eldState.company

                    // Only DashboardResults carry deferral data; any other result type maps to
                    // null and so clears the reminder.
                    val timelineRules = if (hosResult is DashboardResults) {
                       val now = Clock.now()

                       // The deferral is reported only once the end of the log day minus the deferred time is within the detection window
                       val deferralTime = hosResult.deferralData.takeIf {
                           // Example: if the log day ends at midnight and 2 h of off time are
                           // required, the deferral is kept from 22:00 minus the detection window
                           // onward. Once the deferral is completed, deferralTime becomes null.
                           !it.isCompleted && now >= TimelineCalculator.computeLogEndMillis(
                               now,
                               TimelineSplitRules(hosResultNullable.driver, eldState.company)
                           ) - it.requiredOffMillis - DetectorTimeouts.defaultWindowMillis
                       }?.requiredOffMillis

                       HosNotificationData(hosResultNullable.driver, deferralTime, companyConfig.terminalTimeZoneId)
                    } else null
                    timelineRules
                }
            } ?: flowOf(null)
        }
            .distinctUntilChanged()
            .map<HosNotificationData?, List<Notification>> { data ->
                mutableListOf<Notification>().apply {
                // Consecutive equal data values were dropped upstream, so this list is rebuilt
                // only when the data changes. Null data or a null deferral time gives an empty
                // list.
                data?.requiredOffWithDeferralTime?.let {
                    val notification = createOffDutyReminderNotification(
                        it.toLong(),
                        TimelineSplitRules(data.driver, eldState.company)
                    )
                    // The window test is repeated with a fresh clock reading; a null result leaves
                    // the list empty.
                    notification ?: return@let
                    add(notification)
                }
            }
        }.asObservable()
    }

    /**
     * Places the deferred moment at the log-day end minus remainingMs and builds a notification
     * whose producer opens a dialog showing that moment. Returns null while now is still earlier
     * than that moment minus the detection window.
     */
    private fun createOffDutyReminderNotification(
        remainingMs: Long,
        timelineSplitRules: TimelineSplitRules
    ): Notification? {
        val now = Clock.now()

        val currentDayEndsAt = TimelineCalculator.computeLogEndMillis(now, timelineSplitRules)
        // Example: a day ending at 24:00 with remainingMs of 3 h gives a deferred moment of 21:00.
        val deferredOffDutyDayEndsAt = currentDayEndsAt - remainingMs

        if (now < deferredOffDutyDayEndsAt - DetectorTimeouts.defaultWindowMillis) return null

        val remainingHoursMinutesString =
            MeasurementFormatter.formatDuration(remainingMs)
        // The message text and the dialog are built later from a Context; the duration string is
        // formatted once and shared by both.
        val notificationBuilder = Notification.NotificationBuilder()
            .setTitleResId(R.string.hos_notification_rules_reminder_title)
            .setMessageSource { context: Context ->
                buildOffDutyReminderText(
                    remainingHoursMinutesString,
                    context
                )
            }
            .setTimestamp(Clock.now())
            .setCategory(
                NotificationProducer(
                    { DialogNotification { context: Context ->
                        buildOffDutyReminderDialog(deferredOffDutyDayEndsAt, timelineSplitRules, remainingHoursMinutesString, context) } },
                    false
                )
            )
        return notificationBuilder.build()
    }

    private fun buildOffDutyReminderText(
        remainingHoursMinutes: String?,
        context: Context
    ): CharSequence {
        return context.getString(
            R.string.hos_notification_rules_message,
            remainingHoursMinutes
        )
    }

    /**
     * The deferred moment is formatted with the resource pattern, US locale, and the time zone of
     * the timeline rules.
     */
    private fun buildOffDutyReminderDialog(
        endTime: Long,
        timelineSplitRules: TimelineSplitRules,
        remainingHoursMinutes: String,
        context: Context
    ): AlertDialog {
        val dateTimeFormatter = DateTimeFormatter.ofPattern(
            context.getString(R.string.hos_notification_rules_dialog_time_format),
            Locale.US
        )
        val endTimeDateTime = Clock.formatDateTime(dateTimeFormatter, endTime, timelineSplitRules.timeZone)

        // Not cancelable, so the dialog closes only through the OK button, which dismisses it.
        return AlertDialog.Builder(context)
            .setTitle(R.string.hos_notification_rules_reminder_title)
            .setMessage(context.getString(
                R.string.hos_notification_rules_dialog_message,
                remainingHoursMinutes,
                endTimeDateTime
            ))
            .setPositiveButton(R.string.ok) { dialogInterface: DialogInterface, i: Int -> dismissDialog(dialogInterface, i) }
            .setCancelable(false)
            .create()
    }

    private fun dismissDialog(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
