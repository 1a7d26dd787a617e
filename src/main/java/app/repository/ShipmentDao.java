package app.repository;

import app.eld.model.ConnectionSession;
import J5.q_2;
import N5.c_2;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

/**
 * Connection sessions scoped by company and user.
 */
public interface ShipmentDao {

    Object findShipments(long companyId, long userId, long noteId, long reminderId, c_2<? super List<ConnectionSession>> continuation);

    Object listShipments(long companyId, long userId, c_2<? super List<ConnectionSession>> continuation);

    Object listByDriver(long userId, c_2<? super List<ConnectionSession>> continuation);

    Object listByNames(List<String> names, c_2<? super List<ConnectionSession>> continuation);

    /**
     * Emits the sessions between ts and to each time the data changes.
     */
    Flow<List<ConnectionSession>> observeShipments(long companyId, long userId, long ts, long to);

    Flow<ConnectionSession> observeShipment(long companyId, long userId);

    Object updateShipment(ConnectionSession connectionContext, c_2<? super q_2> continuation);

    Object saveShipments(List<ConnectionSession> list, c_2<? super q_2> continuation);

    /**
     * Here the company id is passed as a String, not a long.
     */
    Object findShipment(String shipmentKey, long eventId, long userId, String companyId, long recordTime, c_2<? super ConnectionSession> continuation);

    Object insertShipment(ConnectionSession shipmentEntity, c_2<? super q_2> continuation);
}
