/*
 * Declares the server calls for ELD events: sending events in bulk, fetching event prototypes for
 * an edit or an add, assigning an unidentified event to a company, and updating events. Each call
 * takes the caller's AuthSession and may throw NetworkException. The two annotations name the mock
 * class and the real class that implement it.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;
import com.galdanor.serverapi.eld.entities.Event;
import com.galdanor.serverapi.eld.entities.EventList;
import com.galdanor.serverapi.eld.entities.EventPrototypes;
import com.galdanor.serverapi.eld.entities.UpdatedEvents;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.util.List;

@MockApi(EldEventsMockApi.class)
@RealApi(EldEventsRealApi.class)
public interface EldEventsApi {

    List<EventList> sendBulkEvents(AuthSession authSession,
                                   EldEvents.BulkEventsRequest request) throws NetworkException;

    /**
     * The real implementation copies companyId, logId and auditLogId into the request object
     * before sending it, so the caller's object is changed.
     */
    EventPrototypes fetchPrototypeOnEdit(AuthSession authSession,
                                         EldEvents.EventPrototype requests,
                                         Long companyId, Long logId, Long auditLogId) throws NetworkException;

    EventPrototypes fetchPrototypeOnAdd(AuthSession authSession,
                                        EldEvents.EventPrototype requests,
                                        Long companyId, Long logId, Long auditLogId) throws NetworkException;

    /**
     * The Void result carries no data; callers learn of failure only from a thrown
     * NetworkException.
     */
    Void assignUnidentifiedEvent(AuthSession authSession, String uuid, Long companyId,
                                        String comment) throws NetworkException;

    UpdatedEvents updateEvents(AuthSession authSession, List<Event> events) throws NetworkException;
}
