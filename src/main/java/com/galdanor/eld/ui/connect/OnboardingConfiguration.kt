/*
 * Settings shared by the onboarding screens, sent between activities as a Parcelable intent extra.
 * writeToParcel and CREATOR must keep the same field order: the two booleans as ints, then the
 * back type by its enum name.
 */
package com.galdanor.eld.ui.connect

import android.os.Parcel
import android.os.Parcelable

data class OnboardingConfiguration(
    val allowExternalNavigation: Boolean,
    val closeOnConnectByNonUsbTransport: Boolean,
    val backType: BackType
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<OnboardingConfiguration> {
                override fun createFromParcel(parcel: Parcel): OnboardingConfiguration {
                    // Reads fields in write order, and any non-zero int reads as true; valueOf
                    // throws unless the written name matches an existing constant exactly.
                    return OnboardingConfiguration(
                        allowExternalNavigation = parcel.readInt() != 0,
                        closeOnConnectByNonUsbTransport = parcel.readInt() != 0,
                        backType = BackType.valueOf(parcel.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<OnboardingConfiguration?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * CLOSE makes OnboardingBaseActivity show a close icon in the toolbar; BACK leaves the default
     * indicator.
     */
    enum class BackType {
        CLOSE,
        BACK
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // Booleans are written as 1 or 0.
        parcel.writeInt(if (allowExternalNavigation) 1 else 0)
        parcel.writeInt(if (closeOnConnectByNonUsbTransport) 1 else 0)
        parcel.writeString(backType.name)
    }
}
