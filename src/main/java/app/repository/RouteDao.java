package app.repository;

import app.eld.model.CoDriverSession;
import J5.q_2;
import N5.c_2;

import java.util.List;

/**
 * Co-driver sessions scoped by company and user.
 */
public interface RouteDao {

    /**
     * A route is found by its key plus company, user, eld and chat ids.
     */
    Object findRoute(String key, long companyId, long userId, long eldId, long chatId, c_2<? super CoDriverSession> continuation);

    Object listRoutes(long companyId, long userId, c_2<? super List<CoDriverSession>> continuation);

    Object insertRoute(CoDriverSession coDriverSession, c_2<? super q_2> continuation);

    Object insertRoutes(List<CoDriverSession> list, c_2<? super q_2> continuation);

    Object listByNames(List<String> list, c_2<? super List<CoDriverSession>> continuation);

    Object listByTrip(long eldId, c_2<? super List<CoDriverSession>> continuation);

    Object updateRoute(CoDriverSession coDriverSession, c_2<? super q_2> continuation);

    /**
     * Lists the user's sessions between fromTime and toTime.
     */
    Object listInRange(long companyId, long userId, long fromTime, long toTime, c_2<? super List<CoDriverSession>> continuation);
}
