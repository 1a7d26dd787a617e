/*
 * Converts a server Driver entity into the app's local models: the driver profile, the companies
 * the driver belongs to, and one membership record per company, each with its log start time
 * changes. It also converts licensing states and emulation data, and translates measurement system
 * and operating zone enums in both directions. Companies and memberships are both built from
 * driverInCompanyList, so the two lists line up element for element. Profile and emulation
 * conversions rethrow any failure as ObjectMappingException, while the other conversions let
 * exceptions through as they are. The object holds no state, so its functions can be called in any
 * order.
 */
package app.mapping

import app.eld.model.Address
import app.eld.model.ChangeLogStartTime2
import app.eld.model.Company2
import app.eld.model.DriverInCompany2
import app.eld.model.DriverInfo
import app.eld.model.LicensingState
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.eld.objectutils.entity.driver.EmulationModeData
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.entity.subscription.SubscriptionStatus
import com.galdanor.serverapi.eld.entities.ChangeLogStartTime
import com.galdanor.serverapi.eld.entities.Driver
import com.galdanor.serverapi.eld.entities.EldSubscriptionStatus
import com.galdanor.serverapi.eld.entities.emulation.EmulationData

object DriverMapper {

    /**
     * A missing server address maps to null rather than to an empty Address, so callers must
     * handle a company with no home terminal or business address.
     */
    private fun toAddressInfo(address: com.galdanor.serverapi.eld.entities.Address?) =
            if (address != null) {
                Address(
                        address = address.address,
                        city = address.city,
                        stateId = address.stateId,
                        zipCode = address.zipCode
                )
            } else {
                null
            }

    /**
     * Because of the else branch, this when needs no edit when the server enum gains a value,
     * unlike the exhaustive enum converters further down.
     */
    private fun toSubscriptionStatus(status: EldSubscriptionStatus) = when (status) {
        EldSubscriptionStatus.ACTIVE -> SubscriptionStatus.ACTIVE
        EldSubscriptionStatus.NOT_ACTIVE -> SubscriptionStatus.NOT_ACTIVE
        // Any other server status is treated as not active
        else -> SubscriptionStatus.NOT_ACTIVE
    }

    /**
     * The driver and company ids are not read from the change itself but passed in from the
     * membership being mapped, so each ChangeLogStartTime2 is tied to that driver and company.
     */
    private fun toLogStartTime(
            driverId: Long,
            companyId: Long,
            time: ChangeLogStartTime
    ) =
            ChangeLogStartTime2(
                    id = time.id,
                    requestDateTime = time.requestDateTime,
                    driverId = driverId,
                    companyId = companyId,
                    logStartTime = time.logStartTime,
                    nearestLogStartDateTime = time.nearestLogStartDateTime
            )

    @JvmStatic
    fun toCompanies(driver: Driver): List<Company2> {
        // Produces one Company2 per entry of driverInCompanyList, in list order and without
        // de-duplication, and an empty list yields an empty result. An exception raised while
        // reading a field is not wrapped in ObjectMappingException here.
        return driver.driverInCompanyList.map { it.company }.map {
            Company2(
                    id = it.id,
                    name = it.name,
                    phone = it.phone,
                    email = it.email,
                    photoId = it.photoId,
                    terminalTimeZoneId = it.timeZoneInfo.terminalTimeZoneId,
                    usdot = it.usdot,
                    subscriptionStatus = toSubscriptionStatus(it.subscriptionInfo.status),
                    usaCycleRuleId = it.usaCycleRuleId,
                    canadaCycleRuleId = it.canadaCycleRuleId,
                    operatingInCanada = it.operatingInCanada,
                    operatingInUsa = it.operatingInUsa,
                    homeTerminalAddress = toAddressInfo(it.homeTerminalAddress),
                    principalBusinessAddress = toAddressInfo(it.principalBusinessAddress),
                    cvor = it.cvor,
                    isDemo = it.isDemo
            )
        }
    }

