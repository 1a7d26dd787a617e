/*
 * Program lists and credential entities, the latter keyed by company, user and a third long id.
 * Suspend functions list, find, save and delete them, and a Flow streams one credential entity to
 * a collector.
 */
package app.repository;

import app.pridatra.model.PridatraCredentialEntity;
import app.pridatra.model.PridatraProgram;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

/**
 * Pridatra programs and credentials.
 */
public interface TripDao {

    Object listTrips(Continuation<? super List<PridatraProgram>> continuation);

    Flow<PridatraCredentialEntity> observeTrips(long companyId, long userId, long tripId);

    Object findTrip(long companyId, long driverId, long tripId, Continuation<? super PridatraCredentialEntity> continuation);

    /**
     * Takes user id first and company id second, the reverse of observeTrips and findTrip; the
     * three longs swap without a compile error.
     */
    Object deleteTrip(long userId, long companyId, long tripConfigId, Continuation<? super Unit> continuation);

    Object saveTrip(PridatraCredentialEntity tripConfig, Continuation<? super Unit> continuation);

    Object saveTrips(List<PridatraProgram> list, Continuation<? super Unit> continuation);
}
