/*
 * Turns a driver's stored bypass request records into notifications with dialogs.
 * observeNotifications watches the config rows for the driver's info id and company, keeps the
 * unread ones, and builds one notification per row. The title and message depend on whether the
 * request was accepted. The message is built from a Context only when needed, by one provider
 * object that both the notification text and the dialog factory use. Pressing OK in the dialog
 * dismisses it and passes the same entity back to the detector's clearNotification.
 */
package com.galdanor.eld.state.notification.detector

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.galdanor.eld.R
import database.AppDatabase
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.state.notification.DialogNotificationProducer
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.NotificationText
import notification.entity.BypassRequestNotificationEntity
import logging.Logger
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable

class BypassRequestNotificationsDetector(
  private val dataStorage: AppDatabase,
  private val driver: DriverInCompanyWithInfo
) : NotificationDetector {

  override fun observeNotifications(): Observable<List<Notification>> {
    val companyId = driver.companyId
    // Without a company id nothing can be queried, so subscribers get an IllegalArgumentException
    // through Observable.error instead of an empty stream.
    if (companyId != null) {
      // The DAO returns a coroutine Flow, which asObservable turns into an RxJava Observable. Each
      // list the database emits is filtered and mapped again in full.
      return dataStorage.configDao().observeConfigs(driver.infoId, companyId)
        .map { list -> list.filter { !it.isRead }
          .map {
            val isAccepted = it.isAccepted
            val titleRes = if (isAccepted) R.string.notification_title_correction_accepted
            else R.string.notification_title_correction_declined
            // The notification message and the dialog share this one provider instance, so both
            // show the same text.
            val stringsProvider = BypassMessageProvider(isAccepted, it)
            Notification.NotificationBuilder()
              .setTitleResId(titleRes)
              .setMessageSource(FunctionCharSequenceAdapter(stringsProvider))
              .setCode(3)
              .setTimestamp(it.dateTime)
              .setCategory(DialogNotificationProducer(
                BypassDialogFactory(titleRes, stringsProvider, this, it)))
              .build()
          }
        }
        .asObservable()
    }
    return Observable.error(IllegalArgumentException("Company id cannot be null"))
  }

  private fun clearNotification(entity: BypassRequestNotificationEntity) {
    // The subscription runs on the IO scheduler and errors are logged. The returned Disposable is
    // not kept.
    dataStorage.configDao().observeConfig(entity.id)
      .subscribeOn(Schedulers.io())
      .subscribe(
        { onClearComplete() },
        { error -> Logger.logError(error) })
  }

  private fun onClearComplete() {
    // Nothing to do once the request has been cleared
  }

  private class BypassMessageProvider(private val isAccepted: Boolean,
                                      private val entity: BypassRequestNotificationEntity):
    (Context) -> String {
    override fun invoke(ctx: Context): String {
      return if (isAccepted) {
        // Both branches pass the company name and VIN as format arguments; only the string
        // resource differs.
        ctx.getString(R.string.notification_message_correction_accepted,
          entity.companyName, entity.vin)
      } else {
        ctx.getString(R.string.notification_message_correction_declined,
          entity.companyName, entity.vin)
      }
    }
  }

  private class FunctionCharSequenceAdapter(private val function: (Context) -> String): NotificationText {
    override fun resolve(context: Context): CharSequence {
      return function(context)
    }


    override fun equals(other: Any?): Boolean {
      // Equality depends on the wrapped function. BypassMessageProvider does not override equals,
      // so two adapters are equal only when they hold the same provider instance.
      return other is FunctionCharSequenceAdapter && other.function == function
    }

    override fun hashCode(): Int {
      return function.hashCode()
    }

  }

  private class BypassDialogFactory(
          private val titleResId: Int,
          private val messageProvider: (Context) -> String,
          private val detector: BypassRequestNotificationsDetector,
          private val entity: BypassRequestNotificationEntity): (Context) -> AlertDialog {
    override fun invoke(context: Context): AlertDialog {
      return AlertDialog.Builder(context)
        .setTitle(titleResId)
        .setMessage(messageProvider(context))
        .setPositiveButton(R.string.action_ok, DialogDismissListener(detector, entity))
        .setCancelable(true)
        .create()
    }

    private class DialogDismissListener(
      private val detector: BypassRequestNotificationsDetector,
      private val entity: BypassRequestNotificationEntity): DialogInterface.OnClickListener {
      override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        // The detector and entity were captured when the factory was built, so the callback clears
        // the entity that this dialog showed.
        detector.clearNotification(entity)
      }

    }

  }

}
