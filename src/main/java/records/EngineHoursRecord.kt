package records

/**
 * An engine hours reading of an event, or null when the event has none.
 */
data class EngineHoursRecord(val hours: Long?)
