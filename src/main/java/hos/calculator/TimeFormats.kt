package hos.calculator

import java.util.concurrent.TimeUnit

/**
 * Text forms of times and durations for the calculation trace.
 */
internal object TimeFormats {
    fun formatTime(timeMillis: Long): String = org.threeten.bp.Instant.ofEpochMilli(timeMillis).toString()

    fun formatDuration(durationMillis: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis)
        return "%d:%02d".format(minutes / 60, Math.abs(minutes % 60))
    }
}
