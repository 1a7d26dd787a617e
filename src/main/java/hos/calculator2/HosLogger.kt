package hos.calculator2

interface HosLogger {
    fun logError(tag: String, error: Throwable)

    /**
     * Trace of the calculation steps; ignored unless an implementation records it.
     */
    fun log(message: String) {}
}
