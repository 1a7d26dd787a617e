package app.repository;

import app.eld.model.VehicleLogData2;
import J5.q_2;
import N5.c_2;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

/**
 * Log entries, keyed by company id, user id and a string vid.
 */
public interface LogEntryDao {

    Object insert(VehicleLogData2 entry, c_2<? super q_2> continuation);

    /**
     * Resolves to the vids of entries within the range that starts at fromId.
     */
    Object findIdsByRange(long companyId, long userId, long fromId, c_2<? super List<String>> continuation);

    /**
     * Applies the status update only to the listed vids under the given log.
     */
    Object updateStatuses(long companyId, long userId, long logId, List<String> vids, c_2<? super q_2> continuation);

    Flow<VehicleLogData2> observeByKey(long companyId, long userId, String vid);

    Object findByKey(long companyId, long userId, String vid, c_2<? super VehicleLogData2> continuation);

    /**
     * Emits a new list on each change to the entries under logId.
     */
    Flow<List<VehicleLogData2>> observeRange(long companyId, long userId, long logId);

    Object listByParent(long logId, c_2<? super List<VehicleLogData2>> continuation);

    Object deleteAll(List<VehicleLogData2> list, c_2<? super q_2> continuation);

    Object findOne(long companyId, long userId, long logId, String vid, c_2<? super VehicleLogData2> continuation);

    Object listRecent(long companyId, long userId, c_2<? super List<VehicleLogData2>> continuation);

    Flow<VehicleLogData2> observeLatest(long companyId, long userId, String vid);

    /**
     * The three lists are separate filters, one each for log, company and user ids.
     */
    Object listByIds(List<Long> logIds, List<Long> companyIds, List<Long> userIds, c_2<? super List<VehicleLogData2>> continuation);

    Flow<VehicleLogData2> observeCount(long companyId, long userId);

    /**
     * Looks up one entry by vid together with an exact version number.
     */
    Object findVersion(long companyId, long userId, String vid, long version, c_2<? super VehicleLogData2> continuation);
}
