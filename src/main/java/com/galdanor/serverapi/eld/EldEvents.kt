/*
 * Wraps the server's ELD event endpoints as blocking calls. Each public method fills a fresh
 * RequestParams with an HTTP method, a URL built by the shared EldApi and the caller's session. It
 * then hands that to api.postObject together with a request body and the class to decode the
 * response into. The nested data classes are those request and response shapes. List responses
 * that arrive without a list become empty lists, and the object holds no state besides its one
 * EldApi instance.
 */
package com.galdanor.serverapi.eld

import androidx.annotation.Keep
import com.galdanor.http.Request
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.eld.entities.Event
import com.galdanor.serverapi.eld.entities.EventDraftPrototypesRequest
import com.galdanor.serverapi.eld.entities.EventList
import com.galdanor.serverapi.eld.entities.EventPrototypes
import com.galdanor.serverapi.eld.entities.UpdatedEvents
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.exceptions.NetworkException

object EldEvents {
    /**
     * One EldApi shared by every call here; it turns the relative paths into full URLs and sends
     * the requests.
     */
    private val api = EldApi()

    @Throws(NetworkException::class)
    fun syncUnidentifiedEvents(
        authSession: AuthSession, request: UnidentifiedEventsRequest
    ): List<Event> {
        // If the decoded response has no events list, an empty list is returned instead of null.
        return api.postObject(
            RequestParams().apply {
                method = Request.Method.POST
                path = api.buildUrl("/events/unidentified/sync")
                this.authSession = authSession
            },
            UnidentifiedEventsRequest.Response::class.java, request
        ).events ?: emptyList()
    }

    @JvmStatic
    @Throws(NetworkException::class)
    fun sendBulkEvents(authSession: AuthSession, request: BulkEventsRequest): List<EventList> {
        // A response whose items field is missing yields an empty list.
        return api.postObject(
            RequestParams().apply {
                method = Request.Method.POST
                path = api.buildUrl("/events/bulk")
                this.authSession = authSession
            },
            EventLists::class.java, request
        ).items ?: emptyList()
    }

    @Throws(NetworkException::class)
    fun updateEvents(
        authSession: AuthSession, events: List<Event>
    ): UpdatedEvents {
        // The method is set to PUT even though the call goes through postObject, and the events
        // are wrapped in EventListRequest so the body is an object with an events field.
        return api.postObject(
            RequestParams().apply {
                method = Request.Method.PUT
                path = api.buildUrl("/events")
                this.authSession = authSession
            },
            UpdatedEvents::class.java,
            EventListRequest(events)
        )
    }

    @Throws(NetworkException::class)
    fun assignEvent(
        authSession: AuthSession, eventUuid: String, companyId: Long, comment: String
    ) {
        // The decoded AssignBody response is discarded, so a failed request shows up only as a
        // thrown NetworkException.
        api.postObject(
            RequestParams().apply {
                this.path = api.buildUrl("/logs/assign-event")
                this.method = Request.Method.POST
                this.authSession = authSession
            }, AssignBody::class.java, AssignBody(eventUuid, companyId, comment)
        )
    }

    @Throws(NetworkException::class)
    fun editEventPrototype(
        authSession: AuthSession,
        eventPrototype: EventPrototype,
        companyId: Long,
        changeVersion: Long?,
        logWebId: Long
    ): EventPrototypes {
        return api.postObject(
            RequestParams().apply {
                method = Request.Method.POST
                path = api.buildUrl("/events/prototype/onedit")
                this.authSession = authSession
            }, EventPrototypes::class.java,
            eventPrototype.apply {
                this.companyId = companyId
                this.changeVersion = changeVersion
                this.logWebId = logWebId
            }
        )
    }

    @Throws(NetworkException::class)
    fun addEventPrototypes(
        authSession: AuthSession,
        eventPrototypes: List<BulkEventPrototype>,
        companyId: Long,
        changeVersion: Long?,
        logWebId: Long
    ): EventPrototypes {
        // Unlike editEventPrototype, the shared company, version and log values go into a separate
        // EventDraftPrototypesRequest wrapper, and the BulkEventPrototype items are left
        // unchanged.
        return api.postObject(
            RequestParams().apply {
                method = Request.Method.POST
                path = api.buildUrl("/events/prototype_v2/onadd")
                this.authSession = authSession
            }, EventPrototypes::class.java, EventDraftPrototypesRequest(
                logWebId, changeVersion, companyId, eventPrototypes
            )
        )
    }

    private data class AssignBody(
        private val uuid: String,
        private val companyId: Long,
        private val comment: String
    )

    private data class EventListRequest(
        @field:Keep
        private val events: List<Event>
    )

    private data class EventLists(
        var items: List<EventList>? = null
    )

    /**
     * Body for syncUnidentifiedEvents; each EventData pairs an event uuid with its version, and
     * fromDateTime and vins are sent exactly as given.
     */
    data class UnidentifiedEventsRequest(
        private val companyId: Long,
        private val appId: String,
        private val fromDateTime: Long,
        private val vins: List<String>,
        private val events: List<EventData>
    ) {

        data class EventData(
            private val uuid: String,
            private val version: Long
        )

        data class Response(
            var events: List<Event>? = null
        )
    }

    data class BulkEventsRequest(
        private val companyId: Long,
        private val logs: List<Log>
    ) {

        data class Log(
            private val logId: Long,
            private val changeVersion: Long?
        )
    }

    /**
     * companyId, changeVersion and logWebId are mutable, with defaults of 0, null and null, so
     * editEventPrototype can set them just before sending.
     */
    data class EventPrototype(
        val startUuid: String,
        val type: Int,
        val code: Int,
        val startTime: Long,
        val endTime: Long?,
        val startLocation: String,
        val endLocation: String?,
        val comment: String,
        var companyId: Long = 0,
        var changeVersion: Long? = null,
        var logWebId: Long? = null
    )

    /**
     * Unlike EventPrototype, endTime and endLocation are non-null here, and there are no company
     * or version fields; those travel in the enclosing request.
     */
    data class BulkEventPrototype(
        private val type: Int,
        private val code: Int,
        private val startTime: Long,
        private val endTime: Long,
        private val startLocation: String,
        private val endLocation: String,
        private val comment: String,
    )
}
