/*
 * Converts Pridatra credentials, programs and vehicle info from server objects into local models,
 * and converts vehicle info back into the server form. Subscription status crosses in each
 * direction through a private converter, and each public vehicle info mapping uses one of them for
 * both of its status fields. The server-to-local functions catch Exception and rethrow it as
 * ObjectMappingException. The single local-to-server function does no such wrapping.
 */
package app.mapping

import app.pridatra.model.PridatraCredentialEntity
import app.pridatra.model.PridatraEldVehicleInfo
import app.pridatra.model.PridatraProgram
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.eld.repository.entity.pridatra.PridatraSubscriptionStatus
import com.galdanor.serverapi.eld.entities.pridatra.PridatraAuthInfo
import com.galdanor.serverapi.eld.entities.pridatra.PridatraSubscriptionStatus as ServerPridatraSubscriptionStatus

/**
 * Maps Pridatra entities between the server API and local storage; the server status type is
 * imported under an alias because both sides name it PridatraSubscriptionStatus.
 */
object PridatraMapper {

    /**
     * This and toServerSubscriptionStatus are exact inverses over the three values. With no else
     * branch, a new constant on either side must be mapped here before the code compiles.
     */
    private fun toLocalSubscriptionStatus(status: ServerPridatraSubscriptionStatus) = when (status) {
        ServerPridatraSubscriptionStatus.NOT_ACTIVE -> PridatraSubscriptionStatus.NOT_ACTIVE
        ServerPridatraSubscriptionStatus.ACTIVE -> PridatraSubscriptionStatus.ACTIVE
        ServerPridatraSubscriptionStatus.ANALYTIC -> PridatraSubscriptionStatus.ANALYTIC
    }

    private fun toServerSubscriptionStatus(status: PridatraSubscriptionStatus) = when (status) {
        PridatraSubscriptionStatus.NOT_ACTIVE -> ServerPridatraSubscriptionStatus.NOT_ACTIVE
        PridatraSubscriptionStatus.ACTIVE -> ServerPridatraSubscriptionStatus.ACTIVE
        PridatraSubscriptionStatus.ANALYTIC -> ServerPridatraSubscriptionStatus.ANALYTIC
    }

    @Throws(ObjectMappingException::class)
    fun toLocalAuthInfo(serverObject: PridatraAuthInfo) = try {
        // The server's token field is stored as credentialToken. Catching Exception rather than
        // Throwable means Errors pass through unwrapped, unlike the mappings in DriverMapper.
        PridatraCredentialEntity(
                companyId = serverObject.companyId,
                driverId = serverObject.driverId,
                eldVehicleId = serverObject.eldVehicleId,
                credentialId = serverObject.credentialId,
                credentialToken = serverObject.token,
                expireDateTime = serverObject.expireDateTime,
                resellerId = serverObject.resellerId,
                idSuffix = serverObject.idSuffix
        )
    } catch (t: Exception) {
        throw ObjectMappingException(t)
    }

    @Throws(ObjectMappingException::class)
    fun toLocalProgram(serverObject: com.galdanor.serverapi.eld.entities.pridatra.PridatraProgram) = try {
        PridatraProgram(
                id = serverObject.id,
                name = serverObject.name,
                sortOrder = serverObject.sortOrder
        )
    } catch (t: Exception) {
        throw ObjectMappingException(t)
    }

    @Throws(ObjectMappingException::class)
    fun toLocalPrograms(serverList: List<com.galdanor.serverapi.eld.entities.pridatra.PridatraProgram>): List<PridatraProgram> {
        // Programs are converted in input order. The first failure propagates as
        // ObjectMappingException from toLocalProgram, so no partial list is returned, and an empty
        // input gives an empty list.
        val localList = ArrayList<PridatraProgram>()
        for (pridatraProgram in serverList) {
            localList.add(toLocalProgram(pridatraProgram))
        }
        return localList
    }

    @Throws(ObjectMappingException::class)
    fun toLocalVehicleInfo(serverObject: com.galdanor.serverapi.eld.entities.pridatra.PridatraEldVehicleInfo) = try {
        // Both the Pridatra and FM status fields go through toLocalSubscriptionStatus, so an
        // unmapped server status fails compilation rather than at runtime.
        PridatraEldVehicleInfo(
                isDataRequired = serverObject.isDataRequired,
                hasPendingBypassRequest = serverObject.hasPendingBypassRequest,
                subscriptionStatusInPridatra = toLocalSubscriptionStatus(serverObject.subscriptionStatusInPridatra),
                subscriptionStatusFM = toLocalSubscriptionStatus(serverObject.subscriptionStatusFM),
                maxProgramVersion = serverObject.maxProgramVersion
        )
    } catch (t: Exception) {
        throw ObjectMappingException(t)
    }

    /**
     * The local object carries no transponder list, so the caller supplies it. This direction has
     * no try block and does not declare ObjectMappingException.
     */
    fun toServerVehicleInfo(localObject: PridatraEldVehicleInfo, transponders: List<Long>) =
            com.galdanor.serverapi.eld.entities.pridatra.PridatraEldVehicleInfo(
                    maxProgramVersion = localObject.maxProgramVersion,
                    isDataRequired = localObject.isDataRequired,
                    subscriptionStatusInPridatra = toServerSubscriptionStatus(localObject.subscriptionStatusInPridatra),
                    subscriptionStatusFM = toServerSubscriptionStatus(localObject.subscriptionStatusFM),
                    hasPendingBypassRequest = localObject.hasPendingBypassRequest,
                    transponders = transponders
            )
}
