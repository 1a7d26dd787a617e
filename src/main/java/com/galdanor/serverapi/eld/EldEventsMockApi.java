/*
 * Implements EldEventsApi without any network access. Every method ignores its arguments and
 * returns null, and none of them declares NetworkException.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.serverapi.eld.entities.Event;
import com.galdanor.serverapi.eld.entities.EventList;
import com.galdanor.serverapi.eld.entities.EventPrototypes;
import com.galdanor.serverapi.eld.entities.UpdatedEvents;
import com.galdanor.serverapi.entities.auth.AuthSession;

import java.util.List;

public final class EldEventsMockApi implements EldEventsApi {
    /**
     * Returns null, so callers must already cope with the null list that the real implementation
     * also returns when no response wrapper comes back.
     */
    @Override
    public List<EventList> sendBulkEvents(AuthSession authSession,
                                          EldEvents.BulkEventsRequest request) {
        return null;
    }

    @Override
    public EventPrototypes fetchPrototypeOnEdit(AuthSession authSession,
                                                EldEvents.EventPrototype requests,
                                                Long companyId, Long logId, Long auditLogId) {
        return null;
    }

    /**
     * Unlike the real class, nothing is copied into the request object here.
     */
    @Override
    public EventPrototypes fetchPrototypeOnAdd(AuthSession authSession,
                                               EldEvents.EventPrototype requests,
                                               Long companyId, Long auditLogId, Long logId) {
        return null;
    }

    /**
     * Returns null, which is also the only value the real implementation ever returns from this
     * call.
     */
    @Override
    public Void assignUnidentifiedEvent(AuthSession authSession, String uuid, Long companyId,
                                               String comment) {
        return null;
    }

    /**
     * Null here means the caller gets no UpdatedEvents object at all, not an empty one.
     */
    @Override
    public UpdatedEvents updateEvents(AuthSession authSession, List<Event> event) {
        return null;
    }
}
