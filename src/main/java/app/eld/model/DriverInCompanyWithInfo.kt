/*
 * Pairs an optional DriverInCompany2 with a DriverInfo and reads company, zone and measurement
 * values through them. The no-arg constructor leaves info unset, so it must be assigned before
 * hashCode or any getter but companyId, which otherwise throw
 * UninitializedPropertyAccessException.
 */
package app.eld.model

import com.galdanor.eld.repository.MeasurementSystem

class DriverInCompanyWithInfo() {
    var driverInCompany: DriverInCompany2? = null
    lateinit var info: DriverInfo

    constructor(driverInCompany: DriverInCompany2?, info: DriverInfo) : this() {
        this.driverInCompany = driverInCompany
        this.info = info
    }

    /**
     * Null when no driverInCompany is set.
     */
    val companyId: Long?
        get() = driverInCompany?.companyId

    val cycleRuleType: Int
        get() = info.operatingZone.id.toInt()

    val infoId: Long
        get() = info.id

    val measurementSystem: MeasurementSystem
        get() = info.measurementSystem

    val homeMeasurementSystem: MeasurementSystem
        get() = info.operatingZone.measurementSystem

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DriverInCompanyWithInfo) return false
        return this.driverInCompany == other.driverInCompany && this.info == other.info
    }

    override fun hashCode(): Int {
        return (this.driverInCompany?.hashCode() ?: 0) * 31 + this.info.hashCode()
    }
}
