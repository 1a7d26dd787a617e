package hos.calculator2

/**
 * The result when nothing could be calculated.
 */
class EmptyHosResult : HosResult
