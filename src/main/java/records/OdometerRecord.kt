package records

/**
 * An odometer reading of an event, in miles, or null when the event has none.
 */
data class OdometerRecord(val miles: Double?)
