/*
 * The vehicle and trailer identifiers and plates for one company, in an immutable value with
 * generated equality.
 */
package dvir

data class DvirLastVehicleData(
    val companyId: Long,
    val cmvNumber: String,
    val vehiclePlateNumber: String?,
    val vehiclePlateJurisdiction: String?,
    val trailerPlateNumbers: String?,
    val trailerPlateJurisdictions: String?,
    val trailerIds: String?,
) {
    /**
     * The label reads DvirLastVehicleDataEntity, not the class name. Null plate or trailer fields
     * print as the text null.
     */
    override fun toString(): String =
        "DvirLastVehicleDataEntity(companyId=" + companyId + ", cmvNumber=" + cmvNumber +
            ", vehiclePlateNumber=" + vehiclePlateNumber + ", vehiclePlateJurisdiction=" + vehiclePlateJurisdiction +
            ", trailerPlateNumbers=" + trailerPlateNumbers + ", trailerPlateJurisdictions=" + trailerPlateJurisdictions +
            ", trailerIds=" + trailerIds + ")"
}
