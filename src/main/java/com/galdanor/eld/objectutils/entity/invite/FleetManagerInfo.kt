/*
 * Packs a fleet manager's profile into a Parcel and rebuilds it: names, carrier identifiers, USA
 * and Canada rule ids, two optional addresses, time zone and phone. writeToParcel writes fields in
 * declaration order. Each nullable Long or Address gets an int 0/1 flag in front, and each Boolean
 * becomes an int 1/0. createFromParcel reads the identical sequence, so any added, removed or
 * reordered field must change on both sides, or every later read shifts. The nested addresses are
 * written with Address.writeToParcel into the same parcel and read back with Address.CREATOR.
 */
package com.galdanor.eld.objectutils.entity.invite

import android.os.Parcel
import android.os.Parcelable

/**
 * Defaults let callers build a partial instance. Both operating flags default to true, and
 * useHomeAddressAsPrincipalAddress defaults to false.
 */
data class FleetManagerInfo(
        val id: Long? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        val carrierName: String? = null,
        val sendRepliesTo: String? = null,
        val carrierUsdot: String? = null,
        val operatingInUsa: Boolean = true,
        val usaCycleRuleId: Long? = null,
        val usaCargoTypeId: Long? = null,
        val usaRestartRuleId: Long? = null,
        val operatingInCanada: Boolean = true,
        val carrierCvor: String? = null,
        val canadaCycleRuleId: Long? = null,
        val canadaRestartRuleId: Long? = null,
        val homeTerminalAddress: Address? = null,
        val principalBusinessAddress: Address? = null,
        val useHomeAddressAsPrincipalAddress: Boolean = false,
        val homeTerminalTimeZone: Long? = null,
        val phone: String? = null
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {

            // Uses the same presence-flag scheme as Address.state. For example, id = 42 writes int
            // 1 and then long 42, while null writes only int 0.
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(id)
            }

            writeString(firstName)
            writeString(lastName)
            writeString(carrierName)
            writeString(sendRepliesTo)
            writeString(carrierUsdot)
            // Booleans travel as ints, with true as 1 and false as 0. The reader turns them back
            // into Booleans with != 0.
            writeInt(if (operatingInUsa) 1 else 0)

            if (usaCycleRuleId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(usaCycleRuleId)
            }

            if (usaCargoTypeId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(usaCargoTypeId)
            }

            if (usaRestartRuleId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(usaRestartRuleId)
            }

            writeInt(if (operatingInCanada) 1 else 0)
            writeString(carrierCvor)

            if (canadaCycleRuleId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(canadaCycleRuleId)
            }

            if (canadaRestartRuleId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(canadaRestartRuleId)
            }

            // The flag comes first, then the address appends its own fields to this same parcel,
            // using the caller's flags. No length or type marker is written, so the reader must
            // know exactly what follows.
            if (homeTerminalAddress == null) {
                writeInt(0)
            } else {
                writeInt(1)
                homeTerminalAddress.writeToParcel(this, flags)
            }

            if (principalBusinessAddress == null) {
                writeInt(0)
            } else {
                writeInt(1)
                principalBusinessAddress.writeToParcel(this, flags)
            }

            writeInt(if (useHomeAddressAsPrincipalAddress) 1 else 0)

            if (homeTerminalTimeZone == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(homeTerminalTimeZone)
            }

            // phone is written last, so the reader reaches it only after both addresses and the
            // time zone have been consumed.
            writeString(phone)
        }
    }

    companion object {

        class FleetManagerInfoCreator : Parcelable.Creator<FleetManagerInfo> {

            override fun createFromParcel(parcel: Parcel): FleetManagerInfo {
                return with(parcel) {

                    // Each read here mirrors the write in the same position above. A mismatch
                    // would make every later field decode from the wrong bytes.
                    val id = if (readInt() == 0) null else readLong()
                    val firstName = readString()
                    val lastName = readString()
                    val carrierName = readString()
                    val sendRepliesTo = readString()
                    val carrierUsdot = readString()
                    val operatingInUsa = readInt() != 0
                    val usaCycleRuleId = if (readInt() == 0) null else readLong()
                    val usaCargoTypeId = if (readInt() == 0) null else readLong()
                    val usaRestartRuleId = if (readInt() == 0) null else readLong()
                    val operatingInCanada = readInt() != 0
                    val carrierCvor = readString()
                    val canadaCycleRuleId = if (readInt() == 0) null else readLong()
                    val canadaRestartRuleId = if (readInt() == 0) null else readLong()
                    // Address.CREATOR consumes exactly the fields Address.writeToParcel wrote.
                    // That leaves the parcel positioned at the next flag.
                    val homeTerminalAddress = if (readInt() == 0) null else Address.CREATOR.createFromParcel(this)
                    val principalBusinessAddress = if (readInt() == 0) null else Address.CREATOR.createFromParcel(this)
                    val useHomeAddressAsPrincipalAddress = readInt() != 0
                    val homeTerminalTimeZone = if (readInt() == 0) null else readLong()
                    val phone = readString()

                    // The arguments are positional and must follow the constructor's declaration
                    // order. Several neighbouring parameters share the type Long? or String?, so a
                    // swap would still compile.
                    FleetManagerInfo(
                            id,
                            firstName,
                            lastName,
                            carrierName,
                            sendRepliesTo,
                            carrierUsdot,
                            operatingInUsa,
                            usaCycleRuleId,
                            usaCargoTypeId,
                            usaRestartRuleId,
                            operatingInCanada,
                            carrierCvor,
                            canadaCycleRuleId,
                            canadaRestartRuleId,
                            homeTerminalAddress,
                            principalBusinessAddress,
                            useHomeAddressAsPrincipalAddress,
                            homeTerminalTimeZone,
                            phone
                    )
                }
            }

            override fun newArray(size: Int): Array<FleetManagerInfo?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR = FleetManagerInfoCreator()
    }
}
