/*
 * Holds the shift-tracker result beside each sleeper-berth result, which is null when absent.
 */
package hos.cycle3

data class AllConfigurationsResults(
    private var regular: DetailedResult,
    private var singleDrivingSb: DetailedResult?,
    private var teamDrivingSb: DetailedResult?
)
