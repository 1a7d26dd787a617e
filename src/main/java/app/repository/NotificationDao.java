/*
 * Two notification record types. NotificationEntity is saved through a Completable and listed as
 * an Observable. CommonNotificationEntity is streamed as a Flow, found by type and updated with
 * suspend functions, and cleared with a Completable. Both list reads are scoped by a target id and
 * a user id.
 */
package app.repository;

import com.galdanor.eld.repository.entity.notification.CommonNotificationType;
import notification.entity.CommonNotificationEntity;
import notification.entity.NotificationEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import io.reactivex.Completable;
import io.reactivex.Observable;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface NotificationDao {

    Completable saveNotification(NotificationEntity notification);

    Flow<List<CommonNotificationEntity>> observeNotifications(long targetIds, long userId);

    Object deleteNotification(NotificationEntity notification, Continuation<? super Unit> continuation);

    Observable<List<NotificationEntity>> listNotifications(long targetIds, long userId);

    Object updateNotification(CommonNotificationEntity commonNotificationEntity, Continuation<? super Unit> continuation);

    /**
     * Narrows by CommonNotificationType as well as the target and user ids used by the list
     * methods.
     */
    Object findNotification(CommonNotificationType type, long targetIds, long userId, Continuation<? super CommonNotificationEntity> continuation);

    Completable clearNotification(CommonNotificationEntity commonNotificationEntity);
}
