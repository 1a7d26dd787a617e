package hos.calculator

import hos.calculator2.HosLogger

/**
 * Passes the trace of the calculation points to the calculator's logger.
 */
internal class PointLogger(private val logger: HosLogger) {
    fun log(message: String) {
        logger.log(message)
    }
}
