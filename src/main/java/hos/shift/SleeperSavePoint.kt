package hos.shift

import hos.cycle2.CycleSavePoint

/**
 * The limits as they stood at the end of a qualifying sleeper period, kept so that a later
 * sleeper period completing the split can recount the shift from here; restoreFrom takes it.
 */
class SleeperSavePoint : CycleSavePoint {
    private val timestamp: Long
    private val restDuration: Long

    constructor(timestamp: Long, restDuration: Long, driveDuration: Long, dutyDuration: Long, cycleDuration: Long) :
        super(cycleDuration, driveDuration, driveDuration, dutyDuration, cycleDuration) {
        this.timestamp = timestamp
        this.restDuration = restDuration
        markModified()
    }

    private constructor(src: SleeperSavePoint) : super(src) {
        timestamp = src.timestamp
        restDuration = src.restDuration
    }

    fun timestamp(): Long = timestamp

    fun restDuration(): Long = restDuration

    override fun copy(): SleeperSavePoint = SleeperSavePoint(this)
}
