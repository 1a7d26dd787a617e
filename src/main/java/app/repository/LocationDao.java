package app.repository;

import app.eld.model.DriverEldBatch;
import J5.q_2;
import N5.c_2;

import java.util.List;

/**
 * Location batches for drivers.
 */
public interface LocationDao {

    /**
     * ids and locations are passed as two separate lists.
     */
    Object saveLocations(List<Long> ids, List<DriverEldBatch> locations, c_2<? super q_2> continuation);

    Object findLocation(long id, c_2<? super DriverEldBatch> continuation);
}
