package app.repository;

import notification.entity.BypassRequestNotificationEntity;
import J5.q_2;
import N5.c_2;
import k5.a_2;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

/**
 * Bypass request notification entities.
 */
public interface ConfigDao {

    Flow<List<BypassRequestNotificationEntity>> observeConfigs(long companyId, long userId);

    /**
     * Deletes the notifications whose ids are in the list.
     */
    Object deleteConfigs(List<Long> list, c_2<? super q_2> continuation);

    a_2 observeConfig(long conversationId);

    Object saveConfig(BypassRequestNotificationEntity notificationEntity, c_2<? super q_2> continuation);
}
