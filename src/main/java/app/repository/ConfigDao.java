/*
 * BypassRequestNotificationEntity rows per company and user: a Flow lists them, one suspend call
 * saves a single entity, another deletes by a list of Long values, and observeConfig returns a
 * Completable for one id.
 */
package app.repository;

import notification.entity.BypassRequestNotificationEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import io.reactivex.Completable;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface ConfigDao {

    Flow<List<BypassRequestNotificationEntity>> observeConfigs(long companyId, long userId);

    Object deleteConfigs(List<Long> list, Continuation<? super Unit> continuation);

    Completable observeConfig(long conversationId);

    Object saveConfig(BypassRequestNotificationEntity notificationEntity, Continuation<? super Unit> continuation);
}
