package app.repository;

import com.galdanor.eld.repository.entity.notification.CommonNotificationType;
import notification.entity.CommonNotificationEntity;
import notification.entity.NotificationEntity;
import J5.q_2;
import N5.c_2;
import k5.a_2;
import k5.n_2;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

/**
 * Notifications per target and user.
 */
public interface NotificationDao {

    Object saveNotification(NotificationEntity notification, c_2<? super q_2> continuation);

    Flow<List<CommonNotificationEntity>> observeNotifications(long targetIds, long userId);

    a_2 deleteNotification(NotificationEntity notification);

    n_2<List<NotificationEntity>> listNotifications(long targetIds, long userId);

    Object updateNotification(CommonNotificationEntity commonNotificationEntity, c_2<? super q_2> continuation);

    /**
     * Finds the user's notification of the given type for the target.
     */
    Object findNotification(CommonNotificationType type, long targetIds, long userId, c_2<? super CommonNotificationEntity> continuation);

    a_2 clearNotification(CommonNotificationEntity commonNotificationEntity);
}
