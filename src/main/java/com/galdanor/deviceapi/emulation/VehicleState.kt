package com.galdanor.deviceapi.emulation

import android.util.SparseArray
import com.galdanor.deviceapi.entities.PidIDsList
import com.galdanor.deviceapi.entities.Version
import com.google.gson.annotations.SerializedName
import model.CarInfo
import app.model.ClearedEvent
import app.model.CompanyInfo
import app.model.DtcList
import app.model.EventList2
import app.model.PidProfile
import app.model.RssiValue
import app.model.TimeStamp
import model.VehicleStats
import java.util.concurrent.TimeUnit

/**
 * Contains the state of the emulated agent and the connected vehicle.
 */
class VehicleState {

    /**
     * The current RTC on the agent
     */
    private lateinit var rtc: TimeStamp

    /**
     * Flag to indicate if ignition is turned on or off
     */
    var ignitionStatus: Boolean = false
        private set

    /**
     * Speed of the vehicle
     */
    var speed: Float = 0f
        private set

    /**
     * Version of the agent
     */
    lateinit var version: Version

    /**
     * Profile of the car
     */
    lateinit var carInfo: CarInfo

    /**
     * Company details
     */
    @SerializedName("CMVCompany")
    var cMVCompany: CompanyInfo? = null

    /**
     * Signal strength value
     */
    @SerializedName("rssiValue")
    lateinit var rSSI: RssiValue
        private set

    /**
     * Main DTC list of the car.
     */
    lateinit var dtcList: DtcList
        private set

    /**
     * Statistics of the vehicle
     */
    lateinit var vehicleStats: VehicleStats
        private set

    /**
     * List of PID identifiers
     */
    lateinit var pidList: PidIDsList
        private set

    /**
     * Maps a PID to its pidProfile to speed up lookup.
     */
    private lateinit var pidMap: SparseArray<PidProfile>

    /**
     * PID profiles used to build the pidMap
     */
    private lateinit var pidProfiles: List<PidProfile>

    /**
     * Power diagnostic events
     */
    private lateinit var powerDiagnosticEvents: EventList2

    /**
     * Data sync diagnostic events
     */
    private lateinit var dataSyncDiagnosticEvents: EventList2

    /**
     * Marks all power events as cleared.
     */
    fun acknowledgePowerEvents() {

        // The events are changed in place, so anyone holding this EventList2 sees them cleared.
        val eventList: List<ClearedEvent> = powerDiagnosticEvents.events

        for (event: ClearedEvent in eventList)
            event.isCleared = true
    }

    /**
     * Marks all data sync events as cleared.
     */
    fun acknowledgeDataSyncEvents() {

        val eventList: List<ClearedEvent> = dataSyncDiagnosticEvents.events

        for (event: ClearedEvent in eventList)
            event.isCleared = true
    }

    /**
     * Removes events that started 24 hours ago or earlier.
     */
    private fun removeStaleEvents(eventList: EventList2?) {

        // A null list or null events yields nothing to remove.
        val staleEvents: List<ClearedEvent> = eventList?.events?.run {

            filter {
                // Whole hours are truncated: an event 23 h 59 min old stays, one exactly 24 h old
                // is removed.
                TimeUnit.HOURS.convert(System.currentTimeMillis() - it.startMillis, TimeUnit.MILLISECONDS) >= 24
            }

        } ?: emptyList()

        // Removal is by equality, so an event equal to a stale one is also removed.
        eventList?.events?.removeAll(staleEvents)
    }

    /**
     * Returns data sync diagnostic events without the stale ones.
     */
    fun getDataSyncDiagnosticEvents(): EventList2 {

        // Stale events are dropped from the stored list, not a copy, so the removal lasts.
        removeStaleEvents(this.dataSyncDiagnosticEvents)

        return this.dataSyncDiagnosticEvents
    }

    /**
     * Returns power diagnostic events without the stale ones.
     */
    fun getPowerDiagnosticEvents(): EventList2 {

        removeStaleEvents(this.powerDiagnosticEvents)

        return this.powerDiagnosticEvents
    }

    fun getPidProfile(pid: Int): PidProfile? {
        // Returns null until the PID is known; throws if buildPidMap was never called.
        return pidMap[pid]
    }

    /**
     * This method is used to populate a sparse array used to speed up the lookup of a pidProfile
     * from the main pid identifier.
     */
    fun buildPidMap() {

        // A fresh map replaces the old one, so entries from earlier profiles do not stay after a
        // rebuild.
        pidMap = SparseArray()

        for (pidProfile: PidProfile in pidProfiles)
            // Throws if a profile has no id; append expects increasing keys, and a repeated id
            // keeps the last profile.
            pidMap.append(pidProfile.id!!, pidProfile)
    }

}
