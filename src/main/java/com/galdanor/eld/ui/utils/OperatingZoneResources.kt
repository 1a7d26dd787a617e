/*
 * Maps each OperatingZone to the string resource of its display name; the when is exhaustive, so a
 * new zone will not compile until it is added here.
 */
package com.galdanor.eld.ui.utils

import androidx.annotation.StringRes
import com.galdanor.eld.R
import com.galdanor.eld.repository.OperatingZone

object OperatingZoneResources {

  @JvmStatic
  @StringRes
  fun getZoneName(zone: OperatingZone): Int {
    return when (zone) {
      OperatingZone.CANADA_SOUTH -> R.string.oz_canada_south
      OperatingZone.CANADA_NORTH -> R.string.oz_canada_north
      OperatingZone.USA -> R.string.oz_usa
    }
  }
}
