package app.eld.model

/*
* Represents a link between a driver and a vehicle.
* */
data class CarConnection(
    val id: Long = 0L,
    val driverId: Long?,
    val companyId: Long?,
    val connectionDate: Long,
    val autoAgentId: String?,
    val vin: String?,
    val cmvNumber: String?,
    val trailerNumbers: String?
)
