package com.galdanor.eld.state.dvir

import com.galdanor.eld.businesslogic.dvir.DvirHelper
import dvir.LogInfoData
import storage.DataStorage

internal class DvirManager(internal val dvirHelper: DvirHelper, internal val dataStorage: DataStorage) {

  class DateTimeComparator : Comparator<LogInfoData> {
    override fun compare(o1: LogInfoData, o2: LogInfoData): Int {

      // Arguments are swapped so the comparator sorts newest dateTime first.
      return compareValues(o2.dateTime, o1.dateTime )
    }

  }


}