    @JvmStatic
    @Throws(ObjectMappingException::class)
    fun toDriverInfo(driver: Driver) = try {
        // A missing licence issuing state becomes 0. Any Throwable raised while building,
        // including one from the enum converters, is rethrown as ObjectMappingException, so Java
        // callers only have one checked exception type to handle.
        DriverInfo(
                id = driver.id,
                firstName = driver.firstName,
                lastName = driver.lastName,
                email = driver.email,
                phone = driver.phone,
                photoId = driver.photoId,
                // A new driver has no licence until he joins a carrier: none is kept as empty.
                licenseNumber = driver.licenseNumber.orEmpty(),
                licensingStateId = driver.licenseIssuingStateId ?: 0,
                measurementSystem = toMeasurementSystem(driver.measurementSystem),
                operatingZone = toOperatingZone(driver.operatingZone),
                termsAndConditionsAcceptedVersion = driver.termsAndConditionsAcceptedVersion,
                privacyPolicyAcceptedVersion = driver.privacyPolicyAcceptedVersion,
                isDemo = driver.isDemo
        )
    } catch (t: Throwable) {
        throw ObjectMappingException(t)
    }

    @JvmStatic
    fun toDriverInCompanies(driver: Driver) =
            driver.driverInCompanyList.map {
                val company = it.company
                // The id field is always the driver's id, so every element shares it and only
                // companyId tells them apart. The list follows driverInCompanyList order, matching
                // toCompanies element for element.
                DriverInCompany2(
                        id = driver.id,
                        companyId = company.id,
                        registrationDate = it.registrationDate,
                        isExemptEnabled = it.isEldExemptDriverStatus,
                        isPersonalUseAuthorized = it.isPersonalUseAuthorized,
                        isYardMovesAuthorized = it.isYardMovesAuthorized,
                        eldUserName = it.eldUserName,
                        usaHosRuleId = it.usaHosRulesId,
                        canadaHosRuleId = it.canadaHosRulesId,
                        changeLogStartTimeList = it.logStartTimeChanges.map { time ->
                            toLogStartTime(driver.id, company.id, time)
                        }
                )
            }

    @JvmStatic
    fun toLicensingStateInfo(entity: com.galdanor.serverapi.eld.entities.LicensingState) =
            LicensingState(
                    id = entity.id,
                    name = entity.name,
                    description = entity.description,
                    group = entity.group,
                    groupSortOrder = entity.groupSortOrder
            )

    /**
     * toDriverMeasurementSystem and toMeasurementSystem are inverses. Neither when has an else, so
     * adding a constant to either enum stops compilation until both functions map it.
     */
    @JvmStatic
    fun toDriverMeasurementSystem(value: MeasurementSystem): Driver.MeasurementSystem {
        return when (value) {
            MeasurementSystem.IMPERIAL -> Driver.MeasurementSystem.IMPERIAL
            MeasurementSystem.METRIC -> Driver.MeasurementSystem.METRIC
        }
    }

    fun toDriverOperatingZone(value: OperatingZone): Driver.OperatingZone {
        return when (value) {
            OperatingZone.CANADA_SOUTH -> Driver.OperatingZone.CANADA_SOUTH
            OperatingZone.CANADA_NORTH -> Driver.OperatingZone.CANADA_NORTH
            OperatingZone.USA -> Driver.OperatingZone.USA
        }
    }

    fun toMeasurementSystem(value: Driver.MeasurementSystem): MeasurementSystem {
        return when (value) {
            Driver.MeasurementSystem.IMPERIAL -> MeasurementSystem.IMPERIAL
            Driver.MeasurementSystem.METRIC -> MeasurementSystem.METRIC
        }
    }

    fun toOperatingZone(value: Driver.OperatingZone): OperatingZone {
        return when (value) {
            Driver.OperatingZone.CANADA_SOUTH -> OperatingZone.CANADA_SOUTH
            Driver.OperatingZone.CANADA_NORTH -> OperatingZone.CANADA_NORTH
            Driver.OperatingZone.USA -> OperatingZone.USA
        }
    }

    @Throws(ObjectMappingException::class)
    fun toEmulationModeData(data: EmulationData) = try {
        // All four fields, the password included, are copied unchanged. Any Throwable becomes
        // ObjectMappingException, as in toDriverInfo.
        EmulationModeData(
                username = data.username,
                password = data.password,
                autoAgentSN = data.autoAgentSN,
                vin = data.vin
        )
    } catch (t: Throwable) {
        throw ObjectMappingException(t)
    }
}
