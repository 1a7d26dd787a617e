/*
 * Sends ELD event requests to the server through one EldApi helper per instance. Each method
 * checks its required arguments with Preconditions. It then fills a RequestParams with the HTTP
 * method, a path from buildPath and the session. Finally it calls executeWithBody with a body
 * object and the class the response is read into. Private nested classes give the shape of the
 * request and response bodies.
 */
package com.galdanor.serverapi.eld;

import androidx.annotation.Keep;

import com.galdanor.http.Request;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.eld.entities.Event;
import com.galdanor.serverapi.eld.entities.EventList;
import com.galdanor.serverapi.eld.entities.EventPrototypes;
import com.galdanor.serverapi.eld.entities.UpdatedEvents;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.util.List;

import util.Preconditions;

public final class EldEventsRealApi implements EldEventsApi {

    /**
     * This helper builds the paths and runs the requests for all five methods.
     */
    private final EldApi api = new EldApi();

    @Override
    public List<EventList> sendBulkEvents(AuthSession authSession,
                                          EldEvents.BulkEventsRequest request) throws NetworkException {
        Preconditions.checkNotNull("Argument 'request' cannot be null", authSession);

        RequestParams params = new RequestParams();
        params.method = Request.Method.POST;
        params.path = api.buildPath("/events/bulk");
        params.authSession = authSession;

        // The response is read as a wrapper and its items list is returned. A null wrapper gives
        // null, and a wrapper whose items were never set also gives null.
        EventLists eventLists = api.executeWithBody(params, EventLists.class, request);
        return eventLists != null ? eventLists.getItems() : null;
    }

    @Override
    public EventPrototypes fetchPrototypeOnEdit(AuthSession authSession,
                                                EldEvents.EventPrototype requests,
                                                Long companyId, Long logId, Long auditLogId) throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
        // An edit needs the request's startUuid; a null requests object fails here with a
        // NullPointerException on the field access.
        Preconditions.checkNotNull("Argument 'uuid' cannot be null for edit", requests.startUuid);

        RequestParams params = new RequestParams();
        params.method = Request.Method.POST;
        params.path = api.buildPath("/events/prototype/onedit");
        params.authSession = authSession;
        // logId goes into changeVersion and auditLogId into logWebId; for example logId 7 and
        // auditLogId 9 send changeVersion 7 and logWebId 9.
        requests.changeVersion = logId;
        requests.companyId = companyId;
        requests.logWebId = auditLogId;

        return api.executeWithBody(params, EventPrototypes.class, requests);
    }

    @Override
    public EventPrototypes fetchPrototypeOnAdd(AuthSession authSession,
                                               EldEvents.EventPrototype requests,
                                               Long companyId, Long logId, Long auditLogId) throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);

        RequestParams params = new RequestParams();
        params.method = Request.Method.POST;
        // Same as the edit call apart from the endpoint, and there is no startUuid check.
        params.path = api.buildPath("/events/prototype/onadd");
        params.authSession = authSession;
        requests.changeVersion = logId;
        requests.companyId = companyId;
        requests.logWebId = auditLogId;

        return api.executeWithBody(params, EventPrototypes.class, requests);
    }

    @Override
    public Void assignUnidentifiedEvent(AuthSession authSession, String uuid, Long companyId,
                                               String comment) throws NetworkException {
        // All four arguments are required here, while the other methods check only the session.
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);
        Preconditions.checkNotNull("Argument 'eventUuid' cannot be null", uuid);
        Preconditions.checkNotNull("Argument 'companyId' cannot be null", companyId);
        Preconditions.checkNotNull("Argument 'comment' cannot be null", comment);

        RequestParams params = new RequestParams();
        params.path = api.buildPath("/logs/unidentified/assign");
        params.method = Request.Method.POST;
        params.authSession = authSession;

        // The event uuid goes into the body's uuid field, next to the company id and comment.
        AssignBody body = new AssignBody(uuid, companyId, comment);

        // The parsed response is discarded; success means only that no NetworkException was
        // thrown.
        api.executeWithBody(params, AssignBody.class, body);
        return null;
    }

    @Override
    public UpdatedEvents updateEvents(AuthSession authSession, List<Event> event) throws NetworkException {
        Preconditions.checkNotNull("Argument 'authSession' cannot be null", authSession);

        RequestParams params = new RequestParams();
        // Updates use PUT on /events, unlike the POST calls above.
        params.method = Request.Method.PUT;
        params.path = api.buildPath("/events");
        params.authSession = authSession;
        // Wrapping the list puts it in a field named events instead of sending a bare list.
        EventListRequest request = new EventListRequest(event);
        return api.executeWithBody(params, UpdatedEvents.class, request);
    }

    /**
     * A non-static inner class, so each instance also holds a reference to the enclosing
     * EldEventsRealApi.
     */
    private class AssignBody {
        private final String uuid;
        private final Long companyId;
        private final String comment;

        public AssignBody(String eventUuid, Long companyId, String comment) {
            this.uuid = eventUuid;
            this.companyId = companyId;
            this.comment = comment;
        }
    }

    /**
     * Nothing in this code assigns items, so it holds only what response parsing fills in.
     */
    private static class EventLists {
        private List<EventList> items;

        public List<EventList> getItems() {
            return items;
        }
    }

    private static class EventListRequest {
        @Keep
        private List<Event> events;

        private EventListRequest(List<Event> events) {
            this.events = events;
        }
    }
}
