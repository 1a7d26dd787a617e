/*
 * Watches the driver state and produces one notification when the current driver's operating-zone
 * cycle rule is a USA or Canada rule that the company is not flagged as operating in, and an empty
 * list otherwise. Driver states flow from Rx into a coroutine Flow, are deduplicated, mapped to a
 * notification list and turned back into an Observable. Tapping the notification with a context
 * opens a dialog built from the chosen message resource.
 */
package com.galdanor.eld.state.notification.detector

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.galdanor.eld.R
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.NotificationText
import com.galdanor.eld.state.notification.SimpleNotificationProducer
import time.Clock
import database.EldCertChecker
import io.reactivex.Observable
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.asObservable

internal class OperatingZoneNotSupportedDetector(
    private val eldState: EldState,
    private val driverManager: DriverManager
) : NotificationDetector {

    override fun detect(): Observable<List<Notification>> {
        // The company is read from eldState on each emission, so a company change alone does not
        // re-run the check until the driver state changes.
        return driverManager.observeDriverState()
            .asFlow()
            .distinctUntilChanged()
            .map { driverState ->
                val company = eldState.company
                // A null driver gives a null message. The USA check runs first, so a zone id
                // matching both checks gets the USA message.
                val message = driverState.driver?.run {
                    when {
                        EldCertChecker.isUsaCycleRule(info.operatingZone.id.toInt()) && !company.operatingInUsa -> {
                            R.string.req_notification_message_usa
                        }
                        EldCertChecker.isCanadaCycleRule(info.operatingZone.id.toInt()) && !company.operatingInCanada -> {
                            R.string.req_notification_message_canada
                        }
                        else -> null
                    }
                }
                // Every distinct state yields a list, empty when nothing is unsupported.
                if (message != null) {
                    listOf(
                        Notification.NotificationBuilder()
                            .setTitleResId(R.string.req)
                            .setMessageSource(TitleProvider)
                            .setTimestamp(Clock.now())
                            .setCategory(SimpleNotificationProducer { _, context ->
                                showNotSupportedDialog(context, message)
                            })
                            .build()
                    )
                } else {
                    emptyList()
                }
            }
            .asObservable()
    }

    /**
     * The chosen message is inserted as the format argument of req_not_support_message; the dialog
     * cannot be cancelled, so only OK closes it.
     */
    private fun showNotSupportedDialog(context: Context, @StringRes messageId: Int) {
        AlertDialog.Builder(context)
            .setTitle(R.string.req)
            .setMessage(context.getString(R.string.req_not_support_message, context.getString(messageId)))
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .show()
    }

    /**
     * The title text is fetched from resources only when a context resolves it.
     */
    private object TitleProvider : NotificationText {
        override fun resolve(context: Context): CharSequence = context.getString(R.string.req_notification_title)
    }
}
