/*
 * Carries the rule, cargo type, company and license ids gathered for an invited driver so they can
 * travel between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must handle the same eight fields in the same order. Nullable longs go through the private
 * helpers at the bottom.
 */
package com.galdanor.eld.ui.landing.invite.driverinfo

import android.os.Parcel
import android.os.Parcelable

data class DriverInfoData(
    val usaCycleRuleId: Long?,
    val usaCargoTypeId: Long?,
    val usaRestartRuleId: Long?,
    val canadaCycleRuleId: Long?,
    val canadaRestartRuleId: Long?,
    val companyId: Long,
    val licenseNumber: String? = null,
    val licenseIssuingStateId: Long? = null,
    ) : Parcelable {
        /**
         * The write order here is the parcel layout, and createFromParcel reads fields back in
         * exactly this sequence, so reordering or adding a field needs the same change there.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeNullableLong(usaCycleRuleId)
            dest.writeNullableLong(usaCargoTypeId)
            dest.writeNullableLong(usaRestartRuleId)
            dest.writeNullableLong(canadaCycleRuleId)
            dest.writeNullableLong(canadaRestartRuleId)
            // companyId is non-null, so it is written as a bare long with no presence flag.
            dest.writeLong(companyId)
            dest.writeString(licenseNumber)
            dest.writeNullableLong(licenseIssuingStateId)
        }

        override fun describeContents(): Int = 0

        // Names the driver info screen reads: the invitation's company, its USA cargo type and
        // restart rule, and the license issuing state.
        val userId: Long
            get() = companyId

        val usaExemptionId: Long?
            get() = usaCargoTypeId

        val usaShortHaulId: Long?
            get() = usaRestartRuleId

        val licenseStateId: Long?
            get() = licenseIssuingStateId

        companion object CREATOR : Parcelable.Creator<DriverInfoData> {
            override fun createFromParcel(source: Parcel): DriverInfoData {
                // Constructor arguments are positional and follow the write order.
                return DriverInfoData(
                    source.readNullableLong(),
                    source.readNullableLong(),
                    source.readNullableLong(),
                    source.readNullableLong(),
                    source.readNullableLong(),
                    source.readLong(),
                    source.readString(),
                    source.readNullableLong(),
                )
            }

            override fun newArray(size: Int): Array<out DriverInfoData?> = arrayOfNulls(size)
        }
    }

// A nullable long is stored as a presence flag (0 or 1) followed by the value when present
private fun Parcel.writeNullableLong(value: Long?) {
    // For example, null writes only int 0, while 42 writes int 1 followed by long 42.
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeLong(value)
    }
}

/**
 * Any nonzero flag is treated as present.
 */
private fun Parcel.readNullableLong(): Long? = if (readInt() == 0) null else readLong()
