package app.serverapi.tasks

import app.eld.model.CarConnection
import com.galdanor.serverapi.eld.EldConnections
import com.galdanor.serverapi.eld.entities.Connection
import task.ApiTask

/**
 * Sends the driver's vehicle connections; gives how many were sent.
 */
class PostConnectionsOperation(
    driverId: Long,
    private val connections: List<CarConnection>,
) : ApiTask<Long>(driverId) {
    override val name: String
        get() = "PostConnectionsOperation[driver=$taskDriverId]"

    override fun execute(): Long {
        EldConnections.connect(authSession, connections.map {
            Connection().apply {
                setCompanyId(it.companyId)
                setDriverId(it.driverId)
                setConnectionDate(it.connectionDate)
                setVin(it.vin)
                setCmvNumber(it.cmvNumber)
                setTrailerNumbers(it.trailerNumbers)
                setAutoAgentId(it.autoAgentId)
            }
        })
        return connections.size.toLong()
    }
}
