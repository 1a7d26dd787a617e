package app.repository;

import app.eld.model.Document2;
import app.eld.model.EventDraft;
import app.eld.model.Log2;
import app.eld.model.LogMappedEntity;
import com.galdanor.common.utils.OptionalValue;
import J5.q_2;
import N5.c_2;
import k5.a_2;
import k5.i_2;
import k5.n_2;
import kotlinx.coroutines.flow.Flow;

import java.util.List;
import java.util.Map;

/**
 * Logs, documents and status records for drivers.
 */
public interface StatusDao {

    n_2<List<Document2>> listStatuses(long companyId, long driverId, long timestamp);

    Object deleteStatuses(List<Document2> list, c_2<? super q_2> continuation);

    /**
     * Resolves to the stored Log2.
     */
    Object saveStatus(Log2 status, c_2<? super Log2> continuation);

    Object findStatuses(long companyId, long driverId, long timestamp, c_2<? super List<Document2>> continuation);

    n_2<List<Log2>> observeStatuses(long companyId, long driverId);

    n_2<List<Log2>> observeStatusesByTrip(long logId, long driverId, long timestamp);

    Object updateStatusRecord(LogMappedEntity logMappedEntity, c_2<? super q_2> continuation);

    /**
     * Stores each pair in the map of long ids.
     */
    Object saveStatusMap(Map<Long, Long> map, c_2<? super q_2> continuation);

    i_2<Document2> findStatusById(long id);

    n_2<List<Log2>> listStatusesByRange(long companyId, long driverId, long timestamp);

    /**
     * The two Long timestamps may be null; customTime is a flag stored with them.
     */
    Object updateStatusFlags(long driverId, long logId, long timestamp, Long timestamp2, Long timestamp3, boolean customTime, c_2<? super q_2> continuation);

    i_2<Log2> observeStatus(long userId, long notificationId, long customTime);

    Flow<List<Log2>> streamStatuses(long companyId, long driverId, long timestamp);

    n_2<List<Log2>> listStatusesByDriver(long companyId, long driverId);

    a_2 clearStatuses(long index);

    Object listStatusHistory(long userId, c_2<? super List<Log2>> continuation);

    a_2 updateStatusNote(long companyId, String notificationId);

    /**
     * The boolean argument is named userId but carries the flag value.
     */
    Object setStatusFlag(long companyId, long notificationId, long customTime, boolean userId, c_2<? super q_2> continuation);

    Object findStatusesByIds(long driverId, List<Long> list, c_2<? super List<Log2>> continuation);

    i_2<Log2> observeStatusRecord(long driverId, long userId, long logId);

    n_2<OptionalValue<Log2>> observeStatusBatch(long driverId, long userId, long logId);

    Object deleteStatusRecord(long userId, long notificationId, long customTime, c_2<? super q_2> continuation);

    Object listStatusRecords(long driverId, long eventType, c_2<? super List<Log2>> continuation);

    /**
     * Updates the records whose ids are in the list under the given log and log-map ids.
     */
    Object updateStatusBatch(long companyId, long logId, long logMapId, List<Long> list, c_2<? super q_2> continuation);

    Object saveStatusEvent(EventDraft eventDraft, c_2<? super q_2> continuation);

    Object findStatusRecord(long companyId, long driverId, long timestamp, c_2<? super Log2> continuation);
}
