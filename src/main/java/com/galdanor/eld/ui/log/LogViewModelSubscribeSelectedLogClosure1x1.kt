/*
 * Builds one display object per call by merging the five values passed to invoke with values fixed
 * at construction. Licensing states, co-drivers, operating zone and Canadian cycle code are
 * captured once and reused on every call. The measurement system is read from the view model's
 * eldState each time invoke runs, so it reflects the state at that moment.
 */
package com.galdanor.eld.ui.log

import app.eld.model.CoDriverSession
import app.eld.model.Document2
import app.eld.model.LicensingState as LicensingState2
import app.eld.model.Log2
import com.galdanor.eld.objectutils.log.DeferralEventData
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.ui.log.info.view.LogDisplayData

/** Builds the display data of the selected log from the combined flow values. */
class LogViewModelSubscribeSelectedLogClosure1x1(
    private val licensingStates: List<LicensingState2>,
    private val coDrivers: List<CoDriverSession>,
    private val zone: OperatingZone?,
    private val model: LogViewModel,
    private val canadianCycleCode: Int?,
) : suspend (Log2, List<Document2>, List<ConnectionLogEntry>, ConnectionLogEntry?, DeferralEventData) -> LogDisplayData {

    /**
     * hosData and authValue are always null here; entry becomes todayLastConnectionEntry, while
     * connectionEntries is passed through unchanged.
     */
    override suspend fun invoke(
        log: Log2,
        documents: List<Document2>,
        connectionEntries: List<ConnectionLogEntry>,
        entry: ConnectionLogEntry?,
        deferralEventData: DeferralEventData,
    ): LogDisplayData =
        LogDisplayData(
            log = log,
            documents = documents,
            licensingStates = licensingStates,
            connectionEntries = connectionEntries,
            todayLastConnectionEntry = entry,
            coDrivers = coDrivers,
            operatingZone = zone,
            measurementSystem = model.eldState.getMeasurementSystem(),
            canadianCycleCode = canadianCycleCode,
            deferralEventData = deferralEventData,
            hosData = null,
            authValue = null,
        )
}
