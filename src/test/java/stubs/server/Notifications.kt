package stubs.server

/**
 * The fleet manager's answer to a driver's bypass request, stored as the server stores it, for
 * tests that need a notification waiting on the server.
 */
fun BackendServer.addBypassAnswer(companyId: Long, driverId: Long, accepted: Boolean) {
    val id = id()
    save(
        "notifications", id, BackendServer.obj(
            "id", id, "type", if (accepted) "pridatraBypassRequestAccepted" else "pridatraBypassRequestRejected",
            "companyId", companyId, "driverId", driverId, "dateTime", BackendServer.now(),
            "arguments", BackendServer.obj("vin", "1FUJGLDR0CLBP8834", "companyName", "Demo Carrier")
        )
    )
}
