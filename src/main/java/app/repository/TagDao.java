/*
 * DriverBase records: bulk save of any DriverBase subtype, a single save that returns a Long
 * through its continuation, updates of IftaDriverInfo rows, delete by a nullable id, and a read of
 * DriverDetails2 per company capped by an int limit.
 */
package app.repository;

import ifta.model.DriverBase;
import ifta.model.DriverDetails2;
import ifta.model.IftaDriverInfo;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface TagDao {

    Completable saveTags(List<? extends DriverBase> tags);

    Completable deleteTags(Long id);

    Object saveTag(DriverBase tag, Continuation<? super Long> continuation);

    Object updateTags(List<IftaDriverInfo> tags, Continuation<? super Unit> continuation);

    Single<List<DriverDetails2>> observeTags(long companyId, int limit);
}
