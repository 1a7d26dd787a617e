/*
 * Carries a log's vehicle and shipping details between Android components as a Parcelable, and any
 * of its four strings may be null. writeToParcel and CREATOR.createFromParcel must handle the
 * strings in the same order, because a parcel is read back by position.
 */
package com.galdanor.eld.ui.logdetails

import android.os.Parcel
import android.os.Parcelable

data class LogDetailsInfo(
  val vin: String?,
  val cmvNumber: String?,
  val shippingDocumentNumber: String?,
  val trailerNumbers: String?,
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(vin)
    dest.writeString(cmvNumber)
    dest.writeString(shippingDocumentNumber)
    dest.writeString(trailerNumbers)
  }

  companion object CREATOR : Parcelable.Creator<LogDetailsInfo> {
    override fun createFromParcel(parcel: Parcel): LogDetailsInfo {
      return LogDetailsInfo(
        vin = parcel.readString(),
        cmvNumber = parcel.readString(),
        shippingDocumentNumber = parcel.readString(),
        trailerNumbers = parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<LogDetailsInfo?> {
      return arrayOfNulls(size)
    }
  }
}
