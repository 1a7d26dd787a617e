/*
 * Two suspend functions over DriverEldBatch: save locations together with a separate list of Long
 * ids, and find one by id.
 */
package app.repository;

import app.eld.model.DriverEldBatch;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface LocationDao {

    Object saveLocations(List<Long> ids, List<DriverEldBatch> locations, Continuation<? super Unit> continuation);

    Object findLocation(long id, Continuation<? super DriverEldBatch> continuation);
}
