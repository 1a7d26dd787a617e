/*
 * Gathers in one value everything needed to show a log's info: the log, its documents, licensing
 * states, connection entries, co-drivers, operating zone, units, cycle code, deferral data and HOS
 * data.
 */
package com.galdanor.eld.ui.log.info.view

import com.galdanor.eld.objectutils.log.DeferralEventData
import com.galdanor.eld.objectutils.log.LogHosData
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.ui.log.ConnectionLogEntry
import app.eld.model.CoDriverSession
import app.eld.model.Document2
import app.eld.model.LicensingState as LicensingState2
import app.eld.model.Log2

/**
 * authValue is the only var, so it can be changed after construction, and as a data-class field it
 * still counts in equals, hashCode and copy.
 */
data class LogDisplayData(
    val log: Log2,
    val documents: List<Document2>,
    val licensingStates: List<LicensingState2>,
    val connectionEntries: List<ConnectionLogEntry>,
    val todayLastConnectionEntry: ConnectionLogEntry?,
    val coDrivers: List<CoDriverSession>,
    val operatingZone: OperatingZone?,
    val measurementSystem: MeasurementSystem,
    val canadianCycleCode: Int?,
    val deferralEventData: DeferralEventData,
    val hosData: LogHosData?,
    var authValue: String?
)
