/*
 * Watches the notification manager and, while a view is bound, shows the first simple notification
 * or hides the notification row. LogsActivity pairs bind and unbind with its resume and pause.
 */
package com.galdanor.eld.ui.log.list;

import logging.Logger;

import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.notification.Notification;
import com.galdanor.eld.state.notification.NotificationManager;
import com.galdanor.eld.state.notification.detector.SimpleNotification;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import notifier.NotificationPresenter;
import notifier.NotificationView;

class NotificationPresenterImpl
  implements NotificationPresenter
{
  private final NotificationManager notificationManager =
      AppComponents.getInstance().getNotificationManager();
  private final CompositeDisposable disposables = new CompositeDisposable();

  private NotificationView view;

  @Override
  public void bind(
    NotificationView view) {
    this.view = view;
    // Delivered on the main thread because the view updates its list adapter directly; errors are
    // only logged.
    disposables.add(
        notificationManager
            .getNotifications()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleNotifications, Logger::logError));
  }

  // Shows the first simple notification, or hides the notification item if there is none.
  private void handleNotifications(List<Notification> notifications) {
    Notification simpleNotification = null;
    for (Notification notification : notifications) {
      if (notification instanceof SimpleNotification) {
        simpleNotification = notification;
        break;
      }
    }
    // A null view means unbind already ran.
    if (view != null) {
      if (simpleNotification != null) {
        view.showNotification(simpleNotification);
      } else {
        view.hideNotification();
      }
    }
  }

  @Override
  public void unbind() {
    view = null;
    // Clearing stops notification delivery and leaves the container usable for the next bind.
    disposables.clear();
  }
}
