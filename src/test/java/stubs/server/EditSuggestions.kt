package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive

/**
 * A carrier's edit suggestion on one of the driver's events, pending his answer, stored as the
 * server stores the suggestions it makes.
 */
fun BackendServer.addEditSuggestion(companyId: Long, driverId: Long, eventUuid: String, logWebId: Long): Long {
    val id = id()
    val edits = JsonArray().apply { add(BackendServer.obj("editType", "Deleted", "uuid", eventUuid)) }
    val logs = JsonArray().apply { add(JsonPrimitive(logWebId)) }
    save(
        "suggestions", id, BackendServer.obj(
            "id", id, "creationDateTime", BackendServer.now(), "creatorName", "Fleet manager", "creatorEldUserId", "fleet",
            "firstDriverId", driverId, "isFirstDriverAccepted", false, "companyId", companyId, "eventEdits", edits,
            "logWebIds", logs, "_state", "pending", "_request", BackendServer.obj("uuid", eventUuid)
        )
    )
    return id
}
