package app.repository;

import app.eld.model.CarConnection;
import J5.q_2;
import N5.c_2;

import java.util.List;

/**
 * Car connections attached to a parent log.
 */
public interface AttachmentDao {

    /**
     * The parent id is a boxed Long, so null can be passed for it.
     */
    Object listByParent(Long logId, c_2<? super List<CarConnection>> continuation);

    Object deleteByParent(Long logId, c_2<? super q_2> continuation);

    Object saveAll(Iterable<CarConnection> carConnections, c_2<? super q_2> continuation);

    /**
     * Moves one connection to another parent log; logId may be null.
     */
    Object updateParent(long id, Long logId, c_2<? super q_2> continuation);
}
