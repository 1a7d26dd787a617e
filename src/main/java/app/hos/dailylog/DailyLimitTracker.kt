/*
 * Tracks a driver's daily on-duty, driving and off-duty allowances as log segments are fed in one
 * at a time, and keeps the latest figures together with deferral availability. Each update call
 * does four things in turn: it rebuilds the day timers when a segment carries a new startTime,
 * folds off-duty stretches into a State copy through updateOffDuty, clips and charges work
 * segments through applyInterval, and then builds the Result that getResult returns. The limits
 * depend on deferral durations from the DateTimeHelper passed to update, so every limit helper
 * relies on update having stored it first. Before the first update, getResult returns all-zero
 * timers with ALLOWED status.
 */
package app.hos.dailylog

import com.galdanor.hoscalculator.HosEventCode
import com.galdanor.hoscalculator.canada.DeferralAvailabilityStatus
import hos.util.IntervalClipper
import hos.calculator2.DateTimeHelper
import hos.calculator2.HosEventSegment
import hos.calculator2.HosLogger
import hos.cycle3.CycleRules
import hos.cycle3.HosTimer
import hos.cycle3.LogInfoData
import hos.cycle3.ShiftRules

class DailyLimitTracker(
    private val rules: CycleRules,
    private val dailyRules: ShiftRules,
    private val startTime: Long,
    private val restartAllowed: Boolean,
) {
    /**
     * Snapshot produced by the latest update; dayOffDutyDuration is the qualifying off duty of the
     * day, capped at the day start offset.
     */
    data class Result(
        val dailyDriving: HosTimer,
        val dailyOn: HosTimer,
        val dailyOff: HosTimer,
        val dayOffDutyDuration: Long,
        val deferralData: LogInfoData
    )

    /**
     * Off-duty accumulators for the current day; update mutates a copy and commits it only at
     * chosen points, so uncommitted changes are discarded.
     */
    private data class State(
        var currentDayOffDutyDuration: Long = 0,
        var currentNotQualifiedOffDuty: Long = 0,
        var isQualifiedOffDuty: Boolean = false,
        var offDutyInDayAfterRestart: Long = 0,
        var maxOffDutyDuration: Long = 0
    )

    /**
     * Assigned at the start of every update; the compute helpers read it, so calling them before
     * the first update throws.
     */
    private lateinit var dateTimeHelper: DateTimeHelper

    /**
     * Starts true so that the first work segment closes an off-duty stretch beginning at
     * startTime.
     */
    private var wasOffDuty = true
    private var currentOffDutyStartTime = startTime
    private var dailyOn: HosTimer = HosTimer(
        dailyRules.dailyOnLimit,
        dailyRules.dailyOnLimit,
        0
    )
    private var dailyDriving: HosTimer = HosTimer(
        dailyRules.dayLength,
        dailyRules.dayLength,
        0
    )

    private var state: State = State()

    /**
     * Summed driving duration keyed by each driving segment's startTime; computeDrivingLimit reads
     * the entry for the day before a deferred day.
     */
    private val drivingByDay: MutableMap<Long, Long> = mutableMapOf()
    /**
     * startTime of the last processed segment; a different value on the next segment triggers a
     * timer reset.
     */
    private var currentInterval: Long = 0
    private var lastResult: Result = Result(
        HosTimer(0, 0, 0),
        HosTimer(0, 0, 0),
        HosTimer(0, 0, 0),
        0,
        LogInfoData(DeferralAvailabilityStatus.ALLOWED, 0)
    )

    /**
     * Forks a tracker: timers and State are copied and map entries re-inserted, so updates on the
     * fork leave the source's timers, state and map untouched; lastResult is shared as is.
     */
    constructor (src: DailyLimitTracker) : this(
        src.rules,
        src.dailyRules,
        src.startTime,
        src.restartAllowed,
    ) {
        wasOffDuty = src.wasOffDuty
        currentOffDutyStartTime = src.currentOffDutyStartTime
        dailyOn = src.dailyOn.copy()
        dailyDriving = src.dailyDriving.copy()
        currentInterval = src.currentInterval
        state = src.state.copy()
        lastResult = src.lastResult
        for ((key, value) in src.drivingByDay) {
            drivingByDay[key] = value
        }
    }

    private fun getOffDutyThreshold(): Long {
        return rules.startOffset
    }

    /**
     * Off duty is clipped to start no earlier than prevIntervalEnd, e.g. a stretch from 22:00 to
     * 03:00 with the interval starting at 00:00 has 5h full length but 3h qualifying. A qualifying
     * part of at least offDutyMinimum is added to the day total; a shorter part replaces, not adds
     * to, the not-qualified value.
     */
    private fun updateOffDuty(state: State, startTime: Long, endTime: Long, prevIntervalEnd: Long) {
        val offDutyStart = Math.max(prevIntervalEnd, startTime)

        val currentOffDuration = endTime - startTime
        val currentQualifyingOffDuration = endTime - offDutyStart
        state.isQualifiedOffDuty =
            if (currentQualifyingOffDuration >= dailyRules.offDutyMinimum) {
                state.currentDayOffDutyDuration += (currentQualifyingOffDuration)
                true
            } else {
                state.currentNotQualifiedOffDuty = currentQualifyingOffDuration
                false
            }
        // The unclipped length is compared with the restart threshold; only stretches shorter than
        // it add qualified time to offDutyInDayAfterRestart.
        if (currentOffDuration >= getOffDutyThreshold()) {
            state.offDutyInDayAfterRestart = state.offDutyInDayAfterRestart
        } else if (state.isQualifiedOffDuty) {
            state.offDutyInDayAfterRestart += (currentQualifyingOffDuration)
        }
        // Longest clipped off-duty stretch seen in the day, used by computeDeferral to decide
        // whether a restart happened.
        state.maxOffDutyDuration = Math.max(state.maxOffDutyDuration, currentQualifyingOffDuration)
    }

    /**
     * A negative deferral duration extends the limit by its size, e.g. −3,600,000 gives dayLength
     * + 3,600,000; zero or positive leaves dayLength unchanged.
     */
    private fun computeOffDutyLimit(intervalStart: Long): Long {
        return if (dateTimeHelper.deferralDuration(intervalStart) < 0) {
            dailyRules.dayLength - dateTimeHelper.deferralDuration(intervalStart)
        } else {
            dailyRules.dayLength
        }
    }

    /**
     * Same rule as computeOffDutyLimit, applied to dailyOnLimit.
     */
    private fun computeDailyOnLimit(intervalStart: Long): Long {
        return if (dateTimeHelper.deferralDuration(intervalStart) < 0) {
            dailyRules.dailyOnLimit - dateTimeHelper.deferralDuration(intervalStart)
        } else {
            dailyRules.dailyOnLimit
        }
    }

    /**
     * Unlike the two limits above, the deferral shifts the offset in both directions.
     */
    private fun computeDayStartOffset(intervalStart: Long): Long {
        return dailyRules.dayStartOffset + dateTimeHelper.deferralDuration(intervalStart)
    }

    /**
     * Charges a work segment; an ON_DUTY segment pulls driving remaining down to on-duty remaining
     * (never below zero), e.g. 2h on left with 5h driving left leaves 2h driving.
     */
    private fun applyInterval(state: State, interval: HosEventSegment) {
        wasOffDuty = false
        dailyOn.addInterval(interval)
        if (interval.code == HosEventCode.ON_DUTY &&
            dailyDriving.remaining > 0 &&
            dailyOn.remaining < dailyDriving.remaining
        ) {
            dailyDriving.remaining = Math.max(dailyOn.remaining, 0)
        }
        if (interval.code == HosEventCode.DRIVING) {
            dailyDriving.addInterval(interval)
            val drivingDayStart = interval.startTime
            drivingByDay[drivingDayStart] = (drivingByDay[drivingDayStart] ?: 0) + interval.duration
        }
        // Any work segment ends a qualified off-duty period.
        state.isQualifiedOffDuty = false
    }

    /**
     * Takes the calendar day's length from the helper rather than a fixed constant, then subtracts
     * the required off-duty offset before comparing with the on-duty limit.
     */
    private fun computeAvailableOn(dayStartLocal: Long): Long {
        val dayStart = dateTimeHelper.dayStartMillis(dayStartLocal)
        val dayEnd = dateTimeHelper.dayStartPlusDays(dayStart, 1)
        val dayStartOffset = computeDayStartOffset(dayStartLocal)
        val dayLength = dayEnd - dayStart
        return Math.min(
            computeDailyOnLimit(dayStartLocal),
            dayLength - dayStartOffset
        )
    }

    private fun computeDrivingLimit(dayStartLocal: Long): Long {
        val dayStartOffset = dateTimeHelper.deferralDuration(dayStartLocal)
        val offDutyLimit = computeOffDutyLimit(dayStartLocal)
        val dayStart = dateTimeHelper.dayStartMillis(dayStartLocal)
        val dayEnd = dateTimeHelper.dayStartPlusDays(dayStart, 1)
        val dayStartOffset2 = computeDayStartOffset(dayStartLocal)
        val dayLength = dayEnd - dayStart
        val workingDayLength = dayLength - dayStartOffset2
        // Only a positive deferral carries driving from the previous day: that day's recorded
        // driving is subtracted from the combined limit, or from Long.MAX_VALUE when no deferral
        // rule exists.
        if (dayStartOffset > 0) {
            val prevDayStart = dateTimeHelper.dayStartPlusDays(dayStart, -1)
            // Driving already done on the previous day counts against the deferral limit
            val prevDayLimit =
                (rules.deferralRule?.combinedDrivingLimit ?: Long.MAX_VALUE) - (drivingByDay[prevDayStart] ?: 0)
            return IntervalClipper.clip(
                offDutyLimit,
                workingDayLength,
                prevDayLimit
            )
        } else {
            return IntervalClipper.clip(
                offDutyLimit,
                workingDayLength,
                Long.MAX_VALUE
            )
        }
    }

    private fun getDeferralThreshold(): Long {
        return dailyRules.deferralLimit
    }

    /**
     * Uses the deferral at the segment end; when nonzero, a restart needs startOffset plus any
     * positive deferral, e.g. 8h + 2h = 10h, and a longest stretch of 9h marks the deferral
     * disallowed with total 10h.
     */
    private fun computeDeferral(
        interval: HosEventSegment,
        state: State
    ): LogInfoData {
        var total = 0L
        var allowed = true
        val intervalStartOffset = dateTimeHelper.deferralDuration(interval.endTime)
        if (intervalStartOffset != 0L) {
            val restartThreshold = getOffDutyThreshold() +
                    (if (intervalStartOffset > 0) intervalStartOffset else 0L)
            if (state.maxOffDutyDuration < restartThreshold) {
                allowed = false
                total = restartThreshold
            } else {
                allowed = true
                total = 0
            }
        }
        // Two hours minus the off duty already taken after the restart
        val remaining = if (intervalStartOffset == 0L) {
            7200000L - state.offDutyInDayAfterRestart
        } else {
            0L
        }
        // Status turns NOT_ENOUGH_TIME once post-restart off duty reaches the deferral limit,
        // whatever the deferral duration.
        val status = if (state.offDutyInDayAfterRestart >= getDeferralThreshold()) {
            DeferralAvailabilityStatus.NOT_ENOUGH_TIME
        } else {
            DeferralAvailabilityStatus.ALLOWED
        }
        return LogInfoData(status, remaining, allowed, total)
    }

    /**
     * Updates the daily limits with the given interval; the outcome is available from [getResult].
     *
     * @param interval the interval to apply
     * @param dateTimeHelper the date time helper
     */
    fun update(interval: HosEventSegment, dateTimeHelper: DateTimeHelper, logger: HosLogger) {
        this.dateTimeHelper = dateTimeHelper
        val dayEnd = dateTimeHelper.dayStartPlusDays(interval.startTime, 1)

        // A new segment startTime starts fresh timers with limits recomputed for that day.
        if (currentInterval != interval.startTime) {
            currentInterval = interval.startTime
            dailyOn = HosTimer(
                computeDailyOnLimit(currentInterval),
                computeAvailableOn(currentInterval),
                0L
            )
            dailyDriving = HosTimer(
                computeOffDutyLimit(currentInterval),
                computeDrivingLimit(currentInterval),
                0L
            )
        }

        val isOffDuty = interval.code == HosEventCode.OFF_DUTY ||
                interval.code == HosEventCode.SLEEPING_BERTH

        // Work on a copy so off-duty measurements can be dropped when not committed below.
        var updatedState = state.copy()
        if (isOffDuty) {
            // The stretch start is set only on a work-to-off transition, so consecutive off-duty
            // segments extend one stretch.
            if (!wasOffDuty) {
                currentOffDutyStartTime = interval.start
            }

            updateOffDuty(
                updatedState, currentOffDutyStartTime,
                interval.start + interval.duration, currentInterval
            )

            // Committed only when the day ends; otherwise the next call re-measures the whole
            // stretch from its start, so no off duty is counted twice.
            if (interval.start + interval.duration >= dayEnd) {
                state = updatedState
            }
        } else {
            // A work segment closes the open off-duty stretch at its own start.
            if (wasOffDuty) {
                updateOffDuty(
                    updatedState,
                    currentOffDutyStartTime,
                    interval.start,
                    currentInterval
                )
            }
            currentOffDutyStartTime = 0L
            updatedState.currentNotQualifiedOffDuty = 0
            val intervalDayStartOffset = computeDayStartOffset(interval.start)
            // Off duty still owed today, raised to the minimum when nonzero but shorter, e.g.
            // offset 10h with 9.5h taken owes 0.5h, raised to offDutyMinimum if that is larger.
            val totalOffDutyRequired = Math.max(
                0L,
                intervalDayStartOffset -
                        Math.min(intervalDayStartOffset, updatedState.currentDayOffDutyDuration)
            ).let {
                if (it > 0 && it < dailyRules.offDutyMinimum) {
                    dailyRules.offDutyMinimum
                } else {
                    it
                }
            }
            // Calendar time left in the day minus owed off duty caps both timers, e.g. 10h left
            // and 3h owed caps them at 7h.
            val remainingForDay = dayEnd - interval.start - totalOffDutyRequired
            val dailyDrivingMax = Math.max(0L, remainingForDay)
            dailyOn.remaining = Math.min(dailyOn.remaining, dailyDrivingMax)
            dailyDriving.remaining = Math.min(dailyDriving.remaining, dailyDrivingMax)
            applyInterval(updatedState, interval)
            state = updatedState
        }
        // A segment ending exactly at day end resets state and both timers for the next day; the
        // reported off timer then shows the full offset with nothing elapsed.
        val (dailyOn, dailyOff2) =
            if (interval.endTime == dayEnd) {
                val intervalDayStartOffset = computeDayStartOffset(dayEnd)
                updatedState = State()
                state = updatedState
                dailyOn = HosTimer(
                    computeDailyOnLimit(dayEnd),
                    computeAvailableOn(dayEnd),
                    0L
                )
                dailyDriving = HosTimer(
                    computeOffDutyLimit(dayEnd),
                    computeDrivingLimit(dayEnd),
                    0L
                )
                Pair(
                    dailyOn,
                    HosTimer(
                        intervalDayStartOffset,
                        intervalDayStartOffset,
                        0L
                    )
                )
            } else {
                // Otherwise the reported timers reflect what is left of the current day after the
                // segment.
                val intervalDayOnRemaining = dayEnd - interval.start - interval.duration
                val intervalDayStartOffset = computeDayStartOffset(interval.start)
                val offDutyRequired = Math.min(
                    intervalDayStartOffset,
                    updatedState.currentDayOffDutyDuration
                )
                val notQualifiedOffDuty = updatedState.currentNotQualifiedOffDuty
                val missingOffDuty = intervalDayStartOffset - offDutyRequired
                // Missing off duty is never shorter than the minimum qualifying off duty period
                val requiredOffDuty = missingOffDuty.let {
                    if (it > 0 && it < dailyRules.offDutyMinimum) {
                        dailyRules.offDutyMinimum
                    } else {
                        it
                    }
                }
                // An ongoing qualified stretch simply owes the missing time; an unqualified one
                // counts toward the minimum, e.g. 2h required with 30 min taken leaves 1.5h.
                val intervalDayOffRemaining = if (missingOffDuty > 0) {
                    if (updatedState.isQualifiedOffDuty) {
                        missingOffDuty
                    } else {
                        requiredOffDuty - notQualifiedOffDuty
                    }
                } else {
                    0L
                }
                val intervalDayOffTimer = HosTimer(
                    intervalDayStartOffset,
                    intervalDayOffRemaining,
                    offDutyRequired
                )
                // On-duty time left after reserving owed off duty; a negative value is resolved by
                // the branches below.
                val actualDailyOnRemaining = intervalDayOnRemaining - requiredOffDuty
                val dailyOnLimit = if (actualDailyOnRemaining < 0) {
                    if (updatedState.isQualifiedOffDuty) {
                        // With qualified off duty in progress, on time goes negative or stays the
                        // raw difference when enough calendar time is left; otherwise it is zero.
                        val effectiveOnRemaining = if (intervalDayOnRemaining >= dailyRules.offDutyMinimum ||
                            (intervalDayOnRemaining - missingOffDuty) < 0
                        ) {
                            intervalDayOnRemaining - missingOffDuty
                        } else {
                            0L
                        }
                        effectiveOnRemaining
                    } else if (actualDailyOnRemaining + notQualifiedOffDuty < 0) {
                        if (intervalDayOnRemaining + notQualifiedOffDuty < dailyRules.offDutyMinimum) {
                            -missingOffDuty
                        } else {
                            actualDailyOnRemaining
                        }
                    } else {
                        0L
                    }
                } else {
                    actualDailyOnRemaining
                }
                // Keeps the elapsed on-duty time but caps remaining by the recomputed allowance.
                Pair(
                    HosTimer(
                        computeDailyOnLimit(interval.start),
                        Math.min(dailyOn.remaining, dailyOnLimit),
                        dailyOn.elapsed
                    ),
                    intervalDayOffTimer

                )
            }
        // Deferral is judged on the updated state even when that state was not committed.
        val deferralData = computeDeferral(interval, updatedState)
        // dailyDriving here is the field, so a day-end reset reports the fresh driving timer.
        lastResult = Result(
            dailyDriving,
            dailyOn,
            dailyOff2,
            Math.min(
                updatedState.currentDayOffDutyDuration,
                computeDayStartOffset(interval.start)
            ),
            deferralData
        )
        // Remembered so the next segment knows whether an off-duty stretch is opening or closing.
        wasOffDuty = isOffDuty
        currentInterval = interval.startTime
    }

    /**
     * Returns the Result of the latest update without recomputing.
     */
    fun getResult(): Result {
        return lastResult
    }
}
