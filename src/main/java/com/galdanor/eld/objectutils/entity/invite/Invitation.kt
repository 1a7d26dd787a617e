/*
 * Makes an invitation record Parcelable: ids, company name, license number and issuing state, five
 * optional rule ids, and a dateTime long. Non-null Longs and Strings are written directly. Each
 * nullable rule id gets an int 0/1 presence flag in front of it. The creator exposed as CREATOR
 * reads the same order back through named arguments.
 */
package com.galdanor.eld.objectutils.entity.invite

import android.os.Parcel
import android.os.Parcelable

data class Invitation(
        val id: Long,
        val companyId: Long,
        val companyName: String,
        val licenseNumber: String,
        val licenseIssuingState: Long,
        val usaCycleRuleId: Long?,
        val usaCargoTypeId: Long?,
        val usaRestartRuleId: Long?,
        val canadaCycleRuleId: Long?,
        val canadaRestartRuleId: Long?,
        val dateTime: Long
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            writeLong(companyId)
            writeString(companyName)
            writeString(licenseNumber)
            writeLong(licenseIssuingState)

            // For example, usaCycleRuleId = 3 writes int 1 and then long 3. Null writes only int
            // 0, and the reader then skips the long.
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

            // dateTime is written last, after all five optional rule ids, and is likewise read
            // last.
            writeLong(dateTime)
        }
    }

    companion object {

        class InvitationCreator : Parcelable.Creator<Invitation> {

            override fun createFromParcel(parcel: Parcel): Invitation {
                return with(parcel) {
                    // Named arguments are evaluated in the order they appear at the call site, and
                    // that is the order the parcel is read. So this order must match
                    // writeToParcel, even though the names alone would allow any order.
                    Invitation(
                            id = readLong(),
                            companyId = readLong(),
                            companyName = readString()!!,
                            licenseNumber = readString()!!,
                            licenseIssuingState = readLong(),
                            usaCycleRuleId = if (readInt() == 0) null else readLong(),
                            usaCargoTypeId = if (readInt() == 0) null else readLong(),
                            usaRestartRuleId = if (readInt() == 0) null else readLong(),
                            canadaCycleRuleId = if (readInt() == 0) null else readLong(),
                            canadaRestartRuleId = if (readInt() == 0) null else readLong(),
                            dateTime = readLong()
                    )
                }
            }

            override fun newArray(size: Int): Array<Invitation?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR = InvitationCreator()
    }
}
