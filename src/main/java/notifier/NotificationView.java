package notifier;

import com.galdanor.eld.state.notification.Notification;

/**
 * A screen that shows the one notification a NotificationPresenter hands it at the top of its list.
 */
public interface NotificationView {
  void showNotification(Notification notification);

  void hideNotification();

  void setPresenter(NotificationPresenter presenter);
}
