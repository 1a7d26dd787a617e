/*
 * Carries the company, an optional source driver and the target drivers between activities as a
 * Parcelable. writeToParcel and CREATOR must read and write the fields in the same order, or the
 * fields are misread after a round trip.
 */
package com.galdanor.eld.ui.assign

import android.os.Parcel
import android.os.Parcelable

data class Assignment(
    val companyId: Long,
    val fromDriverId: Long?,
    val toDriversInfo: List<ReassignDriverInfo>,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Assignment> =
            object : Parcelable.Creator<Assignment> {
                override fun createFromParcel(input: Parcel): Assignment {
                    val companyId = input.readLong()
                    // A 0 flag marks a null fromDriverId, and in that case no long follows.
                    val fromDriverId: Long? = if (input.readInt() == 0) null else input.readLong()
                    // A count comes first and then that many drivers; for example a null source
                    // with two targets is written as a long, int 0, int 2, then two driver
                    // records.
                    val toDriversList =
                        (0 until input.readInt()).map {
                            ReassignDriverInfo.CREATOR.createFromParcel(input)
                        }
                    return Assignment(companyId, fromDriverId, toDriversList)
                }

                override fun newArray(size: Int): Array<Assignment?> {
                    return arrayOfNulls(size)
                }
            }
    }

    fun hasFromDriver() = fromDriverId != null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.run {
            writeLong(companyId)

            if (fromDriverId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(fromDriverId)
            }

            writeInt(toDriversInfo.size)
            toDriversInfo.forEach { driverInfo -> driverInfo.writeToParcel(dest, flags) }
        }
    }
}
