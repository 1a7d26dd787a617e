/*
 * Pairs an HosEventCode with the time it occurred, in milliseconds.
 */
package hos.calculator2

import com.galdanor.hoscalculator.HosEventCode

data class HosEvent(
    val dateTime: Long, val code: HosEventCode
) {
    fun getTimeMillis() = dateTime

}
