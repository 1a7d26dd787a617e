package hos.calculator2

/**
 * The outcome of an hours-of-service calculation.
 */
interface HosResult
