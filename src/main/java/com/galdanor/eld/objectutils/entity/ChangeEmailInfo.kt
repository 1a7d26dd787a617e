/*
 * Carries a requested new email address together with the technician and fleet manager support
 * addresses, in a form that can pass between Android components as a Parcelable. The secondary
 * constructor builds it from a SupportEmailInfo, CREATOR rebuilds it from a Parcel, and equals,
 * hashCode and toString cover all three fields.
 */
package com.galdanor.eld.objectutils.entity

import android.os.Parcel
import android.os.Parcelable
import support.SupportEmailInfo

class ChangeEmailInfo(
    val technicianSupportEmail: String?,
    val fleetManagerSupportEmail: String?,
    val newEmail: String,
) : Parcelable {
    constructor(info: SupportEmailInfo, newEmail: String) : this(
        if (!newEmail.equals(info.technicianSupportEmail, true)) {
            info.technicianSupportEmail
        } else {
            null
        },
        if (!newEmail.equals(info.fleetManagerSupportEmail, true)) {
            info.fleetManagerSupportEmail
        } else {
            null
        },
        newEmail,
    )

    fun hasSupportEmail(): Boolean = technicianSupportEmail != null || fleetManagerSupportEmail != null

    /**
     * Returns 2 only when both addresses are non-null, and 1 in every other case.
     */
    fun countSupportEmails(): Int = if (fleetManagerSupportEmail != null && technicianSupportEmail != null) 2 else 1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(technicianSupportEmail)
        parcel.writeString(fleetManagerSupportEmail)
        parcel.writeString(newEmail)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChangeEmailInfo) return false

        if (technicianSupportEmail != other.technicianSupportEmail) return false
        if (fleetManagerSupportEmail != other.fleetManagerSupportEmail) return false
        if (newEmail != other.newEmail) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with a multiplier of 31 and a null address contributes 0, which
        // keeps the hash consistent with equals.
        var result = technicianSupportEmail?.hashCode() ?: 0
        result = 31 * result + (fleetManagerSupportEmail?.hashCode() ?: 0)
        result = 31 * result + newEmail.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChangeEmailInfo(" +
            "technicianSupportEmail=$technicianSupportEmail, " +
            "fleetManagerSupportEmail=$fleetManagerSupportEmail, " +
            "newEmail=$newEmail" +
            ")"
    }

    companion object CREATOR : Parcelable.Creator<ChangeEmailInfo> {
        override fun createFromParcel(parcel: Parcel): ChangeEmailInfo {
            // Reads the three strings in the order writeToParcel wrote them; the third is asserted
            // non-null because writeToParcel always writes the non-null newEmail there.
            return ChangeEmailInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ChangeEmailInfo?> {
            return arrayOfNulls(size)
        }
    }
}
