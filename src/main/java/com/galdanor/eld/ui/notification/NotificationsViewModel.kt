/*
 * Loads notifications for NotificationsActivity: on construction it subscribes to
 * NotificationManager's notification stream on the IO scheduler, sorts each emission newest first
 * and posts it to notifications2. In parallel a coroutine asks the manager to sync for the current
 * driver. The Rx subscription is held in a CompositeDisposable that onCleared disposes.
 */
package com.galdanor.eld.ui.notification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.NotificationManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import logging.Logger

class NotificationsViewModel : NotificationHandlerViewModel() {
  private val driverManager: DriverManager
  private val notificationManager: NotificationManager
  private val disposables = CompositeDisposable()
  val notifications2 = MutableLiveData<List<Notification>>()

  init {
    val appComponents: AppComponents = AppComponents.getInstance()
    driverManager = appComponents.driverManager
    notificationManager = appComponents.notificationManager

    // Emissions may arrive off the main thread, which is why postNotifications uses postValue
    // rather than setValue.
    val observable: Observable<List<Notification>> =
      notificationManager
        .notifications
        .subscribeOn(Schedulers.io())
        .map {
          sortNotifications(it)
        }
    disposables.add(
      observable.subscribe(
        { postNotifications(this, it) },
        { logLoadError(it) }
      )
    )

    // A null current driver skips the sync entirely; the view model never reads the sync result
    // itself.
    viewModelScope.launch {
      val driver = driverManager.getCurrentDriverInfo()
      if (driver != null) {
        notificationManager.syncNotifications(driver)
      }
    }
  }

  private fun sortNotifications(notifications: List<Notification>): List<Notification> {
    if (notifications.isEmpty()) {
      return notifications
    }
    // Sorting a copy leaves the list emitted by the manager untouched.
    val result: MutableList<Notification> = ArrayList(notifications)
    result.sortWith(
      Comparator { o1, o2 ->
        compareByTimeDesc(o1, o2)
      }
    )
    return result
  }

  private fun compareByTimeDesc(n1: Notification, n2: Notification): Int {
    // Negating the comparison puts larger timestamps first: for 100 and 200 compareTo is negative,
    // negated to positive, so the 200 item sorts ahead.
    return -n1.timestamp.compareTo(n2.timestamp)
  }

  private fun postNotifications(model: NotificationsViewModel, list: List<Notification>) {
    model.notifications2.postValue(list)
  }

  private fun logLoadError(e: Throwable) {
    Logger.e("NotificationsViewModel", e)
  }

  override fun onCleared() {
    disposables.dispose()
  }
}
