/*
 * VehicleLogData entries scoped by company and user id, further keyed by a log id or a String vid.
 * Suspend functions insert, delete a list, update statuses for a list of vids, and fetch by key,
 * by log, by ids or by version. Flows stream one entry for a vid, the entries of a log, or one
 * entry per company and user.
 */
package app.repository;

import app.eld.model.VehicleLogData;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface LogEntryDao {

    Object insert(VehicleLogData entry, Continuation<? super Unit> continuation);

    Object findIdsByRange(long companyId, long userId, long fromId, Continuation<? super List<String>> continuation);

    Object updateStatuses(long companyId, long userId, long logId, List<String> vids, Continuation<? super Unit> continuation);

    Flow<VehicleLogData> observeByKey(long companyId, long userId, String vid);

    Object findByKey(long companyId, long userId, String vid, Continuation<? super VehicleLogData> continuation);

    Flow<List<VehicleLogData>> observeRange(long companyId, long userId, long logId);

    Object listByParent(long logId, Continuation<? super List<VehicleLogData>> continuation);

    Object deleteAll(List<VehicleLogData> list, Continuation<? super Unit> continuation);

    Object findOne(long companyId, long userId, long logId, String vid, Continuation<? super VehicleLogData> continuation);

    Object listRecent(long companyId, long userId, Continuation<? super List<VehicleLogData>> continuation);

    Flow<VehicleLogData> observeLatest(long companyId, long userId, String vid);

    /**
     * Takes log, company and user ids as three separate Long lists rather than one combined key.
     */
    Object listByIds(List<Long> logIds, List<Long> companyIds, List<Long> userIds, Continuation<? super List<VehicleLogData>> continuation);

    Flow<VehicleLogData> observeCount(long companyId, long userId);

    /**
     * Adds a long version to the company, user and vid key that findByKey uses.
     */
    Object findVersion(long companyId, long userId, String vid, long version, Continuation<? super VehicleLogData> continuation);
}
