/*
 * Splits logs into deferred and active ones around cleanTime, then uses the active logs to find
 * synced connection sessions, co-driver sessions and events that no active log covers. All sorting
 * runs once in the constructor, so the public lists are complete as soon as the object exists and
 * are never refilled. Deferred logs are picked first because every later match is made only
 * against the logs that stay active.
 */
package com.galdanor.eld.state

import app.eld.model.CoDriverSession
import app.eld.model.ConnectionSession
import app.eld.model.Log2
import app.eventmodel.DbCleanEvent
import com.galdanor.eld.repository.EventType

/**
 * Data wrapper for clean up process
 */
class CleanupData(
    private val logs: List<Log2>,
    private val events: List<DbCleanEvent>,
    private val connectionSessions: List<ConnectionSession>,
    private val codriverSessions: List<CoDriverSession>,
    private val cleanTime: Long,
    private val prevDeferralEventUuid: String?
) {

    private val activeLogs = arrayListOf<Log2>()
    val deferredLogs = arrayListOf<Log2>()
    val orphanConnectionSessions = arrayListOf<ConnectionSession>()
    val orphanCodriverSessions = arrayListOf<CoDriverSession>()
    val unmatchedEvents = arrayListOf<DbCleanEvent>()

    init {
        // need to do it first
        logs.forEach {
            // A log is deferred only when it is synced, started before cleanTime and has no
            // pending change; any other log stays active, even an old one.
            if (it.syncState && it.startTime < cleanTime && it.pendingChange == null) {
                deferredLogs.add(it)
            } else {
                activeLogs.add(it)
            }
        }

        // Sessions are matched only against active logs that started before cleanTime, while
        // events below are checked against every active log.
        val activeOldLogs = activeLogs.filterTo(arrayListOf()) {
            it.startTime < cleanTime
        }

        connectionSessions.forEach {
            // Only synced sessions last updated before cleanTime can become orphans; if there is
            // no old active log, each such session is orphaned.
            if (it.lastUpdateDateTime < cleanTime && it.syncState) {
                val log = activeOldLogs.firstOrNull { log ->
                    it.creationDateTime.overlaps(it.lastUpdateDateTime, log.startTime, log.endTime)
                }

                if (log == null) {
                    orphanConnectionSessions.add(it)
                }
            }
        }

        codriverSessions.filter {
            it.lastUpdateDateTime < cleanTime && it.syncState
        }.forEach {
            val log = activeOldLogs.firstOrNull { log ->
                it.creationDateTime.overlaps(it.lastUpdateDateTime, log.startTime, log.endTime)
            }

            if (log == null) {
                orphanCodriverSessions.add(it)
            }
        }

        events.forEach {
            if (it.syncState) {
                // Unsynced events are never reported. A non-certification event matches a log when
                // its time falls in [startTime, endTime), e.g. 150 fits a log from 100 to 200 but
                // 200 does not. It also matches when it is that log's start or end event, or when
                // it is the previous deferral event, which matches any active log.
                if (it.type != EventType.CERTIFICATION) {
                    val log = activeLogs.firstOrNull { log ->
                        !(it.dateTime < log.startTime || it.dateTime >= log.endTime) ||
                            log.startEventUuid == it.eventUuid ||
                            log.endEventUuid == it.eventUuid ||
                            it.eventUuid == prevDeferralEventUuid
                    }
                    if (log == null) {
                        unmatchedEvents.add(it)
                    }
                } else {
                    // Certification events match only by certified log id, so a null id always
                    // leaves the event unmatched.
                    val certLogId = it.certifiedLogId
                    val log = activeLogs.firstOrNull { log ->
                        certLogId != null && log.id == certLogId
                    }
                    if (log == null) {
                        unmatchedEvents.add(it)
                    }
                }
            }
        }
    }

    /**
     * True when the range from this to toEx meets the range from first to tillFirst; e.g. a
     * session 100..200 and a log 150..300 give 100 < 300 and 200 > 150, so they overlap.
     */
    private fun Long.overlaps(toEx: Long, first: Long, tillFirst: Long): Boolean {
        return this < tillFirst && toEx > first || this >= first && toEx < tillFirst
    }

    /**
     * Equality and hashing use only the constructor inputs, since the derived lists follow from
     * them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CleanupData) return false

        if (logs != other.logs) return false
        if (events != other.events) return false
        if (connectionSessions != other.connectionSessions) return false
        if (codriverSessions != other.codriverSessions) return false
        if (cleanTime != other.cleanTime) return false
        if (prevDeferralEventUuid != other.prevDeferralEventUuid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = logs.hashCode()
        result = 31 * result + events.hashCode()
        result = 31 * result + connectionSessions.hashCode()
        result = 31 * result + codriverSessions.hashCode()
        result = 31 * result + cleanTime.hashCode()
        result = 31 * result + (prevDeferralEventUuid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CleanupData(" +
            "logs=$logs, " +
            "events=$events, " +
            "connectionSessions=$connectionSessions, " +
            "codriverSessions=$codriverSessions, " +
            "cleanTime=$cleanTime, " +
            "prevDeferralEventUuid=$prevDeferralEventUuid" +
            ")"
    }
}
