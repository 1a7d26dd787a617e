/*
 * Event2 records and their display projections: EventForDisplay, EventForHos, MalfunctionEvent,
 * EventWithTypeCode, DbCleanEvent and DotInspectionCanadianEventForDisplay. Most calls are scoped
 * by company, driver and log id. One lookup often comes in two or three styles: a Kotlin suspend
 * function for a one-shot read or write, an RxJava Maybe or Observable, and a Flow to collect.
 * Malfunction and diagnostic queries add the EventMalfunctionDiagnosticCode and
 * EventMalfunctionDiagnosticDescription pair. Others filter by EventType, by a String key, or by a
 * window between two long times.
 */
package app.repository;

import app.eld.model.Event2;
import app.eventmodel.DbCleanEvent;
import app.eventmodel.EventForDisplay;
import app.eventmodel.EventForHos;
import app.eventmodel.EventWithTypeCode;
import app.eventmodel.MalfunctionEvent;
import app.eventmodel.DotInspectionCanadianEventForDisplay;
import com.galdanor.common.utils.OptionalValue;
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode;
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription;
import com.galdanor.eld.repository.EventType;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface EventDao2 {

    /**
     * Every key and bound here is a long except the int limit, so swapping company, driver,
     * fromDateTime or toDateTime still compiles; the window runs from fromDateTime to toDateTime.
     */
    Object findEvents(long companyId, long driverId, int limit, long fromDateTime, long toDateTime, Continuation<? super List<Event2>> continuation);

    Observable<OptionalValue<Event2>> observeSyncState();

    /**
     * Takes the EventType filter as an explicit array; observeEventTypesList offers the same
     * filter as varargs, where a call with no types passes an empty array.
     */
    Observable<List<EventForDisplay>> observeEventTypes(long companyId, long driverId, long logId, EventType[] types);

    Flow<List<Event2>> observeEvents(Long logId);

    Object deleteEvents(Iterable<Event2> events, Continuation<? super Unit> continuation);

    Object saveEvents(List<Event2> eventList, Continuation<? super Unit> continuation);

    Maybe<Event2> observeEvent(long companyId, long driverId, long logId);

    Observable<List<MalfunctionEvent>> observeDiagnostics(long companyId, Long driver, long logId);

    Object findEvent(long companyId, long driverId, long logId, Continuation<? super Event2> continuation);

    Object listEventKeys(long companyId, long driverId, long logId, long eventId, Continuation<? super List<String>> continuation);

    /**
     * After the company id this takes a boxed Long, which may be null, and then an EventType, in
     * that order.
     */
    Observable<OptionalValue<Event2>> observeTypedEvents(long companyId, Long eventType, EventType driverId);

    Object deleteByKey(String eventKey, Continuation<? super Unit> continuation);

    /**
     * Narrows by both a diagnostic code and a description; findMalfunction and
     * observeMalfunctionById take the same pair as a suspend call and as a Maybe.
     */
    Observable<OptionalValue<EventWithTypeCode>> observeMalfunctions(long companyId, Long driverId, EventMalfunctionDiagnosticCode eventType, EventMalfunctionDiagnosticDescription code, long logId);

    Observable<List<Event2>> listEventsByFilter(String filterText, Long driverId, long logId, EventType type, int limit);

    Object listDiagnostics(long companyId, long driverId, Continuation<? super List<DbCleanEvent>> continuation);

    Observable<List<Event2>> observeAllEvents();

    Object findMalfunction(Long companyId, Long driverId, EventMalfunctionDiagnosticCode eventType, EventMalfunctionDiagnosticDescription code, long logId, Continuation<? super EventWithTypeCode> continuation);


    Object deleteEvent(long logId, Continuation<? super Unit> continuation);

    Object listEventsInRange(long companyId, long driverId, long logId, Continuation<? super List<Event2>> continuation);

    Object updateEventKey(String key, long oldKey, Continuation<? super Unit> continuation);

    /**
     * Four longs in a row, the last two forming the from/to window, so only position keeps them
     * apart.
     */
    Flow<List<Event2>> observeEventsInRange(long driverId, long filterText, long fromDateTime, long toDateTime);

    /**
     * Overloaded with the listDiagnosticCodes below: this one takes a boxed company id and a list
     * of event code strings, the other takes a driver id first and a time window.
     */
    Object listDiagnosticCodes(Long companyId, long driverId, long logId, List<String> eventCodes, Continuation<? super List<EventForDisplay>> continuation);

    /**
     * Every event of the driver between the two times whatever its status, suggested ones included.
     */
    Object listDiagnosticCodes(long driverId, long companyId, long logId, long fromDateTime, long toDateTime, Continuation<? super List<EventForDisplay>> continuation);

    /**
     * Same arguments as the code-list form of listDiagnosticCodes, but yields
     * DotInspectionCanadianEventForDisplay items.
     */
    Object listDiagnosticLogs(Long companyId, long driverId, long logId, List<String> eventCodes, Continuation<? super List<DotInspectionCanadianEventForDisplay>> continuation);

    Maybe<Event2> observeEventByType(Long eventType, Long driverId, EventType serialNumber);


    /**
     * listEvents, observeAllEvents and observeSyncState take no scope arguments at all.
     */
    Object listEvents(Continuation<? super List<Event2>> continuation);

    Object findEventById(long companyId, long driverId, long logId, Continuation<? super Event2> continuation);


    Observable<List<EventForDisplay>> observeEventTypesList(long companyId, long driverId, long logId, EventType... eventTypes);

    Object findEventByType(Long licenseId, Long driverId, long code, EventType serialNumber, Continuation<? super Event2> continuation);

    Maybe<EventWithTypeCode> observeMalfunctionById(Long driverEventType, Long driverId, EventMalfunctionDiagnosticCode parentId, EventMalfunctionDiagnosticDescription dateTo, long dateFrom);

    /**
     * findEventByKey suspends once, while observeEventByKey returns a Maybe; both look up by the
     * String event key.
     */
    Object findEventByKey(String key, Continuation<? super Event2> continuation);

    Maybe<Event2> observeEventByKey(String eventKey);

    Object listDiagnosticDetails(long driverId, long logId, long parentId, long fromDateTime, long toDateTime, Continuation<? super List<DotInspectionCanadianEventForDisplay>> continuation);

    Observable<List<EventForDisplay>> observeDiagnosticCodes(long userId, long licenseId, long serialNumber, long driverId, long logId);

    Flow<List<EventForHos>> observeDiagnosticDescriptions(long companyId, Long driver, long logId);

    Object listDiagnosticEvents(long companyId, long driver, long logId, long eventType, long eventCode, Continuation<? super List<EventForDisplay>> continuation);

    Flow<List<Event2>> observeEventsByDriver(long companyId, long driverId);

    Flow<List<Event2>> observeEventsByTrip(long companyId, long tripId);

    Object listEventsByDriver(long driverId, long tripId, long logId, Continuation<? super List<Event2>> continuation);

    /**
     * Removes by a list of String keys; deleteByKey handles a single key and deleteEvents takes
     * Event2 objects.
     */
    Object deleteEventsByKeys(List<String> keys, Continuation<? super Unit> continuation);

    Object listMalfunctionDetails(long companyId, long driverId, long serialNumber, long fromId, long toId, Continuation<? super List<MalfunctionEvent>> continuation);

    Object findEventByTime(long companyId, long driverId, long key, Continuation<? super Event2> continuation);

    /**
     * Here companyId is a String, unlike the long company ids elsewhere; observeTypedEventsByKey
     * has the same shape.
     */
    Observable<List<Event2>> observeEventsByKey(String companyId, Long driverId, long event_id);

    Object listEventsByRange(long companyId, long driverId, Continuation<? super List<Event2>> continuation);

    /**
     * The Single emits one Integer count for the company, driver and log id.
     */
    Single<Integer> countEvents(long companyId, long driverId, long logId);

    Observable<OptionalValue<Event2>> observeTypedEventsByKey(String companyId, Long driverId, EventType code);
}
