/*
 * Builds one summary row per vehicle-data item from its connection sessions, and formats the end
 * odometer and engine hours for display. The database loaders fetch shipments and a log range and
 * pass them to createEntries as sessions and vehicle data, and combine does the same for lists
 * already in hand. Sessions are matched by VIN: totals cover all of a VIN's sessions, start values
 * come from the earliest created session and end values from the latest updated one.
 */
package com.galdanor.eld.ui.log

import android.content.Context
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.ui.utils.MeasurementFormatter
import database.AppDatabase
import kotlinx.coroutines.flow.first
import lornedex.TimelineCalculator
import app.eld.model.ConnectionSession
import app.eld.model.VehicleLogData as VehicleLogData2

data class ConnectionLogEntry(
    var vin: String,
    var vehicleId: String,
    val startOdometer: Double?,
    val endOdometer: Double?,
    val distanceInPu: Double,
    val startEngineHours: Long?,
    val endEngineHours: Long?,
    val dateTime: Long?,
    val isManual: Boolean,
) {

    fun formatEndEngineHours(context: Context) =
        MeasurementFormatter.formatHoursDecimal(context, endEngineHours)

    fun formatEndOdometer(context: Context, measurementSystem: MeasurementSystem): String {
        // A null end odometer stays null and is passed as null to formatNumber; any other value is
        // converted from imperial to the given system first.
        val value = endOdometer?.let { MeasurementFormatter.convertFromImperial(it, measurementSystem) }
        return MeasurementFormatter.formatNumber(context, value)
    }

    companion object {

        internal suspend fun getConnectionEntries(
            db: AppDatabase,
            startDay: Long,
            endDay: Long,
            logInterval: TimelineCalculator.LogInterval,
        ): List<ConnectionLogEntry> {
            val shipments =
                db.alertDao().findShipments(startDay, endDay, logInterval.start, logInterval.end)
            // first() takes only the current emission of the observed range, so the result is a
            // one-time snapshot.
            val sessions = db.logDao().observeRange(startDay, endDay, logInterval.logId).first()
            return createEntries(shipments, sessions)
        }

        internal suspend fun loadConnectionEntries(
            db: AppDatabase,
            startDay: Long,
            endDay: Long,
            logInterval: TimelineCalculator.LogInterval,
        ) = getConnectionEntries(db, startDay, endDay, logInterval)

        fun combine(sessions: List<ConnectionSession>, vehicleData: List<VehicleLogData2>) =
            createEntries(sessions, vehicleData)

        fun createEntries(
            sessions: List<ConnectionSession>,
            vehicleData: List<VehicleLogData2>,
        ): List<ConnectionLogEntry> {
            // Pairs each vehicle-data item with its most recently updated session, or with null
            // when its VIN has no sessions.
            val lastShipmentsByVin = mutableListOf<Pair<VehicleLogData2, ConnectionSession?>>()
            val shipmentsByVin = sessions.groupBy { it.vin }
            vehicleData.forEach {
                // Most recently updated session of this vehicle
                val lastShipment = shipmentsByVin[it.vin]
                    ?.sortedWith { left, right ->
                        compareValues(right.lastUpdateDateTime, left.lastUpdateDateTime)
                    }
                    ?.first()
                lastShipmentsByVin.add(it to lastShipment)
            }

            // Rows are ordered with the newest update first, and compareValues ranks null lowest,
            // so vehicles with no session end up last.
            return lastShipmentsByVin
                .sortedWith { left, right ->
                    compareValues(
                        right.second?.lastUpdateDateTime,
                        left.second?.lastUpdateDateTime
                    )
                }
                .map { (session, lastShipment) ->
                    val vin = session.vin
                    // Example: sessions for one VIN created at 10 and 15, updated at 20 and 30,
                    // with distances 5 and 7, give a distance of 12. The start values come from
                    // the session created at 10, and the end values and dateTime come from the
                    // session updated at 30.
                    val distance = shipmentsByVin[vin]?.sumOf { it.distanceInPu } ?: 0.0
                    ConnectionLogEntry(
                        vin,
                        session.vehicleId,
                        shipmentsByVin[vin]
                            ?.sortedWith { left, right ->
                                compareValues(left.creationDateTime, right.creationDateTime)
                            }
                            ?.first()
                            ?.startOdometer,
                        lastShipment?.endOdometer,
                        distance,
                        shipmentsByVin[vin]
                            ?.sortedWith { left, right ->
                                compareValues(left.creationDateTime, right.creationDateTime)
                            }
                            ?.first()
                            ?.startEngineHours,
                        lastShipment?.endEngineHours,
                        lastShipment?.lastUpdateDateTime,
                        session.isManual
                    )
                }
        }
    }
}
