/*
 * ConnectionSession records by company and user. Suspend functions find, list, insert, save and
 * update them. Two Flows stream either one session for a company and user or the sessions between
 * two long bounds.
 */
package app.repository;

import app.eld.model.ConnectionSession;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface ShipmentDao {

    Object findShipments(long companyId, long userId, long noteId, long reminderId, Continuation<? super List<ConnectionSession>> continuation);

    Object listShipments(long companyId, long userId, Continuation<? super List<ConnectionSession>> continuation);

    Object listByDriver(long userId, Continuation<? super List<ConnectionSession>> continuation);

    Object listByNames(List<String> names, Continuation<? super List<ConnectionSession>> continuation);

    Flow<List<ConnectionSession>> observeShipments(long companyId, long userId, long ts, long to);

    Flow<ConnectionSession> observeShipment(long companyId, long userId);

    Object updateShipment(ConnectionSession connectionContext, Continuation<? super Unit> continuation);

    Object saveShipments(List<ConnectionSession> list, Continuation<? super Unit> continuation);

    /**
     * Unlike the other methods here, companyId is a String and the long parameters are event id,
     * user id and record time, so a long company id has to be turned into a String before this
     * call.
     */
    Object findShipment(String shipmentKey, long eventId, long userId, String companyId, long recordTime, Continuation<? super ConnectionSession> continuation);

    Object insertShipment(ConnectionSession shipmentEntity, Continuation<? super Unit> continuation);
}
