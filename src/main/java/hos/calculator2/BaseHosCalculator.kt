package hos.calculator2

import com.galdanor.hoscalculator.HosEventCode
import hos.common.Holder

/**
 * Base hours-of-service calculator.
 *
 *
 * 1. Replays the event history through a [CycleRecorder] up to the calculation time and saves a
 * copy of the resulting state. [calculateUpTo] skips this step while the calculation time is
 * unchanged.
 * 1. Restores the saved state and applies the intervals of the last event up to the given moment.
 */
abstract class BaseHosCalculator protected constructor(
    private val dateTimeCalculator: DateTimeHelper,
    private val logger: HosLogger
) : HosCalculator {
    /**
     * Calculation time of the last replay; calculateUpTo skips the replay while it is unchanged.
     */
    private var lastCalcTime: Long = 0
    private var currentCalculation: CycleRecorder? = null
    /**
     * Snapshot taken after the replay, so each advanceTo restarts from the same state instead of
     * from one already advanced.
     */
    private var savedCalculation: CycleRecorder? = null
    private var events: List<HosEvent> = ArrayList()

    protected abstract val calculationStart: Long

    override fun calculate(eventList: List<HosEvent>, forDate: Long): HosResult {
        try {
            recalculate(eventList, forDate, true)
            advanceTo(forDate)

            return when (val calculation = currentCalculation) {
                // With no state yet, a fresh calculation started at 0 supplies the result.
                null -> createCalculation(0L).result()

                else -> calculation.result() ?: createCalculation(0L).result()
            }
        } catch (e: Exception) {
            // Failures are logged and turned into an empty result; calculateUpTo drops them without
            // logging.
            logger.logError("com.galdanor.hoscalculator.BaseHosCalculator", e)
        }
        return EmptyHosResult()
    }

    override fun calculateUpTo(forDate: Long): HosResult {
        try {
            // Reuses the events of the last calculate call; before any such call the list is
            // empty.
            recalculate(events, forDate, false)
            advanceTo(forDate)

            return when (val calculation = currentCalculation) {
                null -> createCalculation(0L).result()

                else -> calculation.result() ?: createCalculation(0L).result()
            }
        } catch (e: Exception) {
            // Ignore
        }
        return EmptyHosResult()
    }

    /**
     * Restores the saved state and applies the intervals of the last event up to [forTime].
     *
     * @param forTime - the time to advance to
     */
    private fun advanceTo(forTime: Long) {
        // Works on a copy so that saved state is never mutated by the partial last interval.
        currentCalculation = savedCalculation?.let { (it as Holder<*>).copy() as CycleRecorder }

        events.lastOrNull()?.let {
            val secsNew: MutableList<HosEventSegment> = buildIntervals(it, forTime)
            notifySegments(secsNew)
        }
    }

    /**
     * Rebuilds the current state from the events up to the calculation time and saves it.
     *
     * @param eventEntityList to update by
     * @param forTime         to recalculate to
     * @param force           recalculate even if the calculation time is unchanged
     */
    private fun recalculate(
        eventEntityList: List<HosEvent>, forTime: Long, force: Boolean
    ) {
        val calcTime = dateTimeCalculator.startOfDayAfterDays(forTime, calculationStart)

        if (!force && calcTime == lastCalcTime) {
            return
        }

        lastCalcTime = calcTime

        val r1HosEvents = ArrayList<HosEvent>()
        // Keeps the last event before the calculation time plus all later ones. E.g. events at 10,
        // 20, 30 with calcTime 25 keep 20 and 30, since 20 is still in effect at 25.
        eventEntityList.forEachIndexed { index: Int, t: HosEvent ->
            if (index == eventEntityList.size - 1
                || eventEntityList[index + 1].getTimeMillis() > lastCalcTime
            ) {
                r1HosEvents.add(t)
            }
        }

        events = r1HosEvents.toList()

        currentCalculation = createCalculation(forTime)

        val newSegments = ArrayList<HosEventSegment>()
        if (events.isNotEmpty()) {
            // Each event lasts until the next one begins; the last event is left open and extended
            // only by advanceTo.
            events.windowed(2) {
                newSegments.addAll(buildIntervals(it[0], it[1].getTimeMillis()))
            }
        }

        notifySegments(newSegments)

        // Must follow the replay so the snapshot includes every closed interval.
        saveCalculation()
    }

    abstract fun createCalculation(forTime: Long): CycleRecorder

    /**
     * Passes the segments that end after [lastCalcTime] to [currentCalculation].
     *
     * @param segments only new segments
     */
    private fun notifySegments(segments: List<HosEventSegment>) {
        for (segment in segments) {
            // Ignore old segments
            if (lastCalcTime < segment.start + segment.duration) {
                currentCalculation?.addInterval(segment, logger, dateTimeCalculator)
            }
        }
    }

    /**
     * Updates the saved internal state so the next update would be performed from the current
     * moment.
     */
    private fun saveCalculation() {
        // Only a Holder can be copied; any other recorder leaves nothing saved, so advanceTo then
        // clears the current state.
        savedCalculation = (currentCalculation as? Holder<*>)?.copy() as CycleRecorder?
    }

    /**
     * Builds intervals for an [HosEvent].
     *
     * @param event   to build intervals for
     * @param forTime to recalculate to
     * @return a new list of intervals for event
     */
    private fun buildIntervals(event: HosEvent, forTime: Long): MutableList<HosEventSegment> =
        dateTimeCalculator.intervalsBetween(event.getTimeMillis(), forTime).map {
            HosEventSegment(
                resolveCode(event.code),
                it,
                dateTimeCalculator.dayStartMillis(it.start),
                dateTimeCalculator.dayStartMillis(it.start + it.duration)
            )
        }.toMutableList()

    /**
     * Hook for subclasses to map an event code before segments are built; by default the code is
     * kept.
     */
    protected open fun resolveCode(currentCode: HosEventCode): HosEventCode {
        return currentCode
    }

    companion object
}
