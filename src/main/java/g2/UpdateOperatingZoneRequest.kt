package g2

import app.mapping.DriverMapper
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.serverapi.eld.EldUsers
import com.galdanor.serverapi.eld.entities.HOSRules
import com.galdanor.serverapi.eld.entities.OperatingZoneData
import driver.OperatingZoneResult
import task.ApiTask

/**
 * Sets the operating zone and the HOS rules of the driver and of the co-driver, when there is
 * one, in the company.
 */
class UpdateOperatingZoneRequest(
    driverId: Long,
    private val usaHosRulesId: Long?,
    private val canadaHosRulesId: Long?,
    private val coDriverId: Long?,
    private val operatingZone: OperatingZone,
    private val coDriverUsaHosRulesId: Long?,
    private val coDriverCanadaHosRulesId: Long?,
    private val companyId: Long,
) : ApiTask<OperatingZoneResult>(driverId) {
    override val name: String
        get() = "UpdateOperatingZoneRequest[driver=$taskDriverId]"

    override fun execute(): OperatingZoneResult {
        val result = EldUsers.updateOperatingZone(
            authSession,
            OperatingZoneData(
                companyId,
                coDriverId,
                DriverMapper.toDriverOperatingZone(operatingZone),
                HOSRules(usaHosRulesId, canadaHosRulesId),
                HOSRules(coDriverUsaHosRulesId, coDriverCanadaHosRulesId)
            )
        )
        return OperatingZoneResult(result.driver.toDriverData(), result.coDriver?.toDriverData())
    }
}
