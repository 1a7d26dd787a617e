/*
 * CoDriverSession records scoped by company and user, reached only through suspend functions:
 * insert one or many, update one, and list by names, by an eld id, by a time window or in full.
 */
package app.repository;

import app.eld.model.CoDriverSession;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface RouteDao {

    /**
     * A single lookup needs a String key plus company, user, eld and chat ids in this order; the
     * four longs can be swapped without a compile error.
     */
    Object findRoute(String key, long companyId, long userId, long eldId, long chatId, Continuation<? super CoDriverSession> continuation);

    Object listRoutes(long companyId, long userId, Continuation<? super List<CoDriverSession>> continuation);

    Object insertRoute(CoDriverSession coDriverSession, Continuation<? super Unit> continuation);

    Object insertRoutes(List<CoDriverSession> list, Continuation<? super Unit> continuation);

    Object listByNames(List<String> list, Continuation<? super List<CoDriverSession>> continuation);

    Object listByTrip(long eldId, Continuation<? super List<CoDriverSession>> continuation);

    Object updateRoute(CoDriverSession coDriverSession, Continuation<? super Unit> continuation);

    Object listInRange(long companyId, long userId, long fromTime, long toTime, Continuation<? super List<CoDriverSession>> continuation);
}
