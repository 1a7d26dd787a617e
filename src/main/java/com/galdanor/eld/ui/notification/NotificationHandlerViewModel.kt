/*
 * Runs a notification producer in the view model's scope and posts its result to notifications,
 * turning the loading state on and off around persistent producers. The finally block clears
 * loading even on failure. Any error other than cancellation is logged and swallowed, so that call
 * posts nothing.
 */
package com.galdanor.eld.ui.notification

import androidx.lifecycle.viewModelScope
import com.galdanor.eld.state.notification.BaseNotification
import com.galdanor.eld.state.notification.NotificationProducer
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import logging.Logger

open class NotificationHandlerViewModel : BaseViewModel() {
  val notifications = SingleLiveEvent<BaseNotification>()

  fun processingNotification(notificationProducer: NotificationProducer) {
    viewModelScope.launch {
      if (notificationProducer.persistent) {
        setLoading(true)
      }

      try {
        notifications.value = notificationProducer.getNotificationAction(viewModelScope)
      } catch (ex: Throwable) {
        // Cancellation is rethrown so the coroutine ends as cancelled instead of being logged as
        // an error.
        if (ex is CancellationException) {
          throw ex
        }
        Logger.e(TAG, "processingNotification error", ex)
      } finally {
        if (notificationProducer.persistent) {
          setLoading(false)
        }
      }
    }
  }

  override fun onCleared() {
  }

  companion object {
    private const val TAG = "NotificationHandlerViewModel"
  }
}
