/*
 * CarConnection records grouped under a nullable boxed parent log id, reached only through Kotlin
 * suspend functions: list or delete everything under one parent, save many, or give one record by
 * id a new parent.
 */
package app.repository;

import app.eld.model.CarConnection;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface AttachmentDao {

    Object listByParent(Long logId, Continuation<? super List<CarConnection>> continuation);

    Object deleteByParent(Long logId, Continuation<? super Unit> continuation);

    Object saveAll(Iterable<CarConnection> carConnections, Continuation<? super Unit> continuation);

    Object updateParent(long id, Long logId, Continuation<? super Unit> continuation);
}
