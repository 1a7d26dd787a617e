package notifier;

/**
 * Feeds a NotificationView while bound; unbind stops all deliveries.
 */
public interface NotificationPresenter {
  void bind(NotificationView view);

  void unbind();
}
