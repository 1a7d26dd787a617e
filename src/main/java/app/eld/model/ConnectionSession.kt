/*
 * Represents one vehicle connection session by its identity fields, VIN, distance and optional
 * odometer and engine-hour bounds, with equality and hashing written by hand; syncState is its
 * only mutable field and counts toward both.
 */
package app.eld.model

class ConnectionSession(
    val id: String,
    val driverId: Long,
    val companyId: Long,
    val sourceAppId: String,
    val vin: String,
    val distanceInPu: Double,
    val startOdometer: Double?,
    val endOdometer: Double?,
    val startEngineHours: Long?,
    val endEngineHours: Long?,
    val creationDateTime: Long,
    val lastUpdateDateTime: Long,
    var syncState: Boolean
) {
    /**
     * The distance is compared with compareTo, which treats -0.0 and 0.0 as different and NaN as
     * equal to NaN; for example distances 0.0 and -0.0 make two sessions unequal. The optional
     * odometers compare through boxed Double.equals, which follows the same rule, and a null
     * odometer matches only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConnectionSession) return false
        return id == other.id && driverId == other.driverId && companyId == other.companyId && 
               sourceAppId == other.sourceAppId && vin == other.vin && 
               distanceInPu.compareTo(other.distanceInPu) == 0 && 
               (startOdometer?.equals(other.startOdometer) ?: (other.startOdometer == null)) && 
               (endOdometer?.equals(other.endOdometer) ?: (other.endOdometer == null)) && 
               startEngineHours == other.startEngineHours && endEngineHours == other.endEngineHours && 
               creationDateTime == other.creationDateTime && lastUpdateDateTime == other.lastUpdateDateTime && 
               syncState == other.syncState
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + driverId.hashCode()
        result = 31 * result + companyId.hashCode()
        result = 31 * result + sourceAppId.hashCode()
        result = 31 * result + vin.hashCode()
        // Double.hashCode also separates 0.0 from -0.0, which keeps the hash consistent with the
        // compareTo check in equals.
        result = 31 * result + distanceInPu.hashCode()
        // hashCode on a nullable value returns 0 for null, here and for the engine hours below.
        result = 31 * result + startOdometer.hashCode()
        result = 31 * result + endOdometer.hashCode()
        result = 31 * result + startEngineHours.hashCode()
        result = 31 * result + endEngineHours.hashCode()
        result = 31 * result + creationDateTime.hashCode()
        result = 31 * result + lastUpdateDateTime.hashCode()
        result = 31 * result + syncState.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConnectionSession(id=$id, driverId=$driverId, companyId=$companyId, sourceAppId=$sourceAppId, vin=$vin, distanceInPu=$distanceInPu, startOdometer=$startOdometer, endOdometer=$endOdometer, startEngineHours=$startEngineHours, endEngineHours=$endEngineHours, creationDateTime=$creationDateTime, lastUpdateDateTime=$lastUpdateDateTime, syncState=$syncState)"
    }
}
