package com.galdanor.eld.ui.log.info.edit

import app.eld.model.CoDriverSession
import app.eld.model.Log2
import com.galdanor.eld.objectutils.log.DeferralEventData
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.documents.DocumentItem
import com.galdanor.eld.ui.log.ConnectionLogEntry
import com.galdanor.eld.ui.log.info.view.LogInfoData
import database.AppDatabase
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.rx2.awaitFirst
import lornedex.TimelineCalculator
import time.Clock

/**
 * One log as the log info editor shows it: its info rows, its documents, its co-driver sessions
 * and its period.
 */
class LoadedLogInfo(
    val info: LogInfoData,
    val documents: List<DocumentItem>,
    val coDriverSessions: List<CoDriverSession>,
    val logInterval: TimelineCalculator.LogInterval,
) {
    val log: Log2 get() = info.log
}

/**
 * Reads the log of logId with its documents, co-drivers and vehicle connections; null when the log
 * is not stored.
 */
internal suspend fun LogInfoData.Factory.load(
    logId: LogId,
    database: AppDatabase,
    eldState: EldState,
    driverManager: DriverManager,
    autoAgentController: AutoAgentController,
): LoadedLogInfo? {
    val log = database.ecmDao().observeStatus(logId.driverId, logId.ownerId, logId.logDate).awaitSingleOrNull() ?: return null
    val logInterval = TimelineCalculator.computeLogInterval(log.startDateTime, driverManager.timeSettings)
    val connectionEntries = ConnectionLogEntry.loadConnectionEntries(database, logId.driverId, logId.ownerId, logInterval)
    val info = create(
        log,
        Clock.now(),
        eldState,
        autoAgentController,
        AppComponents.instance.connectedVehicleInfoProvider,
        driverManager,
        driverManager.measurementSystem,
        connectionEntries,
        connectionEntries.lastOrNull(),
        database.settingDao().listSettings(),
        null,
        null,
        DeferralEventData.create(false),
        null,
        eldState.getAuthValue()?.authValue
    )
    val documents = database.ecmDao().listStatuses(logId.driverId, logId.ownerId, logId.logDate).awaitFirst()
        .map { DocumentItem(it, log.startDateTime) }
    val coDrivers = database.routeDao().listInRange(logId.ownerId, logId.driverId, logInterval.start, logInterval.end)
    return LoadedLogInfo(info, documents, coDrivers, logInterval)
}
