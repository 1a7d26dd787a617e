/*
 * Turns a driver's events into an HosResult. calculate rebuilds the duty-status list from raw
 * events, applies off-duty deferrals to the split timeline, optionally trims statuses before a
 * Canadian cycle change, and asks the rules' engine for a result at a given time. calculateUpTo
 * refreshes the result at a later time from the state left by the last calculate call. Both public
 * methods are synchronized because they share statusEvents, recentEvents and the insufficientHours
 * flag.
 */
package com.galdanor.eld.state.hos

import app.eventmodel.EventForHos
import com.galdanor.eld.businesslogic.hos.DeferralTimeline
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.hoscalculator.HosEventCode
import database.EldCertChecker
import hos.calculator2.EmptyHosResult
import hos.calculator2.HosEvent
import hos.calculator2.HosLogger
import hos.calculator2.HosResult
import hos.calculator2.HosRules
import lornedex.TimelineSplitRules
import logging.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Produces HosResult out of the driver's status events.
 */
class HosCalculator(
    rules: HosRules,
    timelineSplitRules: TimelineSplitRules,
    strictMode: Boolean
) {

    private class HosErrorLogger : HosLogger {
        override fun logError(tag: String, error: Throwable) {
            Logger.error(tag, error)
        }
    }

    /**
     * Set when the last calculate found statuses out of order; calculateUpTo then returns
     * EmptyHosResult until a later calculate succeeds.
     */
    private var insufficientHours = false
    private var statusEvents: MutableList<HosEvent> = CopyOnWriteArrayList<HosEvent>()
    /**
     * Holds the statuses at or before the last computed time, as passed to the engine;
     * calculateUpTo compares its size to choose between extending and recomputing.
     */
    private val recentEvents = ArrayList<HosEvent>()

    private val splitRules = DeferralTimeline(timelineSplitRules)
    /**
     * The engine receives the same DeferralTimeline instance that calculate updates on every call.
     */
    private val engine = rules.createCalculator(splitRules, HosErrorLogger(), strictMode)

    /**
     * Maps a CHANGE_STATUS code to a duty status; for example, code 3 at time t becomes
     * HosEvent(t, DRIVING). Any other type or code yields null, and collectStatusEvents drops it.
     */
    private fun toStatusEvent(eventType: EventType, statusCode: Int, time: Long) =
        if (EventType.CHANGE_STATUS == eventType) {
            val code = when (statusCode) {
                1 -> HosEventCode.OFF_DUTY
                2 -> HosEventCode.SLEEPING_BERTH
                3 -> HosEventCode.DRIVING
                4 -> HosEventCode.ON_DUTY
                else -> null
            }
            code?.let { HosEvent(time, it) }
        } else null

    /**
     * Deferral events that lack offDutyTimeDeferred or have a code other than 1 or 2 are skipped.
     */
    private fun collectDeferrals(events: List<EventForHos>): List<DeferralTimeline.DeferralEvent> =
        events.mapNotNull {
            if (it.type == EventType.OFF_DUTY_DEFERRAL) {
                it.offDutyTimeDeferred?.toLong()?.let { offDutyDeferred ->
                    // code 1 subtracts the deferred time, code 2 adds it
                    when (it.code) {
                        1 -> DeferralTimeline.DeferralEvent(it.dateTime, -offDutyDeferred)
                        2 -> DeferralTimeline.DeferralEvent(it.dateTime, offDutyDeferred)
                        else -> null
                    }
                }
            } else null
        }

    private fun collectStatusEvents(events: List<EventForHos>) =
        events.mapNotNull { toStatusEvent(it.type, it.code, it.dateTime) }

    /**
     * Copies the statuses up to time into recentEvents in their existing order and runs a full
     * engine calculation on them; later statuses are left out.
     */
    private fun computeResult(time: Long): HosResult {
        recentEvents.clear()
        statusEvents.forEach {
            if (it.timeMillis <= time) {
                recentEvents.add(it)
            }
        }

        return engine.calculate(recentEvents, time)
    }

    @Synchronized
    fun calculate(
        operatingZone: OperatingZone,
        applyCycleChange: Boolean,
        eventList: List<EventForHos>,
        time: Long
    ): HosResult {
        // Deferrals are applied before the statuses are rebuilt, so they are already in place when
        // computeResult runs.
        splitRules.applyDeferrals(collectDeferrals(eventList))

        statusEvents.clear()
        statusEvents.addAll(collectStatusEvents(eventList))

        // Drop status events before the last cycle change, except the one in effect, which is moved to the change time
        if (EldCertChecker.isCanada(operatingZone) && applyCycleChange) {
            val cycleChangedTime = eventList.findLast {
                EventType.CYCLE_CHANGED == it.type
            }?.dateTime
            cycleChangedTime?.let { cycleChangedAt ->
                val cycleChangedDutyStatus = statusEvents.findLast {
                    it.timeMillis <= cycleChangedAt
                }
                // Example: with statuses at 100 (OFF) and 300 (ON) and a cycle change at 200,
                // cycleStart is 100. The OFF status becomes HosEvent(200, OFF) and the ON status
                // stays. With no status at or before the change, cycleStart is 0 and every earlier
                // status moves to the change time.
                val cycleStart = cycleChangedDutyStatus?.timeMillis ?: 0L
                val fixedAtEventList = statusEvents.mapNotNull {
                    if (it.timeMillis >= cycleStart) {
                        if (it.timeMillis < cycleChangedAt) {
                            HosEvent(cycleChangedAt, it.code)
                        } else {
                            it
                        }
                    } else {
                        null
                    }
                }
                statusEvents.clear()
                statusEvents.addAll(fixedAtEventList)
            }
        }

        // Events out of chronological order yield an empty result
        var lastTime = 0L
        // Equal times pass, and only a time strictly earlier than its predecessor fails; for
        // example, 100, 100, 50 stops at 50.
        statusEvents.forEach {
            if (lastTime > it.dateTime) {
                insufficientHours = true
                return EmptyHosResult()
            }
            lastTime = it.dateTime
        }

        // Cleared here so that an earlier out-of-order result no longer blocks calculateUpTo.
        insufficientHours = false
        return computeResult(time)
    }

    @Synchronized
    fun calculateUpTo(time: Long): HosResult {
        if (insufficientHours) {
            return EmptyHosResult()
        }

        // If the number of statuses up to time equals the size of recentEvents, the engine extends
        // its last calculation. Otherwise computeResult rebuilds recentEvents for the new time.
        val matchingRecentEvents = statusEvents.count { it.dateTime <= time } == recentEvents.size
        return if (matchingRecentEvents) {
            engine.calculateUpTo(time)
        } else {
            computeResult(time)
        }
    }
}
