package app.repository;

import app.pridatra.model.PridatraCredentialEntity;
import app.pridatra.model.PridatraProgram2;
import J5.q_2;
import N5.c_2;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

/**
 * Pridatra programs and credentials.
 */
public interface TripDao {

    Object listTrips(c_2<? super List<PridatraProgram2>> continuation);

    /**
     * Emits the credential matching company, user and trip id on each change.
     */
    Flow<PridatraCredentialEntity> observeTrips(long companyId, long userId, long tripId);

    Object findTrip(long companyId, long driverId, long tripId, c_2<? super PridatraCredentialEntity> continuation);

    /**
     * The argument order is user id first, then company id, unlike the other lookups.
     */
    Object deleteTrip(long userId, long companyId, long tripConfigId, c_2<? super q_2> continuation);

    Object saveTrip(PridatraCredentialEntity tripConfig, c_2<? super q_2> continuation);

    Object saveTrips(List<PridatraProgram2> list, c_2<? super q_2> continuation);
}
