package timezone

/**
 * Names of the time zones the app adds to the server's list itself.
 */
object TimezoneNames {
    /** The zone of a company whose home terminal zone is not known. */
    const val UNKNOWN = "Unknown"
}
