/*
 * Log2 status records and Document2 entries per company and driver, often with a timestamp as the
 * third key. Reads come as Observables, a Maybe for one record, a Flow, or suspend functions, and
 * saveStatus hands the saved Log2 back through its continuation. Writes cover deletes by list or
 * key, flag and note updates, a Long-to-Long map save, a LogMappedEntity update and an EventDraft
 * save.
 */
package app.repository;

import app.eld.model.Document2;
import app.eld.model.EventDraft;
import app.eld.model.Log2;
import app.eld.model.LogMappedEntity;
import com.galdanor.common.utils.OptionalValue;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import kotlinx.coroutines.flow.Flow;

import java.util.List;
import java.util.Map;

public interface StatusDao {

    Observable<List<Document2>> listStatuses(long companyId, long driverId, long timestamp);

    Object deleteStatuses(List<Document2> list, Continuation<? super Unit> continuation);

    Object saveStatus(Log2 status, Continuation<? super Log2> continuation);

    Object findStatuses(long companyId, long driverId, long timestamp, Continuation<? super List<Document2>> continuation);

    Observable<List<Log2>> observeStatuses(long companyId, long driverId);

    Observable<List<Log2>> observeStatusesByTrip(long logId, long driverId, long timestamp);

    Object updateStatusRecord(LogMappedEntity logMappedEntity, Continuation<? super Unit> continuation);

    /**
     * Takes a Map from Long to Long, so each key can carry only one value by the time it arrives
     * here.
     */
    Object saveStatusMap(Map<Long, Long> map, Continuation<? super Unit> continuation);

    Maybe<Document2> findStatusById(long id);

    Observable<List<Log2>> listStatusesByRange(long companyId, long driverId, long timestamp);

    /**
     * The last two timestamps are boxed Longs, so either may be null. The boolean comes last, and
     * the three leading longs can be swapped without a compile error.
     */
    Object updateStatusFlags(long driverId, long logId, long timestamp, Long timestamp2, Long timestamp3, boolean customTime, Continuation<? super Unit> continuation);

    Maybe<Log2> observeStatus(long userId, long notificationId, long customTime);

    Flow<List<Log2>> streamStatuses(long companyId, long driverId, long timestamp);

    Observable<List<Log2>> listStatusesByDriver(long companyId, long driverId);

    Completable clearStatuses(long index);

    Object listStatusHistory(long userId, Continuation<? super List<Log2>> continuation);

    Completable updateStatusNote(long companyId, String notificationId);

    /**
     * Three long keys come first, then a single boolean value.
     */
    Object setStatusFlag(long companyId, long notificationId, long customTime, boolean userId, Continuation<? super Unit> continuation);

    Object findStatusesByIds(long driverId, List<Long> list, Continuation<? super List<Log2>> continuation);

    Maybe<Log2> observeStatusRecord(long driverId, long userId, long logId);

    /**
     * Same three keys as observeStatusRecord, but returns an Observable of OptionalValue rather
     * than a Maybe.
     */
    Observable<OptionalValue<Log2>> observeStatusBatch(long driverId, long userId, long logId);

    Object deleteStatusRecord(long userId, long notificationId, long customTime, Continuation<? super Unit> continuation);

    Object listStatusRecords(long driverId, long eventType, Continuation<? super List<Log2>> continuation);

    /**
     * Takes three long ids followed by a list of Long values for the batch.
     */
    Object updateStatusBatch(long companyId, long logId, long logMapId, List<Long> list, Continuation<? super Unit> continuation);

    Object saveStatusEvent(EventDraft eventDraft, Continuation<? super Unit> continuation);

    Object findStatusRecord(long companyId, long driverId, long timestamp, Continuation<? super Log2> continuation);
}
